/*
 * Builds a form for defining one vehicle: ID, vehicle type, color, depart time and route in a
 * label column beside a control column, plus a bordered Depart section for lane, position and
 * speed. Type and route choices come from the lists in sumo.trafficDemand at construction time.
 * The panel listens to its own route combo box: each change sets routesMod and shows the chosen
 * route's edges in a read-only wrapped text area.
 */
package calneto.frontend;

import calneto.backend.Route;
import calneto.backend.Routes;
import calneto.backend.SUMO;
import calneto.backend.VehicleType;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import util.Colors;
import util.Util;

class Panel_Vehicle extends JPanel implements ItemListener {
	private MyFrame 		f;
	private SUMO sumo;
	
	private JLabel 			lblID;
	private JLabel 			lblType;
	private JLabel 			lblColor;
	private JLabel 			lblDepartTime;
	private JLabel 			lblRoute;
	private JLabel 			lblDepartLane;
	private JLabel 			lblDepartPos;
	private JLabel 			lblDepartSpeed;
	
	JTextField 				txtID;
	JTextField 				txtDepartLane;
	JTextField 				txtDepartPos;
	JTextField 				txtDepartSpeed;
	JComboBox 				cbType;	
	JComboBox 				cbColor;
	JComboBox 				cbRoute;
	JComboBox 				cbDepartLaneOther;
	JComboBox 				cbDepartPosOther;
	JComboBox 				cbDepartSpeedOther;
	Panel_Time 				pDepartTime;
	JTextArea				txtRouteEdges;
	
	CheckboxGroup			cbDepartLaneGroup;
	CheckboxGroup			cbDepartPosGroup;
	CheckboxGroup			cbDepartSpeedGroup;
	Checkbox 				cbDepartLane1;
	Checkbox 				cbDepartLane2;
	Checkbox 				cbDepartPos1;
	Checkbox 				cbDepartPos2;
	Checkbox 				cbDepartSpeed1;
	Checkbox 				cbDepartSpeed2;
	
	private JPanel			pIzq;		// Panel izquierdo
	private JPanel			pCentro;	// Panel central
	private JPanel			pSur;		// Panel sur
		
	private JPanel			pDepart;
	private JPanel			pDepartIzq;
	private JPanel			pDepartCentro;
	private JPanel			pDepartCentro1;
	private JPanel			pDepartCentro2;
	private JPanel			pDepartCentro3;
	
	private JPanel			pArrival;
	
	/**
	 * Set true whenever the route selection changes after construction; it starts false.
	 */
	public boolean			routesMod;
	
