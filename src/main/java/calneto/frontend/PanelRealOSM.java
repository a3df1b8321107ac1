/*
 * Runs a two-step workflow: download an OpenStreetMap area for a bounding box in the chosen
 * format, then convert the OSM file into a SUMO network with netconvert. A third step can extract
 * obstacles with polyconvert. The read-only OSM name field is the shared key, since getOSMName,
 * getOSMFilename and getFilename build every file name from it. checkFileExists recolours that
 * field and enables Convert and Create Obstacles according to which files exist on disk, and it is
 * rerun after every action and after each name or format change. actionPerformed dispatches by
 * button; each step checks for overwrites, runs its command under a wait cursor and reports
 * failures in dialogs.
 */
package calneto.frontend;

import calneto.backend.NetworkBBox;
import calneto.backend.NetworkType;
import calneto.backend.SUMO;
import calneto.osm.OSM_Exception;
import calneto.osm.OSM_ExportFormat;
import calneto.osm.OpenStreetMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;
import util.gps.GeodeticCoordinates;
import util.gps.UTMCoordinates;

@SuppressWarnings("serial")
class PanelRealOSM extends PanelNetwork implements ActionListener, ItemListener {

	private static final int TIMEOUT = 0;
	
	/**
	 * Default for the options field; OPTIONS2 is the default list of edge types and vehicle
	 * classes to remove, which is appended only while Ignore edges is ticked.
	 */
	public static final String OPTIONS1 = "--geometry.remove --roundabouts.guess --ramps.guess --junctions.join --tls.guess-signals --tls.discard-simple --tls.join --no-internal-links";
	public static final String OPTIONS2 = "--remove-edges.by-type rail,rail_urban,rail_electric,railway.tram,railway.subway --remove-edges.by-vclass rail,rail_electric,bicycle,pedestrian";

	private MyFrame f;
	private OpenStreetMap osm;
	private JLabel lblOSMFile, lblFormat, lblOptions;
	public JTextField txtOSMFile, txtOptions, txtIgnoreEdges;
	private JButton pbDownload, pbConvert;
	public JButton pbObstacles;
	private JCheckBox cbIgnoreEdges;
	private JComboBox cbFormat;
	public Panel_BBox pBoundingBox;
	/**
	 * Overwritten by buildCommand each time it runs, so they mirror the last convert command.
	 */
	private String sOSMFile, sPathTypeFiles, sOptions, sIgnoreEdges;

	public PanelRealOSM(MyFrame f) {

		this.f = f;
		
		// A placeholder instance; each download replaces it with one built from the bounding box.
		osm = new OpenStreetMap();

		// Download panel
		JPanel pDownload = Util.createBorderPanel(" 1. Download ");
		JPanel pDownloadNorth = new JPanel();
		lblOSMFile = new JLabel("OSM file:");
		txtOSMFile = new JTextField("elche", 20);
		// Not user-editable, so the name changes only through setNetworkName.
		txtOSMFile.setEditable(false);
		txtOSMFile.setToolTipText("Input Network File (--osm-files)");
		lblFormat = new JLabel("Format:");
		cbFormat = new JComboBox<OSM_ExportFormat>(OSM_ExportFormat.values());
		// Changing the format changes the extension getFilename uses, so file existence must be
		// checked again.
		cbFormat.addItemListener(this);
		JPanel pDownloadNorthEast = new JPanel();
		pDownloadNorthEast.setLayout(new FlowLayout());
		pDownloadNorthEast.add(lblFormat);
		pDownloadNorthEast.add(cbFormat);
		pDownloadNorth.setLayout(new BorderLayout());
		pDownloadNorth.add(lblOSMFile, BorderLayout.WEST);
		pDownloadNorth.add(txtOSMFile, BorderLayout.CENTER);
		pDownloadNorth.add(pDownloadNorthEast, BorderLayout.EAST);
		
		pBoundingBox = new Panel_BBox();
				
		pDownload.setLayout(new BorderLayout());
		pDownload.add(pDownloadNorth, BorderLayout.NORTH);
		pDownload.add(pBoundingBox, BorderLayout.CENTER);
		
		// Convert panel
		JPanel pConvert = Util.createBorderPanel(" 2. Convert ");
		JPanel pConvertLeft = new JPanel();
		lblOptions = new JLabel("Additional options:");
		// Starts ticked, so the removal options in txtIgnoreEdges are part of the default convert
		// command.
		cbIgnoreEdges = new JCheckBox("Ignore edges:", true);
		cbIgnoreEdges.addItemListener(this);
		pConvertLeft.setLayout(new GridLayout(2, 1));
		pConvertLeft.add(lblOptions);
		pConvertLeft.add(cbIgnoreEdges);
		JPanel pConvertCenter = new JPanel();
		txtOptions = new JTextField(OPTIONS1);
		txtOptions.setToolTipText("Additional options passed to \"netconvert\"");
		txtIgnoreEdges = new JTextField(OPTIONS2);
		txtIgnoreEdges.setToolTipText("Additional options passed to \"netconvert\" related to edges to be removed");
		pConvertCenter.setLayout(new GridLayout(2, 1));
		pConvertCenter.add(txtOptions);
		pConvertCenter.add(txtIgnoreEdges);
		pConvert.setLayout(new BorderLayout());
		pConvert.add(pConvertLeft, BorderLayout.WEST);
		pConvert.add(pConvertCenter, BorderLayout.CENTER);
		
		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout());
		pCenter.add(pDownload, BorderLayout.CENTER);
		pCenter.add(pConvert, BorderLayout.SOUTH);
		
