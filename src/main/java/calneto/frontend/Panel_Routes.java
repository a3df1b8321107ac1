/*
 * Shows the traffic demand's route list as a table, one row per route in list order, so a row
 * index doubles as the list index in editItem and removeItemBefore. addItem appends a new route to
 * both the list and the table. editItem opens the route dialog, and if that dialog is canceled for
 * a route just added, the route is removed again. Accepted edits refresh the vehicle and flow
 * tables when the dialog changed them, redraw the routes and mark the demand as changed.
 */
package calneto.frontend;

import calneto.backend.Route;
import calneto.backend.SUMO;

public class Panel_Routes extends Panel_GenericTable implements Panel_GenericTable.MyListener{
    /**
     * True only between addItem and the next editItem, which clears it whatever the outcome.
     */
    private boolean newItem;
    
    public Panel_Routes(MyFrame f, String title, SUMO sumo){
        super(f, title, sumo, Route.HEADERS, Route.NONEDITABLECOLS, true, true, true, false, false);
        this.addListener(this);
    }

    @Override
    public void addItem(MyEvent e){
        // The id is the last prefix plus one more than its last index; for example, prefix "r"
        // with last index 4 gives "r-5".
        String prefix = sumo.trafficDemand.routes.getLastPrefix();
        int index = sumo.trafficDemand.routes.getLastIndex(prefix) + 1;
        String id = prefix + "-" + index;
        Route route = new Route(id);
        // save the route data
        sumo.trafficDemand.routes.list.add(route);
        int nrows = table.getNumRows();
        int row = nrows;
        Object data[] = route.buildRowTable(row);
        table.appendRow(data, true);
        newItem = true;
    }
    
    @Override
    public void editItem(MyEvent e, int index){
        Route route;
        try{
            route = sumo.trafficDemand.routes.list.get(index);
        }
        catch (ArrayIndexOutOfBoundsException ex){
            route = null;
        }
        if (route == null){
            return;
        }
        f.tabpane.setSelectedIndex(2); // traffic demands
        DlgRoute dlg = new DlgRoute(f, sumo, "Route", route);
        dlg.setVisible(true);
        // The row is rebuilt from the route the dialog edited, and the vehicle and flow tables are
        // reloaded only when the dialog reports changes to them.
        if (!dlg.isCanceled()){
            Object data[] = route.buildRowTable(index);
            this.updateItem(index, data);
            if (dlg.vehiclesModified()){
                f.pTrafficDemands.pVehicles.update();
            }
            if (dlg.flowsModified()){
                f.pTrafficDemands.pFlows.update();
            }
            f.pCanvas.updateRoutes();
            sumo.trafficDemand.setChanged(true);
        }
        else if (newItem){ // delete canceled new item
            sumo.trafficDemand.routes.list.remove(index);
            table.removeRow(index);
            // After the row goes, the same index is selected if a row now sits there, otherwise
            // the new last row.
            if (table.getNumRows() > 0){ // select row
                if (index < table.getNumRows()){
                    table.selectRow(index);
                }
                else{
                    table.selectRow(table.getNumRows()-1);
                }
            }
        }
        newItem = false;
    }
    
    @Override
    public void removeItemBefore(MyEvent e, int index){
        // Only the model list is trimmed here; the table row is left to the caller.
        sumo.trafficDemand.routes.list.remove(index);
        // after update
        f.pCanvas.updateRoutes();
        sumo.trafficDemand.setChanged(true);
    }

    @Override
    public void removeItemAfter(MyEvent e, int index){
        // do nothing
    }

    @Override
    public void selectItem(MyEvent e, int index){
    }

    public void update(){
        int row = 0;
        // Rows are rebuilt from scratch, numbered from 0 in list order, and the first row is then
        // selected.
        table.removeAllRows();
        for(Route item : sumo.trafficDemand.routes.list){
            Object data[] = item.buildRowTable(row);
            table.appendRow(data, true);
            row++;
        }
        if (table.getNumRows() > 0){
            table.selectRow(0);
        }
        f.pCanvas.updateRoutes();
    }
    
    @Override
    public boolean load(MyEvent e)
    {
        return true;
    }

    @Override
    public boolean save(MyEvent e)
    {
        return true;
    }
}
