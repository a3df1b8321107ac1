/*
 * Edits the ordered edge list of one route as a table whose column 1 holds edge ids, and keeps
 * each newly added edge adjacent to the one before it. object2components loads the route into the
 * table. Every add or removal then calls pRoute.updateRouteData, rewrites route.edges from the
 * table ids through components2object, and redraws the route on the canvas. Ids are resolved with
 * a binary search over the network's edges, and any id not found there is skipped. edgesMod is set
 * on each change.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Route;
import calneto.backend.SUMO;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class Panel_RouteEdges extends Panel_GenericTable implements Panel_GenericTable.MyListener{
    private DlgRoute    dlgRoute;
    private Route       route;
    private Panel_Route pRoute;
    /**
     * Set true by every add or removal; nothing in this class resets it.
     */
    public  boolean     edgesMod;
    
    public Panel_RouteEdges(MyFrame f, DlgRoute dlgRoute, String title,
                            SUMO sumo, Route route, Panel_Route pRoute){
        super(f, title, sumo, Edge.HEADERS, Edge.NONEDITABLECOLS, true, true, false, false, false);
        this.addListener(this);
        this.dlgRoute = dlgRoute;
        this.route    = route;
        this.pRoute   = pRoute;
        edgesMod      = false;
        this.setPreferredSize(new Dimension(400, 200));
    }

    public void object2components() {
        route.fill(table);
        int numRows = table.getNumRows();
        // select the last row if not empty
        if (numRows > 0){
            table.selectRow(numRows - 1);
        }
    }
    
    public void components2object() {
        // The list is cleared and rebuilt in table order, so route.edges mirrors the table except
        // for ids the network does not contain.
        route.edges.clear();
        int numRows = table.getNumRows();
        for (int i=0; i<numRows; i++){
            String id = table.getDataString(i, 1);
            Edge edge = sumo.network.edges.searchBinary(id);
            if (edge != null){
                route.edges.add(edge);
            }
        }
    }
    
    @Override
    public void addItem(MyEvent e){
        DlgSelect dlg;
        // A null last edge means the table is empty or its last id is unknown, and the picker then
        // offers every network edge. Otherwise it offers only the edges getAdjacents fills in for
        // the last edge, which keeps the route connected.
        Edge lastEdge = this.getLastEdge();
        if (lastEdge == null){
            // empty table, select one
            dlg = new DlgSelect(dlgRoute, "Edge", null, sumo.network.edges.list);
            dlg.setTitle("Edge");
        }
        else{ // select only one adjacent in the list
            ArrayList<Edge> edges = new ArrayList();
            lastEdge.getAdjacents(edges);
            dlg = new DlgSelect(dlgRoute, "Edge", lastEdge, edges);
        }
        dlg.setVisible(true);
        Edge edge = (Edge)dlg.getObject();
        if (edge != null){
            edgesMod = true;
            int numRows = table.getNumRows();
            // The row builder gets the new row's index and lastEdge, which is null for the first
            // row.
            Object data[] = edge.buildRowTable(numRows, lastEdge);
            table.appendRow(data, true);
            numRows = table.getNumRows();
            table.selectRow(numRows-1);
            // after update
            pRoute.updateRouteData(); // call after
            this.components2object();
            f.pCanvas.showRoute(route);
        }
    }

    @Override
    public void editItem(MyEvent e, int index){
        // do nothing
    }

    @Override
    public void removeItemBefore(MyEvent e, int index){
        int numRows = table.getNumRows();
        // cannot leave unconnected edges
        if (index < numRows - 1){
            for (int row=numRows-1; row>index; row--){
                table.removeRow(row);
            }
            JOptionPane.showMessageDialog(f, "The rows " + (index+2) + " to " + (numRows) + " are also going to be removed\n" +
                                          "in order to avoid unconnected routes!",
                                          "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    @Override
    public void removeItemAfter(MyEvent e, int index){
        edgesMod = true;
        // after update
        pRoute.updateRouteData(); // call after
        this.components2object();
        f.pCanvas.showRoute(route);
    }
    
    @Override
    public void selectItem(MyEvent e, int index){
    }

    @Override
    public boolean load(MyEvent e) {
        return false; // do nothing
    }

    @Override
    public boolean save(MyEvent e) {
        return false; // do nothing
    }
    
    public int getNumRows()
    {
        return table.getNumRows();
    }
    
    public Edge getLastEdge()
    {
        Edge edge;
        int numRows = table.getNumRows();
        if (numRows == 0)
        {
            edge = null;
        }
        else
        {
            // Returns null for an empty table and also when the last id is not in the network.
            String id = table.getDataString(numRows-1, 1);
            edge = sumo.network.edges.searchBinary(id);
        }
        return edge;
    }
    
    /**
     * Sums edge lengths in table order; an empty table gives 0.0.
     */
    public double computeLength()
    {
        double length = 0.0;
        int numRows = table.getNumRows();
        for (int i=0; i<numRows; i++)
        {
            String id = table.getDataString(i, 1);
            Edge edge = sumo.network.edges.searchBinary(id);
            // An id not in the network adds nothing, as in components2object.
            if (edge != null)
                length += edge.length();
        }
        return length;
    }
}
