/*
 * Builds the configuration tab with a "Paths" group (SUMO binaries directory and netconvert types
 * file), an OpenStreetMap group (XML and image download URLs) and a Save button. It also persists
 * these values, plus the network tab's project name, bounding box and netconvert options, to
 * calneto.ini. load() reads that file with java.util.Properties and pushes each key it finds into
 * the field widgets and into f.pNetwork. save() reads the same widgets back and writes the same
 * keys, so the two methods must keep their key names in step. The two search buttons and Save are
 * all handled in actionPerformed.
 */
package calneto.frontend;

import calneto.backend.NetworkBBox;
import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Util;
import util.gps.GeodeticCoordinates;

//////////////////
//Panel_Cfg.java-
//////////////////
//Configuration Panel: executable paths, networks, ...
//
//- Builds the panels with the executable paths (SUMO, types file) and the OSM URLs
public class Panel_Cfg extends JPanel implements ActionListener {
	/**
	 * Relative name, so the file is read and written in whatever directory the process was started
	 * from.
	 */
	private static final String FILENAME_CFG = "calneto.ini"; //name of cfg file
	
	/**
	 * Main window; load() and save() reach the network tab through its pNetwork field, so that
	 * field must be set before either is called.
	 */
	public MyFrame f;

	public Panel_File pPathOmnet;  //OMNeT path
	public Panel_File pPathSUMO;   //SUMO path
	public Panel_File pTypesFile;  //Types file (<type-files> in osmNetConvert)
	public Panel_URL pURLOSM_XML, pURLOSM_IMG;
	
	//buttons
	private JButton pbSearchSUMO;
	private JButton pbSearchTypesFile;
	private JButton pbSave;
	
	
	/**
	 * Constructor
	 * @param f   - main window
	 */
	public Panel_Cfg(MyFrame f, String title) {
		this.f      = f;		
		
		//panel: paths
		JPanel pPaths   = new JPanel();
		Border bPaths = new TitledBorder("Paths");
		pPaths.setBorder(bPaths);


		//SUMO path panel
		pbSearchSUMO = new JButton(MyFrame.iconSearch);
		pbSearchSUMO.addActionListener(this);
		pbSearchSUMO.setToolTipText("Look for the SUMO path recursively from the PATH on the left");
		// Directory field (isDirectory true) that stores chooser picks as absolute paths
		// (isAbsolute true); it starts empty, and the search button appears as its extra button.
		pPathSUMO   = new Panel_File (f, "SUMO (bin)", "Path for the SUMO binaries directory", "", 20, true, false, pbSearchSUMO, true, true, MyFrame.iconSUMO);
		
		//types file
		pbSearchTypesFile = new JButton(MyFrame.iconSearch);
		pbSearchTypesFile.addActionListener(this);
		pbSearchTypesFile.setToolTipText("Look for the osmNetconvert.typ.xml file recursively from the PATH on the left");
		// Prefills the types-file field with the location SUMO reports; load() replaces it only
		// when the saved path exists.
		File pathTypesFile = SUMO.getFile_osmNetconvert();
		String path = pathTypesFile.getPath();
		// File field (not a directory) whose chooser picks are stored relative to the working
		// directory.
		pTypesFile = new Panel_File (f, "Types File", "Path for the osmNetconvert.typ.xml file (--type-files)", path, 20, true, false, pbSearchTypesFile, false, false, MyFrame.iconSUMO);
		
		pPaths.setLayout(new GridLayout(2, 1, 0, 0));	
		pPaths.add(pPathSUMO);
		pPaths.add(pTypesFile);
		

		//panel: OSM
		JPanel pOSM     = new JPanel();
		Border bOSM = new TitledBorder("OpenStreetMap (OSM)");
		pOSM.setBorder(bOSM);
		
		//OSM URLs
		pURLOSM_XML = new Panel_URL(f, "URL (XML)", "URL for downloading maps from OpenStreetMap (XML), without the final '?' character", "https://overpass-api.de/api/map", 20, MyFrame.iconOSM);
		pURLOSM_IMG = new Panel_URL(f, "URL (png,jpeg,...)", "URL for downloading maps from OpenStreetMap (image formats), without the final '?' character", "https://render.openstreetmap.org/cgi-bin/export", 20, MyFrame.iconOSM);

		pOSM.setLayout(new GridLayout(2, 1, 0, 0));
		pOSM.add(pURLOSM_XML);
		pOSM.add(pURLOSM_IMG);
		
		
		// Empty filler that gets the only nonzero weighty below, so it absorbs extra height and
		// keeps the two bordered groups at the top.
		JPanel pDummy = new JPanel();
		
		
		//panel center with all sub-panels
		JPanel pCenter = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		pCenter.setLayout(layout);
		
		// The one constraints object is reused for each add, and every field is set again before
		// each add so no value leaks from the previous row.
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		pCenter.add(pPaths, c);
		
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 1;
		pCenter.add(pOSM, c);
		
		
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 2;
		pCenter.add(pDummy, c);

		
		//button panel (south)
		JPanel pSouth = new JPanel();
		pSouth.setLayout(new FlowLayout(FlowLayout.RIGHT));

		pbSave  = new JButton("Save", MyFrame.iconSave); pbSave.setToolTipText("Save the configuration (exes, paths, selected modes, ...)"); pbSave.addActionListener(this); pSouth.add(pbSave);
		
		//layout configuration
		setLayout(new BorderLayout());
		add(pCenter, BorderLayout.CENTER);
		add(pSouth, BorderLayout.SOUTH);  //buttons panel
	}

	
	/**
	 * setPanelHeight
	 */
	private void setPanelHeight(JPanel panel, int height) {
		// Fixed widths: 150 px minimum and 800 px preferred, with the caller's height for both.
		panel.setMinimumSize (new Dimension(150, height));
		panel.setPreferredSize(new Dimension(800, height));
	}

