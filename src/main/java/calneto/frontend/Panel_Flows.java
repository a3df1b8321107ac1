package calneto.frontend;

import calneto.backend.Flow;
import calneto.backend.SUMO;
import calneto.backend.VehicleType;

/**
 * Table panel over sumo.trafficDemand.flows.list. It registers as its own listener, so the Add,
 * Remove and Edit buttons change the flow list directly. Row i of the table always shows flow i of
 * the list.
 */
public class Panel_Flows extends Panel_GenericTable
        implements Panel_GenericTable.MyListener {

    private boolean newItem;
    
    public Panel_Flows(MyFrame f, String title, SUMO sumo) {
        super(f, title, sumo, Flow.HEADERS, Flow.NONEDITABLECOLS, true, true, true, false, false);
        
        addListener(this);  // escuchar los eventos del propio panel
    }
    
    /**
     * Called before the generic panel selects the last row and fires editItem on it. A new flow
     * takes the vehicle type of the last flow. With no flows, it takes the first vehicle type,
     * which is created first if there are none.
     */
    @Override
    public void addItem(MyEvent e) {
        int nrows = table.getNumRows();
        int row = nrows;    // siguiente item a añadir
        int nFlows = sumo.trafficDemand.flows.list.size();
        VehicleType type;

        int nTypes = sumo.trafficDemand.vehicletypes.list.size();
        // Si no hay ningún flow definido
        if (nFlows == 0) {
            // Si no hay ningún tipo de vehículo definido, crearlo
            if (sumo.trafficDemand.vehicletypes.list.size() == 0) {
                // The created type is named row + 1, e.g. "1" when the table has no rows.
                VehicleType type1 = new VehicleType((row + 1) + "");
                sumo.trafficDemand.vehicletypes.list.add(type1);
            }

            type = sumo.trafficDemand.vehicletypes.list.get(0);
        } else {
            // Obtener el último tipo vehiculo utilizado por la última flow
            Flow flow = sumo.trafficDemand.flows.list.get(nFlows - 1);
            type = flow.type;
        }

        // Obtener el ID del último flow existente
        String prefix = sumo.trafficDemand.flows.getLastPrefix();
        int index = sumo.trafficDemand.flows.getLastIndex(prefix);
        index++;
        
        // Continues the numbering of the last id, e.g. prefix "f" with last index 3 gives "f-4".
        String id = prefix + "-" + index;
        Flow flow = new Flow(id, type); // nueva flow
        sumo.trafficDemand.flows.list.add(flow);
        
        String data = flow.toString();
        // Añadir la nueva flow al final
        Object[] dat = flow.buildRowTable(row);
        table.appendRow(dat, true);
        
        // Tells the editItem call that follows this add that the row is new, so cancelling the
        // dialog removes the flow again.
        newItem = true;
    }

    @Override
    public void selectItem(MyEvent e, int index) {
    }
    
    /**
     * Runs while the row is still in the table, so index points to the same flow in the list. The
     * route's reference is removed before the flow leaves the list.
     */
    @Override
    public void removeItemBefore(MyEvent e, int index) {
        // Eliminar referencia a flow en route
        Flow flow = sumo.trafficDemand.flows.list.get(index);
        if (flow.route != null) // Si tiene ruta asociada
            flow.route.removeFlow(flow);
        
        sumo.trafficDemand.flows.list.remove(index);
        sumo.trafficDemand.setChanged(true);
    }
    
    @Override
    public void removeItemAfter(MyEvent e, int index) {
        // Routes are refreshed only after the row has been removed and a neighbour selected.
        f.pTrafficDemands.pRoutes.update();
    }
    
    /**
     * On cancel, only a flow added just before is removed from both the list and the table. An
     * existing flow keeps its row.
     */
    @Override
    public void editItem(MyEvent e, int index) {
        // Editar flow actual
        Flow flow = sumo.trafficDemand.flows.list.get(index);
        
        DlgFlow dlg = new DlgFlow(f, sumo, title, flow);
        dlg.setVisible(true);
        if (!dlg.isCanceled()) {
            // Actualizar item
            Object[] data = flow.buildRowTable(index);
            updateItem(index, data);
            if (dlg.routesModified())
                f.pTrafficDemands.pRoutes.update();
            sumo.trafficDemand.setChanged(true);
        } else {
            // Si es un nuevo item, eliminarlo y actualizar row en la table
            if (newItem) {
                sumo.trafficDemand.flows.list.remove(index);
                table.removeRow(index);
                if (table.getNumRows() > 0) {
                    // Seleccionar row anterior
                    if (index < table.getNumRows())
                        table.selectRow(index);
                    else // Última row
                        table.selectRow(table.getNumRows() - 1);
                }
            }
        }
        
        // Cleared on every path, so only the first edit after an add can undo it.
        newItem = false;
    }

    /**
     * Rebuilds every row from the flow list in list order. It selects row 0 only when at least one
     * flow exists.
     */
    public void update() {
        table.removeAllRows();
        
        int row = 0;
        for (Flow flow : sumo.trafficDemand.flows.list) {
            Object[] data = flow.buildRowTable(row);
            table.appendRow(data, true);
            row++;
        }
        
        if (table.getNumRows() > 0)
            table.selectRow(0);
    }

    /**
     * Load and Save buttons are not created for this panel, so these return true without doing
     * anything.
     */
    @Override
    public boolean load(MyEvent e) {
        return(true);
    }
    
    @Override
    public boolean save(MyEvent e) {
        return(true);
    }    
}