	public Panel_Vehicle(MyFrame f, SUMO sumo) {
		this.f = f;
		this.sumo = sumo;
		
		setLayout(new BorderLayout());
		
		pIzq = new JPanel();
		// pIzq and pCentro each hold six rows, and row i of the label column lines up with row i
		// of the control column, so both must get the same number of components in the same order.
		pIzq.setLayout(new GridLayout(6, 1));
		
		pCentro = new JPanel();
		pCentro.setLayout(new GridLayout(6, 1));
		
		pSur = new JPanel();
		pSur.setLayout(new GridLayout(1, 1));
		
		add(pIzq, BorderLayout.WEST);
		add(pCentro, BorderLayout.CENTER);
		add(pSur, BorderLayout.SOUTH);
		
		lblID = new JLabel("ID:");
		txtID = new JTextField("", 10);
		pIzq.add(lblID);
		pCentro.add(txtID);
		
		lblType = new JLabel("Type:");
		// The combo boxes get array copies of the lists, so vehicle types or routes added to
		// sumo.trafficDemand later do not appear here.
		cbType = new JComboBox(sumo.trafficDemand.vehicletypes.list.toArray());
		VehicleType defaultType = sumo.trafficDemand.vehicletypes.search("passenger");
		cbType.setSelectedItem(defaultType);
		pIzq.add(lblType);
		pCentro.add(cbType);
		
		lblColor = new JLabel("Color:");
		cbColor = new JComboBox(Colors.values());		
		cbColor.setSelectedItem(Colors.ORANGE);
		pIzq.add(lblColor);
		pCentro.add(cbColor);
		
		lblDepartTime = new JLabel("Depart (hh:mm:ss:ts):");
		pDepartTime = new Panel_Time();
		pIzq.add(lblDepartTime);
		pCentro.add(pDepartTime);
		
		lblRoute = new JLabel("Route:");
		cbRoute = new JComboBox(sumo.trafficDemand.routes.list.toArray());
		// Inserting the null route at index 0 does not change which item is selected.
		cbRoute.insertItemAt(Routes.routeNull, 0);
		// The listener is added after the items, so filling the list does not mark routesMod.
		cbRoute.addItemListener(this);
		
		txtRouteEdges = new JTextArea(1, 30);
		txtRouteEdges.setLineWrap(true);
		txtRouteEdges.setWrapStyleWord(true);
		txtRouteEdges.setEditable(false);
		
		JScrollPane spRouteEdges = new JScrollPane(txtRouteEdges);
		// The small size is the scroll pane's, so the area keeps the height of its text and can
		// scroll.
		spRouteEdges.setPreferredSize(new Dimension(150, 1));
		spRouteEdges.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		spRouteEdges.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		pIzq.add(lblRoute);
		pCentro.add(cbRoute);
		// An empty label fills the sixth label row so the edges area lines up under the route
		// combo box.
		pIzq.add(new JLabel(""));
		pCentro.add(spRouteEdges);
		
		pDepart = Util.createBorderPanel("Depart");
		pDepart.setLayout(new BorderLayout());
		
		pDepartIzq = new JPanel();
		pDepartIzq.setLayout(new GridLayout(3, 1));
		
		pDepartCentro = new JPanel();
		pDepartCentro.setLayout(new GridLayout(3, 1));
		
		pDepart.add(pDepartIzq, BorderLayout.WEST);
		pDepart.add(pDepartCentro, BorderLayout.CENTER);
		
		pDepartCentro1 = new JPanel();
		pDepartCentro1.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		lblDepartLane = new JLabel("Lane:");
		cbDepartLaneGroup = new CheckboxGroup();
		// Each CheckboxGroup makes its two checkboxes mutually exclusive, like radio buttons; the
		// first of each pair, next to the text field, starts selected.
		cbDepartLane1	= new Checkbox("Index:", cbDepartLaneGroup, true);
		cbDepartLane2 	= new Checkbox("Other:", cbDepartLaneGroup, false);
		txtDepartLane	= new JTextField(6);
		// The Other combo boxes are created here without items.
		cbDepartLaneOther = new JComboBox();
		pDepartCentro1.add(cbDepartLane1);
		pDepartCentro1.add(txtDepartLane);
		pDepartCentro1.add(cbDepartLane2);
		pDepartCentro1.add(cbDepartLaneOther);
		
		pDepartIzq.add(lblDepartLane);
		pDepartCentro.add(pDepartCentro1);
		
		pDepartCentro2 = new JPanel();
		pDepartCentro2.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		lblDepartPos = new JLabel("Position:");
		cbDepartPosGroup = new CheckboxGroup();
		cbDepartPos1 	= new Checkbox("From lane's begin (m):", cbDepartPosGroup, true);
		cbDepartPos2 	= new Checkbox("Other:", cbDepartPosGroup, false);
		txtDepartPos	= new JTextField(6);
		cbDepartPosOther = new JComboBox();
		pDepartCentro2.add(cbDepartPos1);
		pDepartCentro2.add(txtDepartPos);
		pDepartCentro2.add(cbDepartPos2);
		pDepartCentro2.add(cbDepartPosOther);
		
		pDepartIzq.add(lblDepartPos);
		pDepartCentro.add(pDepartCentro2);
		
		pDepartCentro3 = new JPanel();
		pDepartCentro3.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		lblDepartSpeed = new JLabel("Speed:");
		cbDepartSpeedGroup = new CheckboxGroup();
		cbDepartSpeed1 	= new Checkbox("m/s:", cbDepartSpeedGroup, true);
		cbDepartSpeed2 	= new Checkbox("Other:", cbDepartSpeedGroup, false);
		txtDepartSpeed	= new JTextField(6);
		cbDepartSpeedOther	= new JComboBox();
		pDepartCentro3.add(cbDepartSpeed1);
		pDepartCentro3.add(txtDepartSpeed);
		pDepartCentro3.add(cbDepartSpeed2);
		pDepartCentro3.add(cbDepartSpeedOther);
		
		pDepartIzq.add(lblDepartSpeed);
		pDepartCentro.add(pDepartCentro3);
		
		pSur.add(pDepart);
		
		// Cleared last so that nothing done while building the panel counts as a route change.
		routesMod = false;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo box fires one item event for the deselected route and one for the selected
		// route, so updateRoute runs twice per change; both calls read the current selection, so
		// the result is the same.
		if (e.getSource() == cbRoute){
			routesMod = true;
			updateRoute();
		}
	}
	
	private void updateRoute(){
		Route route = (Route) cbRoute.getSelectedItem();
		// A null selection leaves the previous edge text in place.
		if (route != null)
			txtRouteEdges.setText(route.getEdges());
	}
}