	/**
	 * load
	 */
	public boolean load() {
		// The defaults below apply only to keys missing from the file; if the file can't be opened
		// or read, the method returns false before any widget or the network tab is touched.
		Properties prop = new Properties();
		int    indexCoord = 0;
		// The default bounding box and project name come from the example entry at index 2 of
		// Panel_BBox.
		NetworkBBox bbox  = Panel_BBox.EXAMPLES[2];
		String network    = bbox.getName();
		double   north    = bbox.geo_ne.latitude;
		double   east     = bbox.geo_ne.longitude;
		double   south    = bbox.geo_sw.latitude;
		double   west     = bbox.geo_sw.longitude;
		String opt1       = "--geometry.remove --roundabouts.guess --ramps.guess --junctions.join --tls.guess-signals --tls.discard-simple --tls.join --no-internal-links";
		String opt2       = "--remove-edges.by-type rail,rail_urban,rail_electric,railway.tram,railway.subway --remove-edges.by-vclass rail,rail_electric,bicycle,pedestrian";
		try (FileInputStream fis = new FileInputStream(FILENAME_CFG)) {
			prop.load(fis);
		} catch (IOException e) {
			return false;
		}

		String path = prop.getProperty("path_sumo_bin");
		if (path != null) {
			File dir = new File(path);
			// A saved path that no longer exists on disk is ignored and the current field value is
			// kept; the URLs below have no such check.
			if (dir.exists()) pPathSUMO.setFilename(path);  //fill only if the directory exists
		}
		path = prop.getProperty("path_types_file");
		if (path != null) {
			File dir = new File(path);
			if (dir.exists()) pTypesFile.setFilename(path);  //fill only if the file exists
		}
		String url;
		url = prop.getProperty("url_osm_xml");
		if (url != null) pURLOSM_XML.setURL(url);
		url = prop.getProperty("url_osm_img");
		if (url != null) pURLOSM_IMG.setURL(url);
		
		//BBoX panel
		String value, coord;
		value = prop.getProperty("network");
		if (value != null) {
			network = value;
		}
		coord = prop.getProperty("network_coord");
		if (coord != null) {
			// Selected index of the coordinate combo; it stays 0 when the key is absent.
			indexCoord = Util.parseInt(coord);
		}
		value = prop.getProperty("network_south");
		if (value != null) {
			south = Util.parseDouble(value);
		}
		value = prop.getProperty("network_west");
		if (value != null) {
			west = Util.parseDouble(value);
		}
		value = prop.getProperty("network_north");
		if (value != null) {
			north = Util.parseDouble(value);
		}
		value = prop.getProperty("network_east");
		if (value != null) {
			east = Util.parseDouble(value);
		}
		f.pNetwork.setProjectName(network);
		// The argument order is south, west, north, east, matching the network_* keys read above.
		f.pNetwork.setBoundingBox(indexCoord, south, west, north, east);
		
		value = prop.getProperty("netconvert_opt1");
		if (value != null) {
			// Options are trimmed, so leading or trailing blanks in the file are not kept.
			opt1 = value.trim();
		}
		value = prop.getProperty("netconvert_opt2");
		if (value != null) {
			opt2 = value.trim();
		}
		f.pNetwork.setConvertOptions(opt1, opt2);

		return true;
	}