		// Panel Sur
		JPanel pSur = new JPanel();
		pbDownload = new JButton("Download", MyFrame.iconWorld);
		pbDownload.setToolTipText("Download map from OpenStreetMap and save it to a file with the selected format");
		pbDownload.addActionListener(this);
		pbConvert = new JButton("Convert");
		pbConvert.setToolTipText("Convert OSM file (.osm.xml) to SUMO network file (.net.xml)");
		pbConvert.addActionListener(this);
		pbObstacles = new JButton("Create Obstacles");
		pbObstacles.setToolTipText("Extract obstacles from network file (polyconvert)");
		pbObstacles.addActionListener(this);
		pSur.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pSur.add(pbDownload);
		pSur.add(pbConvert);
		pSur.add(pbObstacles);

		// Check files
		checkFileExists();

		// Principal panel
		setLayout(new BorderLayout());
		add(pCenter, BorderLayout.CENTER);
		add(pSur, BorderLayout.SOUTH);
		
		setPreferredSize(new Dimension(200, 200));
	}

	public void actionPerformed(ActionEvent e) {
		
		// A zero margin is used both for the UTM download box and for the bounding box written to
		// file.
		double margin = 0.0f;
		
		if (e.getSource() == pbDownload) {
			
			String name = getOSMName();
			String filename = getFilename();
			if (!Util.overwriteFile(f, filename))
				return;
			OSM_ExportFormat format = (OSM_ExportFormat) cbFormat.getSelectedItem();
			
			// Set bounding box coordinates
			int coord = pBoundingBox.cbCoord.getSelectedIndex(); 
			// Read the view that is shown: index 1 is UTM, index 0 latitude/longitude (Panel_BBox).
			if (coord == 1) {
				UTMCoordinates utm_sw = pBoundingBox.pUTM_SW.getValues();
				UTMCoordinates utm_ne = pBoundingBox.pUTM_NE.getValues();
				// Only the UTM constructor takes the margin; the latitude/longitude one does not.
				osm = new OpenStreetMap(filename, utm_sw, utm_ne, margin);
			}
			else {
				GeodeticCoordinates geo_sw = pBoundingBox.pLatLon_SW.getValues();
				GeodeticCoordinates geo_ne = pBoundingBox.pLatLon_NE.getValues();				
				osm = new OpenStreetMap(filename, geo_sw, geo_ne);
			}
			
			// Download file
			Util.setCursorEsperas(this);
			String command = "";
			// If download throws, command stays empty; the bounding box file is still written and
			// the warning dialog below is shown.
			try {
				command = osm.download(f.pConfig.pURLOSM_XML.getURL(), f.pConfig.pURLOSM_IMG.getURL(), filename, format, TIMEOUT);
			} catch (OSM_Exception ex) {
				System.err.println(ex.toString());
			}
			
			// Write network bounding box to file
			NetworkBBox bbox = new NetworkBBox(name, null);
			String filename_bbox = bbox.getFilename();
			UTMCoordinates utm_sw = pBoundingBox.getBBox_utm_sw(); 
			UTMCoordinates utm_ne = pBoundingBox.getBBox_utm_ne();
			bbox.setBBox(utm_sw, utm_ne, margin);
			bbox.write_osm(filename_bbox);
			
			checkFileExists();
			Util.setCursorNormal(this);
			// An empty command, whether from an exception or from download itself, is the only
			// failure signal checked here.
			if (command.isEmpty()) {
				JOptionPane.showMessageDialog(this, osm.getDownloadErrorMessage(), "Download a map from OpenStreetMap", JOptionPane.WARNING_MESSAGE);
			}
		}
		else if (e.getSource() == pbConvert) {
			String name = f.pNetwork.getProjectName();
			String filename_osm = getOSMFilename();
			String command;
			boolean ok;
			// Conversion is attempted only when the OSM file name passes Util.checkFilename;
			// otherwise the error dialog names that file.
			if (Util.checkFilename(filename_osm, true)) {
				String filename_net = f.pNetwork.getNetworkFilename();
				if (!Util.overwriteFile(f, filename_net))
					return;
				
				// Convert network
				command = buildCommand(filename_net);
				Util.setCursorEsperas(this);
				ok = f.pNetwork.execCommandSUMO(command, "Creating network ...", true);
				Util.setCursorNormal(this);
				if (ok) {
					f.sumo.init(name, NetworkType.OPENSTREETMAP);
					f.pNetwork.sumo.network.loadXML(filename_net);
					// The project name is handed to the traffic demand and pOmnet panels so they
					// refer to the network just loaded.
					f.pTrafficDemands.setNetworkName(name);
					f.pOmnet.setNetworkName(name);
					f.update();
					// Extract network information
					name = getOSMName();
					command = buildCommandExtractInfo(name);
					Util.setCursorEsperas(this);
					ok = f.pNetwork.execCommandSUMO(command, "Extracting network information ...", false);
					Util.setCursorNormal(this);

				} else
					JOptionPane.showMessageDialog(f, "Error converting network.\nCheck 'Output & Errors' tab for more information", "Convert network", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(f, "Error converting network.\nThe network file '" + filename_osm + "' does not exist!", "Convert network", JOptionPane.ERROR_MESSAGE);
			}
			checkFileExists();

		}
		else if (e.getSource() == pbObstacles) {
			String filename_net = f.pNetwork.getNetworkFilename();
			// Obstacles need an existing network file, because polyconvert is given it as
			// --net-file.
			if (Util.checkFilename(filename_net, true)) {
				String filename_poly = f.pNetwork.getObstaclesFilename();
				if (!Util.overwriteFile(f, filename_poly))
					return;
				String obstaclesfile = f.pNetwork.getObstaclesFilename();
				String command = buildCommandObstacles(obstaclesfile);
				Util.setCursorEsperas(this);
				// The success flag is discarded; checkFileExists afterwards refreshes the buttons
				// either way.
				f.pNetwork.execCommandSUMO(command, "Creating obstacles ...", true);
				Util.setCursorNormal(this);
			} else {
				JOptionPane.showMessageDialog(f, "Error generating obstacles.\nThe network file '" + filename_net + "' does not exist!", "Obstacles", JOptionPane.ERROR_MESSAGE);
			}
			checkFileExists();
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == cbFormat) {
			checkFileExists();
		} else if (e.getSource() == cbIgnoreEdges) {
			// Only enables or disables the field; buildCommand reads the checkbox itself to decide
			// whether the text is appended.
			txtIgnoreEdges.setEnabled(cbIgnoreEdges.isSelected());
		}
	}

	/**
	 * Builds "netconvert --osm-files <name><OSM_SUFFIX> --output-file <net>", then adds
	 * --type-files only when the configured types path is non-empty, then the trimmed extra
	 * options if any, then the removal options if Ignore edges is ticked.
	 */
	public String buildCommand(String filename_net) {

		String cmd = "";
		sOSMFile = getOSMFilename();
		sPathTypeFiles = f.pConfig.pTypesFile.getFilename();
		sOptions = txtOptions.getText().trim();
		sIgnoreEdges = txtIgnoreEdges.getText().trim();

		cmd += "netconvert";
		cmd += " --osm-files " + sOSMFile;
		cmd += " --output-file " + filename_net;
		if (!sPathTypeFiles.isEmpty())
			cmd += " --type-files " + sPathTypeFiles;
		if (!sOptions.isEmpty())
			cmd += " " + sOptions;
		if (cbIgnoreEdges.isSelected())
			cmd += " " + sIgnoreEdges;

		return cmd;
	}

	/**
	 * Reads the same OSM file as the convert step plus the current network file, and writes the
	 * polygons to obstaclesfile.
	 */
	public String buildCommandObstacles(String obstaclesfile) {
		String cmd = "";
		String osmfile = getOSMFilename();
		String netfile = f.pNetwork.getNetworkFilename();

		cmd += "polyconvert";
		cmd += " --osm-files " + osmfile;
		cmd += " --net-file " + netfile;
		cmd += " --output-file " + obstaclesfile;
		return cmd;
	}

	/**
	 * For the name "elche" this gives "netconvert --sumo-net-file elche" + SUMO.NETWORK_SUFFIX + "
	 * --plain-output-prefix elche", so the plain output files share the OSM name as prefix.
	 */
	public String buildCommandExtractInfo(String name) {
		String cmd = "";
		cmd += "netconvert";
		cmd += " --sumo-net-file " + name + SUMO.NETWORK_SUFFIX + " --plain-output-prefix " + name;
		return cmd;
	}

	public String toString() {
		return "OpenStreetMap";
	}
	

	private String getOSMName() {
		
		String s = txtOSMFile.getText().trim();
		
		return s;
	}

	private String getOSMFilename() {
		
		// The convert input is always the trimmed name plus SUMO.OSM_SUFFIX, whatever download
		// format is selected.
		String s = txtOSMFile.getText().trim() + SUMO.OSM_SUFFIX;
		
		return s;
	}
	
	public String getFilename() {
		
		// The extension is the selected format's toString, for example "elche." followed by that
		// text.
		String filename = txtOSMFile.getText().trim() + "." + cbFormat.getSelectedItem().toString();
		
		return filename;
	}

	private boolean checkFileExists() {
		
		if (f.pNetwork != null)
			f.pNetwork.checkFileNetworkExists();
		
		String filename = getFilename();
		File file = new File(filename);
		boolean ok1 = file.exists() && file.isFile();
		// Red marks that the downloaded file in the selected format is missing.
		txtOSMFile.setForeground(ok1 ? Color.BLACK : Color.RED);
		
		// Check also the '.osm.xml'
		String filenameOSM = getOSMFilename();
		File fileOSM = new File(filenameOSM);
		boolean ok2 = fileOSM.exists() && fileOSM.isFile();
		// Convert needs the OSM file; Create Obstacles needs both the OSM file and a network file
		// that passes Util.checkFilename.
		pbConvert.setEnabled(ok2);
		if (f.pNetwork != null) {
			String filename_net = f.pNetwork.getNetworkFilename();
			boolean ok3 = Util.checkFilename(filename_net, true);
			pbObstacles.setEnabled(ok2 && ok3);
		}

		
		// Only the downloaded-file check is returned; the other checks affect just the buttons.
		return ok1;
	}
	
	public void setNetworkName(String name) {
		txtOSMFile.setText(name);
		// Every derived file name depends on this text, so the button states are recomputed.
		checkFileExists();
	}
	
	public void setBoundingBox(int indexCoord, double south, double west, double north, double east) {
		// An index outside the combo falls back to 0 (latitude-longitude).
		if (indexCoord < 0 || indexCoord >= pBoundingBox.cbCoord.getItemCount())
			indexCoord = 0;
		// The values are always taken as latitude/longitude, even when the UTM view index is
		// selected.
		GeodeticCoordinates geo_sw = new GeodeticCoordinates(south, west);
		GeodeticCoordinates geo_ne = new GeodeticCoordinates(north, east);
		pBoundingBox.cbCoord.setSelectedIndex(indexCoord);
		pBoundingBox.setBBox(geo_sw, geo_ne);
	}
	
	public void setConvertOptions(String opt1, String opt2) {
		// Replaces both option texts but leaves the checkbox unchanged, so opt2 is used only while
		// Ignore edges is ticked.
		txtOptions.setText(opt1);
		txtIgnoreEdges.setText(opt2);
	}
}
