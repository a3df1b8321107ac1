/*
 * Builds the editing form for one traffic flow: ID, vehicle type, color, route with a read-only
 * view of its edges, begin and end times, and a vehicles row with total count, frequency form and
 * its parameter. Labels go in a left column and inputs in a center column, both GridLayout(8, 1),
 * so each label lines up with the input added at the same position. Choosing a route fills the
 * edge view and sets routesMod.
 */
package calneto.frontend;

import calneto.backend.Flow;
import calneto.backend.Route;
import calneto.backend.Routes;
import calneto.backend.SUMO;
import calneto.backend.VehicleType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import util.Colors;

class Panel_Flow extends JPanel implements ItemListener {
	
	private MyFrame f;
	private SUMO    sumo;

	//attributes
	private JLabel lblID;
	private JLabel lblType, lblColor, lblRoute; //attributes: labels
	private JLabel lblVehicles, lblNumber, lblFrecuency;
	private JLabel lblBegin, lblEnd;
	/**
	 * The fields without an access modifier are package-private, so other classes in
	 * calneto.frontend can read them directly.
	 */
	JTextField       txtID;    //ID
	JTextField       txtNumber, txtFrecuency; //vehicle number, frecuency (vehicles per hour, veh/s in Poisson, s between vehicles in period, ...)
	JTextArea        txtRouteEdges;

	JComboBox        cbType, cbColor, cbRoute;
	JComboBox        cbFrecuency;
	Panel_Time       pBegin, pEnd; //panels for "begin" and "end" times
	
	private JPanel   pIzq, pCentro;
	private JPanel   pVehicles;
	
	//modifications
	public boolean routesMod;
	

	/**
	 * Constructor
	 */
	public Panel_Flow(MyFrame f, SUMO sumo) {
		this.f    = f;
		this.sumo = sumo;
		
		setLayout(new BorderLayout());
		// Eight rows per column: ID, type, color, route, edges (blank label on the left), begin,
		// end and vehicles.
		pIzq    = new JPanel(); pIzq.setLayout(new GridLayout(8, 1));
		pCentro = new JPanel(); pCentro.setLayout(new GridLayout(8, 1));
		add(pIzq   , BorderLayout.WEST);
		add(pCentro, BorderLayout.CENTER);

		//attributes
		lblID    = new JLabel  ("ID:");
		txtID    = new JTextField("", 10);
		pIzq.add(lblID); pCentro.add(txtID);
		
		//type
		lblType  = new JLabel  ("Type:");
		// The choices are the vehicle types held in sumo's traffic demand; the type named
		// "passenger" is then looked up and selected.
		cbType   = new JComboBox(sumo.trafficDemand.vehicletypes.list.toArray()); //automatically sets the first type
		VehicleType defaultType = sumo.trafficDemand.vehicletypes.search("passenger");
		cbType.setSelectedItem(defaultType);
		pIzq.add(lblType); pCentro.add(cbType);
		
		//color
		lblColor = new JLabel  ("Color:");
		cbColor  = new JComboBox(Colors.values());
		cbColor.setSelectedItem(Colors.YELLOW);
		pIzq.add(lblColor); pCentro.add(cbColor);
		
		//route
		lblRoute      = new JLabel  ("Route:");
		cbRoute       = new JComboBox(sumo.trafficDemand.routes.list.toArray());
		// Routes.routeNull goes first in the list, and the listener is attached after the
		// insertion, so building the list neither sets routesMod nor fills the edge view.
		cbRoute.insertItemAt(Routes.routeNull, 0); cbRoute.addItemListener(this);
		txtRouteEdges = new JTextArea(1,30); txtRouteEdges.setLineWrap(true); txtRouteEdges.setWrapStyleWord(true);
		txtRouteEdges.setEditable(false); txtRouteEdges.setPreferredSize(new Dimension(150,1));
		pIzq.add(lblRoute); pCentro.add(cbRoute); pIzq.add(new JLabel("")); pCentro.add(txtRouteEdges);
		
		//begin
		lblBegin    = new JLabel  ("Begin:");
		pBegin      = new Panel_Time();
		
		//end
		lblEnd = new JLabel  ("End:");
		pEnd   = new Panel_Time();
		
		pIzq.add(lblBegin); pIzq.add(lblEnd); pCentro.add(pBegin); pCentro.add(pEnd);

		
		//vehicles
		lblVehicles = new JLabel  ("Vehicles:");
		pVehicles = new JPanel();
		pVehicles.setLayout(new FlowLayout(FlowLayout.LEFT));
		lblNumber   = new JLabel  ("Number:");
		txtNumber   = new JTextField("1", 3); txtNumber.setToolTipText("Total number of vehicles of the flow");
		lblFrecuency = new JLabel  ("Frecuency:");
		cbFrecuency  = new JComboBox(Flow.FREQUENCY_FORMS); cbFrecuency.setToolTipText("Number of vehicles per hour vs. Period for inserting vs. Probability for emitting a vehicle each second; if used, the end parameter will be ignored.");
		// The meaning of this value depends on the frequency form chosen in cbFrecuency, as its
		// tooltip lists.
		txtFrecuency = new JTextField("0", 3); txtFrecuency.setToolTipText("Parameter for frecuency selected; if used, the end parameter will be ignored.");
		pVehicles.add(lblNumber); pVehicles.add(txtNumber); pVehicles.add(lblFrecuency); pVehicles.add(cbFrecuency); pVehicles.add(txtFrecuency);
		pIzq.add(lblVehicles); pCentro.add(pVehicles);

		//modifications
		routesMod = false; //no modifications so far
	} 

	
	/**
	 * Events for routes
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == cbRoute) {
			// A combo selection change fires one ItemEvent for the deselected item and one for the
			// selected item, so this runs twice per change; both runs read the current selection
			// and write the same text.
			routesMod = true;
			updateRoute();
		}
	}


	/**
	 * updateRoute
	 */
	private void updateRoute() {
		Route route = (Route)cbRoute.getSelectedItem();  
		// With no selection, the previous edge text stays.
		if (route != null) {
			txtRouteEdges.setText(route.getEdges());
		}
	}

	
}
