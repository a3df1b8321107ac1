/*
 * Shows a red "TO-DO" label as the panel for building a network from native SUMO files. Its Create
 * Network handler runs a netconvert command that writes to a fixed file name. On success it
 * initialises the frame's SUMO state as a native network and loads that file. The Create Obstacles
 * handler confirms the overwrite and then only shows an information dialog.
 */
package calneto.frontend;

import calneto.backend.NetworkType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;

@SuppressWarnings("serial")
class PanelNativeSUMONetwork extends PanelNetwork implements ActionListener {
	
	private MyFrame f;

	private JLabel lblInputNodeFiles, lblInputEdgeFiles, lblInputConnectionFiles, lblInputTypeFile, lblOptions;
	private JTextField txtInputNodeFiles, txtInputEdgeFiles, txtInputConnectionFiles, txtInputTypeFile, txtOptions;

	private JButton pbNetwork, pbObstacles;

	String name;
	
	public PanelNativeSUMONetwork(MyFrame f) {
		
		this.f = f;
	
		setLayout(new BorderLayout());
		
		// Panel Center
		lblInputNodeFiles = new JLabel("TO-DO");
		
		// Large bold red text makes the placeholder label stand out in the CENTER slot, the only
		// component added to this panel.
		Font font = new Font("TimesRoman", Font.BOLD, 25);
		lblInputNodeFiles.setFont(font);
		lblInputNodeFiles.setForeground(Color.red);
		
		add(lblInputNodeFiles, BorderLayout.CENTER);

		
		// Panel Sur (built but not added to this panel)
		JPanel pSur = new JPanel();
		pbNetwork = new JButton("Create Network");
		pbNetwork.setToolTipText("Generate a SUMO network file (.net.xml) and load it");
		pbNetwork.addActionListener(this);
		pbObstacles = new JButton("Create Obstacles");
		pbObstacles.setToolTipText("Extract obstacles from network file (polyconvert)");
		pbObstacles.addActionListener(this);
		pSur.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pSur.add(pbNetwork);
		pSur.add(pbObstacles);
	}
	
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == pbNetwork) {
			String name = f.pNetwork.getProjectName();
			// Unlike the other network panels, the output name is fixed here rather than taken
			// from f.pNetwork.
			String filename_net = "native.net.xml";
			if (!Util.overwriteFile(f, filename_net))
				return;
			String command = buildCommand(filename_net);
			boolean ok = f.pNetwork.execCommandSUMO(command, "Creating network ...", true);
			if (ok) {
				// Reached only when the command succeeded; the project name is read before the
				// command runs and is passed to init with the native network type.
				f.sumo.init(name, NetworkType.NATIVE_SUMO);
				f.pNetwork.sumo.network.loadXML(filename_net);
				f.update();
			}
		}
		else if (e.getSource() == pbObstacles) {
			String filename_poly = f.pNetwork.getObstaclesFilename();
			if (!Util.overwriteFile(f, filename_poly))
				return;
			String obstaclesfile = f.pNetwork.getObstaclesFilename();
			JOptionPane.showMessageDialog(f, "Don't implemented", "Create obstacles file", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public String buildCommand(String filename_net) {

		// With the fixed name the whole command is "netconvert --output-file native.net.xml", with
		// no input files.
		String cmd = "netconvert";
		cmd += " --output-file " + filename_net;
		
		return cmd;
	}
	
	public String toString() { return "SUMO Native"; }	
}
