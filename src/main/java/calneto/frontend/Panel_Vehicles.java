package calneto.frontend;

import calneto.backend.SUMO;
import calneto.backend.Vehicle;
import calneto.backend.VehicleType;

/**
 * Contains a table to edit the vehicles list.
 */
public class Panel_Vehicles extends Panel_GenericTable implements Panel_GenericTable.MyListener {
	/**
	 * True only between addItem and the next editItem; it decides whether cancelling the dialog
	 * deletes the row.
	 */
	private boolean newItem;
	
	public Panel_Vehicles(MyFrame f, String title, SUMO sumo) {
		// By default, all columns are editable, so we need to specify the non editable columns.
		super(f, title, sumo, Vehicle.HEADERS, Vehicle.NONEDITABLECOLS, true, true, true, false, false);
		addListener(this);
	}
	
	@Override
	public void addItem(MyEvent e) {
		int nrows = table.getNumRows();
		int row = nrows;
		
		int nVehicles = sumo.trafficDemand.vehicles.list.size();
		int nVehicleTypes = sumo.trafficDemand.vehicletypes.list.size();
		VehicleType type;
		// The new vehicle copies the type of the last vehicle; with no vehicles it takes the first
		// type, creating one if there are no types either.
		if (nVehicles == 0) {
			if (nVehicleTypes == 0) {
				// Create a vehicle type by default. Otherwise, there is nothing to assign to the new item.
				VehicleType type1 = new VehicleType((row+1)+"");
				sumo.trafficDemand.vehicletypes.list.add(type1);
			}
			type = sumo.trafficDemand.vehicletypes.list.get(0); 
		} else {
			Vehicle vehicle = sumo.trafficDemand.vehicles.list.get(nVehicles - 1);
			type = vehicle.type;
		}
		
		// Create an ID for the new item, based on the last.
		String prefix = sumo.trafficDemand.vehicles.getLastPrefix();
		// The ID is the prefix, a dash and the next index: prefix "v" with last index 4 gives
		// "v-5".
		int index = sumo.trafficDemand.vehicles.getLastIndex(prefix) + 1;
		String id = prefix + "-" + index;
		
		Vehicle vehicle = new Vehicle(id, type);
		sumo.trafficDemand.vehicles.list.add(vehicle);
		Object []data = vehicle.buildRowTable(row);
		table.appendRow(data, true);
		
		newItem = true;
	}

	@Override
	public void selectItem(MyEvent e, int index) {
	}

	@Override
	public void removeItemBefore(MyEvent e, int index) {
		// Read before removal so the route's back-reference is cleared first; otherwise the route
		// would keep a vehicle that is no longer in the list.
		Vehicle vehicle = sumo.trafficDemand.vehicles.list.get(index);
		
		// If the vehicle is in any route, remove the reference here and in the route.
		if (vehicle.route != null) {
			vehicle.route.removeVehicle(vehicle);
		}
		sumo.trafficDemand.vehicles.list.remove(index);
		// Marks the traffic demand as modified, as a successful edit does.
		sumo.trafficDemand.setChanged(true);
	}
	
	@Override
	public void removeItemAfter(MyEvent e, int index) {
		// Update the routes table to show the current state.
		f.pTrafficDemands.pRoutes.update();
	}


	@Override
	public void editItem(MyEvent e, int index) {
		Vehicle vehicle = sumo.trafficDemand.vehicles.list.get(index);
		
		// Open Vehicle dialog.
		DlgVehicle dlg = new DlgVehicle(f, sumo, title, vehicle);
		dlg.setVisible(true);
		
		if (!dlg.isCanceled()) {
			Object []data = vehicle.buildRowTable(index);
			updateItem(index, data);
			// The routes table is refreshed only when the dialog reports route changes, since that
			// table is not updated otherwise here.
			if (dlg.routesModified()) {
				// If anything has changed in the routes, update the routes table to show the current state.
				f.pTrafficDemands.pRoutes.update();
			}
			sumo.trafficDemand.setChanged(true);
		} else if (newItem) {
			// The dialog of a just added item was canceled, so the new item is discarded.
			sumo.trafficDemand.vehicles.list.remove(index);
			table.removeRow(index);
			if (table.getNumRows() > 0) {
				if (index < table.getNumRows()) {
					table.selectRow(index);
				} else {
					table.selectRow(table.getNumRows() - 1);
				}
			}
		}
		newItem = false;
	}

	public void update() {
		int row = 0;
		
		table.removeAllRows();
		for (Vehicle item: sumo.trafficDemand.vehicles.list) {
			Object []data = item.buildRowTable(row);
			table.appendRow(data, true);
			row++;
		}
		if (table.getNumRows() > 0) table.selectRow(0);
	}

	@Override
	public boolean load(MyEvent e) {
		return true;
	}
	
	@Override
	public boolean save(MyEvent e) {
		return true;
	}

}
