package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;
import util.gui.MyTextAreaScrollable;

/**
 * OMNeT++ tab: writes the SUMO configuration file (net, routes and obstacles) that an OMNeT++
 * simulation coupled to SUMO reads, and shows it.
 */
public class Panel_Omnet extends JPanel implements ActionListener {
	private MyFrame f;
	private SUMO sumo;

	private JTextField txtNetwork;
	private JButton pbGenerate;
	MyTextAreaScrollable txtConfig;

	public Panel_Omnet(MyFrame f, SUMO sumo) {
		this.f = f;
		this.sumo = sumo;

		JPanel pNorth = Util.createBorderPanel(" SUMO configuration for OMNeT++ ");
		pNorth.setLayout(new FlowLayout(FlowLayout.LEFT));
		txtNetwork = new JTextField("", 20);
		// Not editable; the name changes only through setNetworkName.
		txtNetwork.setEditable(false);
		pbGenerate = new JButton("Generate .sumo.cfg", MyFrame.iconOMNET);
		pbGenerate.setToolTipText("Write <network>.sumo.cfg with the network, routes and obstacles files");
		pbGenerate.addActionListener(this);
		pNorth.add(new JLabel("Network:"));
		pNorth.add(txtNetwork);
		pNorth.add(new JLabel(".net.xml"));
		pNorth.add(pbGenerate);

		txtConfig = new MyTextAreaScrollable();
		txtConfig.setEditable(false);

		setLayout(new BorderLayout());
		add(pNorth, BorderLayout.NORTH);
		add(txtConfig, BorderLayout.CENTER);
	}

	/**
	 * The name turns red while its network file is missing; as in the traffic demand panel, the
	 * file is written only for the loaded network of that name.
	 */
	public void setNetworkName(String name) {
		txtNetwork.setText(name);
		File file = new File(name + SUMO.NETWORK_SUFFIX);
		txtNetwork.setForeground(file.isFile() ? Color.BLACK : Color.RED);
		pbGenerate.setEnabled(sumo.network.loaded() && sumo.getProjectName().equals(name));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pbGenerate) {
			txtConfig.setText(sumo.generateConfigFile());
		}
	}
}
