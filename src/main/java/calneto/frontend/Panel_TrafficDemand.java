/*
 * Hosts the traffic-demand editor: a header with the routes file name, Load and Save buttons and a
 * sort option, above a tabbed pane with one sub-panel each for vehicle types, vehicles, flows,
 * routes and trips. Every sub-panel shares the same MyFrame and SUMO objects. setNetworkName sets
 * the file base name and enables the buttons depending on whether the matching network is loaded
 * and the file exists. load checks those same conditions, parses the file into sumo.trafficDemand
 * and refreshes the frame; save can sort the routes, writes them out and clears the changed flag.
 */
package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Util;

public class Panel_TrafficDemand extends JPanel implements ActionListener {

	// Objetos globales
	private MyFrame f;
	/**
	 * Shared model; each tab panel receives this same instance, and load and save read and write
	 * its trafficDemand.
	 */
	private SUMO sumo;

	// Componentes de jpanel: 1 tab x elemento de rou.xml
	public Panel_VehicleTypes pVehicleTypes;
	public Panel_Vehicles pVehicles;
	public Panel_Flows pFlows;
	public Panel_Routes pRoutes;
	public Panel_Trips pTrips;
	private JLabel lblRouteFile, lblRouteExt;
	private JTextField txtRouteFile;
	/**
	 * Public; setNetworkName reaches them through f.pTrafficDemands.
	 */
	public JButton pbLoad, pbSave;
	
	// Others
	private JCheckBox chOrder;
	private JTabbedPane tabpane;



	public Panel_TrafficDemand(MyFrame f, SUMO sumo) {

		this.f = f;
		this.sumo = sumo;

		// Construir JPanel
		
		
			// Caja superior: nombre traffic demand file
		JPanel pNorte = new JPanel();
			
		Border b = new TitledBorder("Traffic Demand");
		pNorte.setBorder(b);
		
		// Fichero rou.xml
		JPanel pRouteFile1 = new JPanel();	
		lblRouteFile = new JLabel("Routes file:");
		// Read-only; its text changes only through setNetworkName and forms the base of the routes
		// file name, starting as "elche".
		txtRouteFile = new JTextField("elche", 20);
		txtRouteFile.setEditable(false);
		txtRouteFile.setToolTipText("Traffic demands file");
		lblRouteExt = new JLabel(".rou.xml");
		pbLoad = new JButton("Load", MyFrame.iconLoad);
		pbLoad.setToolTipText("Load traffic demand: vehicle types, vehicles, flows and routes");
		pbLoad.addActionListener(this);
		pbSave = new JButton("Save", MyFrame.iconSave);
		pbSave.setToolTipText("Save traffic demand: vehicle types, vehicles, flows and routes");
		pbSave.addActionListener(this);

		JPanel p1aux = new JPanel();
		p1aux.setLayout(new FlowLayout());
		p1aux.add(lblRouteExt);
		p1aux.add(pbLoad);
		p1aux.add(pbSave);

		pRouteFile1.setLayout(new BorderLayout());
		pRouteFile1.add(lblRouteFile, BorderLayout.WEST);
		pRouteFile1.add(txtRouteFile, BorderLayout.CENTER);
		pRouteFile1.add(p1aux, BorderLayout.EAST);
		
		// Checkbox: guardar ordenado por tiempo de salida
		JPanel pRouteFile2 = new JPanel();
		pRouteFile2.setLayout(new FlowLayout());
		// Checked by default; save sorts the routes by departure time only while this is selected.
		chOrder = new JCheckBox("Save route file sorted by departure time of the vehicles/flows", true);
		chOrder.setToolTipText("Check it for avoid warnings like: \"Route file should be sorted by departure time, ignoring 'Car_1'!\"");
		pRouteFile2.add(chOrder);
		
		pNorte.setLayout(new GridLayout(2,1));
		pNorte.add(pRouteFile1);
		pNorte.add(pRouteFile2);
		
		// Resto de cajas-panel: TABPANE
		tabpane = new JTabbedPane();
	
			// Vehicle Types
		pVehicleTypes = new Panel_VehicleTypes (f, "Vehicle Types", sumo);
		tabpane.addTab("Vehicle Types", pVehicleTypes);
	
			// Vehicles
		pVehicles = new Panel_Vehicles (f, "Vehicles", sumo);
		tabpane.addTab("Vehicles", pVehicles);
	
			// Flows
		pFlows = new Panel_Flows (f, "Flows", sumo);
		tabpane.addTab("Flows", pFlows);
		
			// Routes
		pRoutes = new Panel_Routes (f, "Routes", sumo);
		tabpane.addTab("Routes", pRoutes);

			// Trips
		pTrips = new Panel_Trips (f, "Trips", sumo);
		tabpane.addTab("Trips", pTrips);

		// JPanel general
		this.setLayout(new BorderLayout());
		this.add (pNorte, BorderLayout.NORTH);
		this.add (tabpane, BorderLayout.CENTER);
	}

	
	public String getRoutesFilename() {
		// Trims the base name and appends SUMO.ROUTES_SUFFIX; a relative result resolves against
		// the process working directory when opened as a File.
		String s = txtRouteFile.getText().trim() + SUMO.ROUTES_SUFFIX;
		return (s);
	}


