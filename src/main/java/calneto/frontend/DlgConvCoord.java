/*
 * Modal dialog that wraps the coordinate conversion panel for the network held by the given SUMO
 * object, with a single Close button that disposes it.
 */
package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Coordinate converter (UTM, geodetic, SUMO, OMNeT++) for the loaded network.
 */
public class DlgConvCoord extends JDialog implements ActionListener
{
	Panel_Tools_ConvCoord pConvCoord;
	private JButton pbClose;

	public DlgConvCoord(MyFrame f, SUMO sumo) {
		super(f, "Convert coordinates", true);
		// The panel receives sumo.network once here; the dialog keeps no other reference to the
		// SUMO object.
		pConvCoord = new Panel_Tools_ConvCoord(sumo.network);

		JPanel pSur = new JPanel(); pSur.setLayout(new FlowLayout());
		pbClose = new JButton("Close", MyFrame.iconDoor);
		pbClose.addActionListener(this);
		pSur.add(pbClose);

		setLayout(new BorderLayout());
		add(pConvCoord, BorderLayout.CENTER);
		add(pSur, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(f);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pbClose) dispose();
	}
}
