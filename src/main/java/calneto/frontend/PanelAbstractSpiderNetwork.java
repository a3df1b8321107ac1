/*
 * Shows a form for a spider-shaped abstract network and, when its button is pressed, generates and
 * loads that network. The form takes the number of axes, the number of circles, the spacing
 * between circles, and whether to omit the centre node. buildCommand copies the form into the
 * armNumber, circleNumber, spaceRadius and omitCenter fields and joins them into one netgenerate
 * command line. actionPerformed runs that line through the frame's network panel. On success it
 * reinitialises the frame's SUMO state as an abstract spider network, loads the file and refreshes
 * the frame; on failure a dialog points to the output tab.
 */
package calneto.frontend;

import calneto.backend.NetworkType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;

public class PanelAbstractSpiderNetwork extends PanelNetwork implements ActionListener {
		
	private MyFrame f;
	private JLabel lblArmNumber, lblCircleNumber, lblSpaceRadius, lblOmitCenter;
	private JTextField txtArmNumber, txtCircleNumber, txtSpaceRadius;
	private JComboBox cbOmitCenter;
	private JButton pbNetwork;

	/**
	 * Written only by buildCommand, so these hold the values of the last command built, not the
	 * live contents of the text fields.
	 */
	int armNumber, circleNumber;
	double spaceRadius;
	boolean omitCenter;

	public PanelAbstractSpiderNetwork(MyFrame f) {

		this.f = f;
		
		// Panel Left
		JPanel pLeft = new JPanel();
		pLeft.setLayout(new GridLayout(4, 1));
		lblArmNumber = new JLabel("Number of axes:");
		lblCircleNumber = new JLabel("Number of circles:");
		lblSpaceRadius = new JLabel("Distances between the circles:");
		lblOmitCenter = new JLabel("Omit the central node:");
		pLeft.add(lblArmNumber);
		pLeft.add(lblCircleNumber);
		pLeft.add(lblSpaceRadius);
		pLeft.add(lblOmitCenter);
		
		// Panel Center
		JPanel pCenter = new JPanel();
		pCenter.setLayout(new GridLayout(4, 1));
		// Each field starts at the default quoted in its tooltip, so an untouched form asks for
		// the same network the tool would build with no options.
		txtArmNumber = new JTextField("13");
		txtArmNumber.setToolTipText("The number of axes within the net; default: 13 (--spider.arm-number)");
		txtCircleNumber = new JTextField("20");
		txtCircleNumber.setToolTipText("The number of circles of the net; default: 20 (--spider.circle-number)");
		txtSpaceRadius = new JTextField("100.0");
		txtSpaceRadius.setToolTipText("The distances between the circles; default: 100 (--spider.space-radius)");
		cbOmitCenter = new JComboBox();
		cbOmitCenter.setToolTipText("Omit the central node of the network; default: false (--spider.omit-center)");
		cbOmitCenter.addItem("No");
		cbOmitCenter.addItem("Yes");
		// Index 0 is "No"; buildCommand treats only index 1 as true, so the option defaults to
		// false.
		cbOmitCenter.setSelectedIndex(0);
		pCenter.add(txtArmNumber);
		pCenter.add(txtCircleNumber);
		pCenter.add(txtSpaceRadius);
		pCenter.add(cbOmitCenter);
		
		// Panel South
		JPanel pSur = new JPanel();
		pbNetwork = new JButton("Create Network");
		pbNetwork.setToolTipText("Generate a SUMO network file (.net.xml) and load it");
		pbNetwork.addActionListener(this);
		pSur.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pSur.add(pbNetwork);
		
		// Principal panel 
		setLayout(new BorderLayout());
		add(pLeft, BorderLayout.WEST);
		add(pCenter, BorderLayout.CENTER);
		add(pSur, BorderLayout.SOUTH);
	}
	
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == pbNetwork) {
			String name = f.pNetwork.getProjectName();
			String filename_net = f.pNetwork.getNetworkFilename();
			// A false return from Util.overwriteFile ends the handler before any command is built
			// or run.
			if (!Util.overwriteFile(f, filename_net))
				return;
			String command = buildCommand(filename_net);
			boolean ok = f.pNetwork.execCommandSUMO(command, "Creating network ...", true);
			if (ok) {
				// Runs only when the command reported success: the SUMO state is initialised with
				// the project name and network type before the new file is loaded into it, and
				// then the frame is refreshed.
				f.sumo.init(name, NetworkType.ABSTRACT_SPIDER);
				f.pNetwork.sumo.network.loadXML(filename_net);
				f.pNetwork.setProjectName(name);
				f.update();
			} else
				JOptionPane.showMessageDialog(f, "Error creating network.\nCheck 'Output & Errors' tab for more information", "Create Spider Network", JOptionPane.ERROR_MESSAGE);
		}
	}

	public String buildCommand(String filename_net) {

		String cmd = "";
		// With the defaults this yields "netgenerate --spider true --spider.arm-number 13
		// --spider.circle-number 20 --spider.space-radius 100.0 --spider.omit-center false
		// --output-file " followed by the file name, because the double prints as 100.0 and the
		// boolean as false.
		armNumber = Util.parseInt(txtArmNumber.getText());
		circleNumber = Util.parseInt(txtCircleNumber.getText());
		spaceRadius = Util.parseDouble(txtSpaceRadius.getText());
		omitCenter = (cbOmitCenter.getSelectedIndex()==1);

		cmd += "netgenerate --spider true";
		cmd += " --spider.arm-number " + armNumber;
		cmd += " --spider.circle-number " + circleNumber;
		cmd += " --spider.space-radius " + spaceRadius;
		cmd += " --spider.omit-center " + omitCenter;
		// The file name is appended as given, with no quoting, as the final argument.
		cmd += " --output-file " + filename_net;

		return cmd;
	}

	/**
	 * Returns a fixed label for this panel instead of the default object text.
	 */
	public String toString() { return "Spider Network"; }
}
