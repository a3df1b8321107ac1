package calneto.frontend;

import calneto.backend.SUMO;
import calneto.backend.VehicleType;

/**
 * Contains a table to edit the vehicle types list.
 */
public class Panel_VehicleTypes extends Panel_GenericTable implements Panel_GenericTable.MyListener {
	/**
	 * Set by addItem and cleared at the end of every editItem, so only the edit right after an add
	 * can drop the row on cancel.
	 */
	public boolean newItem = false;
	
	public Panel_VehicleTypes(MyFrame f, String title, SUMO sumo) {
		// By default, all columns are editable, so we need to specify the non editable columns.
		super(f, title, sumo, VehicleType.HEADERS, VehicleType.NONEDITABLECOLS, true, true, true, false, false);
		addListener(this);
		sumo.trafficDemand.vehicletypes.fill(table);
	}
	
	@Override
	public void addItem(MyEvent e) {
		int nrows = table.getNumRows();
		int row = nrows;
		// The new type's ID is its 1-based row position as text: with 3 rows, the new type gets ID
		// "4", or the next number that no type has yet.
		int number = row+1;
		while (sumo.trafficDemand.vehicletypes.search(number+"") != null) number++;
		VehicleType vehicletype = new VehicleType((number+""));
		sumo.trafficDemand.vehicletypes.list.add(vehicletype);
		Object []data = vehicletype.buildRowTable(row);
		table.appendRow(data, true);
		newItem = true;
	}

	@Override
	public void selectItem(MyEvent e, int index) {
	}

	@Override
	public void removeItemBefore(MyEvent e, int index) {
		// The table row index is used as the list index, which holds while rows mirror the list
		// order.
		sumo.trafficDemand.vehicletypes.list.remove(index);
	}
	
	@Override
	public void removeItemAfter(MyEvent e, int index) {
	}


	@Override
	public void editItem(MyEvent e, int index) {
		VehicleType vehicletype = sumo.trafficDemand.vehicletypes.list.get(index);
		DlgVehicleType dlg = new DlgVehicleType(f, sumo, title, vehicletype);
		dlg.setVisible(true);
		if (!dlg.isCanceled()) {
			Object []data = vehicletype.buildRowTable(index);
			updateItem(index, data);
		} else if (newItem) {
			// The dialog of a just added item was canceled, so the new item is discarded.
			sumo.trafficDemand.vehicletypes.list.remove(index);
			table.removeRow(index);
			if (table.getNumRows() > 0) {
				if (index < table.getNumRows()) {
					table.selectRow(index);
				} else {
					table.selectRow(table.getNumRows() - 1);
				}
			}
		}
		// Cleared even after a successful edit, so a later cancel never deletes an existing type.
		newItem = false;
	}

	public void update() {
		int row=0;
		
		table.removeAllRows();
		for (VehicleType item: sumo.trafficDemand.vehicletypes.list) {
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