	public void setNetworkName(String name) {		
		txtRouteFile.setText(name);
		// The network counts as loaded only if sumo has one and its project name equals the new
		// name, so any other name disables both buttons.
		boolean networkloaded = sumo.network.loaded() && sumo.getProjectName().equals(name);
		// Also recolours the name field as a side effect, red when the routes file is missing.
		boolean exists = checkRoutesFileExists();
		// Load needs both a matching loaded network and an existing file; Save needs only the
		// matching network.
		f.pTrafficDemands.pbLoad.setEnabled(networkloaded && exists);
		f.pTrafficDemands.pbSave.setEnabled(networkloaded );
	}
	

	// returns true si existe
	private boolean checkRoutesFileExists() {
		String filename = getRoutesFilename();
    	File file = new File(filename);
    	// A directory with the routes file name counts as missing.
    	boolean ok = file.exists() && file.isFile();
    	txtRouteFile.setForeground(ok ? Color.BLACK : Color.RED);
		return (ok);
	}
	
	
	public void update() {
		// Refreshes the five tabs in tab order so each one reflects the shared sumo model.
		pVehicleTypes.update();
		pVehicles.update();
		pFlows.update();
		pRoutes.update();
		pTrips.update();
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		
	    if (e.getSource() == pbLoad)
	    	load();
	    else if (e.getSource() == pbSave)
	    	save();
	}
	
	
	
	public boolean load() {

		// Verificar nombre de proyecto y existencia de la red
		String name = f.pNetwork.getProjectName();
		boolean networkloaded = sumo.network.loaded() && sumo.getProjectName().equals(name);
		if (!networkloaded) {
			JOptionPane.showMessageDialog(f, 
				"Network '" + name + "' need to be loaded first", 
				"Load traffic demand",
				JOptionPane.ERROR_MESSAGE);
			return (false);
		}

		// Verificar que existe el fichero rou.xml
		boolean exists = checkRoutesFileExists();
		if (!exists) {
			JOptionPane.showMessageDialog(f, 
					"Routes files does not exist!", 
					"Load traffic demand",
					JOptionPane.ERROR_MESSAGE);
			return (false);			
		}
		
		
		// Cargar fichero rou.xml
		String filename_xml = getRoutesFilename();
		// The boolean from loadXML decides success, while its error message is read in both cases:
		// as a warning on success, as an error on failure.
		boolean ok = sumo.trafficDemand.loadXML(filename_xml);
		
		// Mensaje informativo del resultado y si esta OK actualizar las tablas
		String msg = sumo.trafficDemand.getLoadErrorMessage();
		// On success a non-empty message is only a warning, and the frame is then refreshed so
		// every table shows the loaded data.
		if (ok) {
			if (!msg.isEmpty())
				JOptionPane.showMessageDialog(f, 
						msg, 
						"Load traffic demand",
						JOptionPane.WARNING_MESSAGE);
			
			// Update!
			f.update();
			
		} else {
			JOptionPane.showMessageDialog(f, 
					msg, 
					"Load traffic demand",
					JOptionPane.ERROR_MESSAGE);
		}
		
		return (ok);
	}


	public boolean save() {

		String filename_xml = getRoutesFilename();
		// If Util.overwriteFile returns false, the method stops before sorting or writing, so the
		// model stays unchanged.
		if (!Util.overwriteFile(f, filename_xml))
			return(false);
		
		// Sorting reorders the in-memory routes before they are written, so the new order stays
		// after saving.
		if (chOrder.isSelected())
			sumo.trafficDemand.routes.sortByDepartTime();

		boolean ok = sumo.trafficDemand.saveXML(filename_xml);
		// The changed flag is cleared only when the write succeeded; on failure it stays set and
		// false is returned without a dialog here.
		if (ok) 
			sumo.trafficDemand.setChanged(false);
		
		return (ok);
	}
}
