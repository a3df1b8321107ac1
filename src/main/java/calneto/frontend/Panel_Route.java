/*
 * Edits one Route: ID, colour, a read-only length, its edges and the IDs of vehicles and flows
 * linked to it. object2components fills the widgets from the route and components2object writes
 * them back. Edges, vehicles and flows are written back only when their modified flags are set by
 * edits, add events or remove events. A colour change applies to the route and the canvas at once,
 * without waiting for components2object.
 */
package calneto.frontend;

import calneto.backend.Flow;
import calneto.backend.Route;
import calneto.backend.SUMO;
import calneto.backend.Vehicle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Colors;

@SuppressWarnings("serial")
public class Panel_Route extends JPanel implements ItemListener,
						Panel_GenericList.MyListener {

	private MyFrame f;
	private DlgRoute dlgRoute;
	private SUMO sumo;
	private Route route;

	private JLabel lblID, lblColor, lblDistance;
	public JTextField txtID, txtDistance;
	public JComboBox cbColor;

	public Panel_GenericList pVehicles, pFlows;
	public Panel_RouteEdges pEdges;

	private JPanel pNorte;
	private JPanel pSur;

	/**
	 * Once set to true these flags are never cleared (the constructor only starts them at false),
	 * so they guard every later components2object call; edgesMod is copied from pEdges in
	 * updateRouteData.
	 */
	public boolean edgesMod;
	public boolean vehiclesMod;
	public boolean flowsMod;

	/**
	 * Shows two decimals, e.g. 1234.5 as "1234.50" and 0.5 as "0.50".
	 */
	private static final DecimalFormat f2 = new DecimalFormat("##0.00");

	public Panel_Route(MyFrame f, DlgRoute dlgRoute, SUMO sumo, Route route) {
		super();
		this.f = f;
		this.dlgRoute = dlgRoute;
		this.sumo = sumo;
		this.route = route;

		pNorte = new JPanel();
		pNorte.setLayout(new FlowLayout());
		// Gets this panel as a callback so edge changes can update the route data here.
		pEdges = new Panel_RouteEdges(f, dlgRoute, "Edges", sumo, route, this);

		pVehicles = new Panel_GenericList(f, "Vehicles", sumo,
							true, true, false, false, false);
		pFlows = new Panel_GenericList(f, "Flows", sumo,
							true, true, false, false, false);
		pVehicles.addListener(this);
		pFlows.addListener(this);

		pSur = new JPanel();
		pSur.setLayout(new GridLayout(1, 2));
		pSur.add(pVehicles);
		pSur.add(pFlows);

		setLayout(new BorderLayout());
		add(pNorte, BorderLayout.NORTH);
		add(pEdges, BorderLayout.CENTER);
		add(pSur, BorderLayout.SOUTH);

		// north: Identifier
		lblID = new JLabel("ID:");
		txtID = new JTextField("", 7);
		// north: color
		lblColor = new JLabel("Color:");
		cbColor = new JComboBox(Colors.values());
		// Set before the listener is added, so the default choice does not recolour the route or
		// redraw the canvas.
		cbColor.setSelectedItem(Colors.GREEN);
		cbColor.addItemListener(this);
		// north: distance
		lblDistance = new JLabel("Dist. (m):");
		txtDistance = new JTextField("", 5);
		// Filled in by updateRouteData from the edges; the user never types it.
		txtDistance.setEnabled(false);

		pNorte.add(lblID);
		pNorte.add(txtID);
		pNorte.add(lblColor);
		pNorte.add(cbColor);
		pNorte.add(lblDistance);
		pNorte.add(txtDistance);

		flowsMod = false;
		vehiclesMod = false;
		edgesMod = false;
	}

	public void object2components() {
		txtID.setText(route.id);
		if( route.color != null )
			cbColor.setSelectedItem(route.color);

		pEdges.object2components();

		pVehicles.list.removeAll();
		if( route.vehicles.size() > 0 ) {
			for(Vehicle vehicle : route.vehicles) {
				pVehicles.list.add(vehicle.id);
			}
			// The first ID is selected only when the list is not empty.
			pVehicles.list.select(0);
		}

		pFlows.list.removeAll();
		if( route.flows.size() > 0 ) {
			for(Flow flow : route.flows) {
				pFlows.list.add(flow.id);
			}
			pFlows.list.select(0);
		}

		// update the route data
		updateRouteData();
	}
	public void components2object() {
		route.id = txtID.getText();
		route.color = (Colors)cbColor.getSelectedItem();

		// Unchanged edges are not written back.
		if( edgesMod )
			pEdges.components2object();

		// vincular la ruta a vehículos
		if( vehiclesMod ) {
			// Old links are cut from the vehicle side before the list is cleared, then each listed
			// ID is looked up again; IDs no longer in trafficDemand are skipped.
			for(Vehicle vehicle : route.vehicles) {
				vehicle.route = null;
			}
			route.vehicles.clear();
			for(int i=0; i<pVehicles.list.getItemCount(); i++) {
				String id = pVehicles.list.getItem(i);
				Vehicle vehicle = sumo.trafficDemand.vehicles.search(id);
				if( vehicle != null )
					vehicle.setRoute(route);
			}
		}
		// vincular la ruta a flujos
		if( flowsMod ) {
			// Same re-linking as for vehicles, applied to flows.
			for(Flow flow : route.flows) {
				flow.route = null;
			}
			route.flows.clear();
			for(int i=0; i<pFlows.list.getItemCount(); i++) {
				String id = pFlows.list.getItem(i);
				Flow flow = sumo.trafficDemand.flows.search(id);
				if( flow != null )
					flow.setRoute(route);
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if( e.getSource() == cbColor ) {
			// Applied to the route directly, so the colour stays changed even if components2object
			// is never called.
			route.color = (Colors)cbColor.getSelectedItem();
			f.pCanvas.showRoute(route);
		}
	}
	public void updateRouteData() {
		double length = pEdges.computeLength();
		txtDistance.setText(f2.format(length));

		// update the edges and objects titles
		pEdges.setTitle(" Edges ("+pEdges.getNumRows()+") ");
		// Takes the flag from pEdges so the edge table's edits reach components2object.
		edgesMod = pEdges.edgesMod;
		// Titles show live counts, e.g. " Vehicles (3) ".
		pVehicles.setTitle(" Vehicles ("+pVehicles.list.getItemCount()+") ");
		pFlows.setTitle(" Flows ("+pFlows.list.getItemCount()+") ");
	}

	// ---------------------
	// events
	// ---------------------
	@Override
	public void addItem(Panel_GenericList.MyEvent e) {
		if( e.getSource() == pVehicles ) {
			DlgSelect dlg = new DlgSelect(dlgRoute, "Vehicles", null, sumo.trafficDemand.vehicles.list);
			dlg.setVisible(true);
			// A null result means nothing was chosen; the list and the flags then stay unchanged.
			Vehicle vehicle = (Vehicle)dlg.getObject();
			if( vehicle != null ) {
				vehiclesMod = true;
				pVehicles.list.add(vehicle.id);
			}
		} else if( e.getSource() ==  pFlows ) {
			DlgSelect dlg = new DlgSelect(dlgRoute, "Flows", null, sumo.trafficDemand.flows.list);
			dlg.setVisible(true);
			Flow flow = (Flow)dlg.getObject();
			if( flow != null ) {
				flowsMod = true;
				pFlows.list.add(flow.id);
			}
		}
		// Runs even when nothing was added; the titles and length are then just recomputed.
		updateRouteData();
	}

	@Override
	public void selectItem(Panel_GenericList.MyEvent e, int index) {
	}

	@Override
	public void removeItem(Panel_GenericList.MyEvent e, int index) {
		// Only marks the list as changed; components2object rebuilds the links from what the list
		// holds then.
		if( e.getSource() == pVehicles ) {
			vehiclesMod = true;
		} else if( e.getSource() == pFlows ) {
			flowsMod = true;
		}

		updateRouteData();
	}

	@Override
	public void editItem(Panel_GenericList.MyEvent e, int index) {
	}

	/**
	 * Loading and saving are not handled by this panel; both report false.
	 */
	@Override
	public boolean load(Panel_GenericList.MyEvent e) {
		return false;
	}

	@Override
	public boolean save(Panel_GenericList.MyEvent e) {
		return false;
	}
}