	/**
	 * save
	 */
	public boolean save() {
		// All values are collected before the output file is opened, so a failure while collecting
		// leaves the previous calneto.ini untouched.
		Properties prop = new Properties();
		try {
			// Properties.setProperty rejects a null value with NullPointerException; that case is
			// caught below, prints an error and returns false.
			prop.setProperty("path_sumo_bin", pPathSUMO.getFilename());
			prop.setProperty("path_types_file", pTypesFile.getFilename());
			prop.setProperty("url_osm_xml", pURLOSM_XML.getURL());
			prop.setProperty("url_osm_img", pURLOSM_IMG.getURL());
			
			//BBoX panel
			PanelRealOSM pOSM    = (PanelRealOSM)f.pNetwork.pRealParams[0];
			GeodeticCoordinates geo_ne = pOSM.pBoundingBox.pLatLon_NE.getValues();
			GeodeticCoordinates geo_sw = pOSM.pBoundingBox.pLatLon_SW.getValues();
			prop.setProperty("network", f.pNetwork.getProjectName());
			// Numbers are stored in Java's string form, e.g. 40.4168 as "40.4168", and load()
			// parses them back with Util.parseInt and Util.parseDouble.
			prop.setProperty("network_coord", ""+pOSM.pBoundingBox.cbCoord.getSelectedIndex());
			prop.setProperty("network_south", ""+geo_sw.getLatitude());
			prop.setProperty("network_west",  ""+geo_sw.getLongitude());
			prop.setProperty("network_north", ""+geo_ne.getLatitude());
			prop.setProperty("network_east",  ""+geo_ne.getLongitude());
			prop.setProperty("netconvert_opt1", f.pNetwork.getConvertOptions1());
			prop.setProperty("netconvert_opt2", f.pNetwork.getConvertOptions2());
			
			try (FileOutputStream fos = new FileOutputStream(FILENAME_CFG)) {
				prop.store(fos, null);
			}
			return true;
		} catch (IOException e) {
			return false;
		} catch (NullPointerException e) {
			System.err.println("Error al guardar configuración; no se ha guardado.");
			return false;
		}
	}	
	
	
	public void actionPerformed(ActionEvent e) {
		// The SUMO search looks for the sumo-gui executable (with ".exe" on Windows), starting
		// from the directory currently typed in the field.
		if (e.getSource() == pbSearchSUMO) {
			String pathname = pPathSUMO.getFilename();
			String filename = "sumo-gui" + (Util.isWindows()? ".exe" : "");
			File   sumoPath = Util.searchFile(filename, pathname);
			if (sumoPath != null) {
				// The field keeps the directory, not the executable: finding
				// /opt/sumo/bin/sumo-gui stores /opt/sumo/bin.
				pathname = sumoPath.getParentFile().toString();  //update the path field with the SUMO path
				pPathSUMO.setFilename(pathname);
			} else {
				JOptionPane.showMessageDialog(f, "SUMO path not found from:\n" + pathname, "Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
		if (e.getSource() == pbSearchTypesFile) {
			String pathname = pTypesFile.getFilename();
			String filename = SUMO.FILENAME_TYPES;
			File   path = Util.searchFile(filename, pathname);
			if (path != null) {
				// Unlike the SUMO search, this stores the full path of the found file.
				pTypesFile.setFilename(path.getPath());
			} else {
				JOptionPane.showMessageDialog(f, "File "+filename+" not found from:\n" + pathname, "Warning", JOptionPane.WARNING_MESSAGE);
			}
		} else
		if (e.getSource() == pbSave) {
			// The boolean result is ignored, so an I/O failure during save shows the user no
			// message.
			this.save();
		}
	}
	
	
}
