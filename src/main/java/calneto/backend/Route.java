/*
 * Models a route as an ordered list of edges, together with the vehicles and flows that use it.
 * Vehicles and flows hold a back-reference to their route, which the add and remove methods set or
 * clear along with the lists. Length, connectivity and bounds are computed from the edges on each
 * call. The route writes itself as a <route> element followed by its vehicles and flows, or as
 * rows for a MyTable.
 */
package calneto.backend;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

import util.Colors;
import util.gui.MyTable;

public class Route
{
	public String id;
	public Colors color;
	public ArrayList<Edge> edges;
	public ArrayList<Vehicle> vehicles;
	public ArrayList<Flow> flows;
	
	public Route()
	{
		// The default route has an empty id and orange color.
		this("",Colors.ORANGE);
	}
	
	public Route(String id)
	{
		this(id,Colors.ORANGE);
	}
	
	public Route(String id, Colors color)
	{
		this.id = id;
		this.color = color;
		edges = new ArrayList<Edge>();
		flows = new ArrayList<Flow>();
		vehicles = new ArrayList<Vehicle>();
	}
	
	public void addVehicle(Vehicle vehicle)
	{
		// Duplicates are rejected by equals through contains. Adding does not take the vehicle out
		// of another route's list; Routes.removeVehicle removes it from every route.
		if (!vehicles.contains(vehicle))
		{
			vehicles.add(vehicle);
			vehicle.route = this;
		}
	}
	
	public void removeVehicle(Vehicle vehicle)
	{
		// The back-reference is cleared only if this route actually held the vehicle.
		if (vehicles.contains(vehicle))
		{
			vehicles.remove(vehicle);
			vehicle.route = null;
		}
	}
	
	public void addFlow(Flow flow)
	{
		if (!flows.contains(flow))
		{
			flows.add(flow);
			flow.route = this;
		}		
	}
	
	public void removeFlow(Flow flow)
	{
		if (flows.contains(flow))
		{
			flows.remove(flow);
			flow.route = null;
		}		
	}	
	
	public void addEdge(Edge edge)
	{
		// There is no adjacency or duplicate check here; isUnconnected reports breaks later.
		edges.add(edge);
	}

	public String getEdges()
	{
		StringBuilder sb = new StringBuilder("");

		// Ids are space-separated with no leading or trailing space. Edges e1 and e2 give "e1 e2";
		// an empty route gives an empty string.
		for (int i = 0; i < edges.size(); i++)
		{
			Edge edge = edges.get(i);
			if (i > 0)
				sb.append(" ");
			sb.append(edge.getID());		
		}
		String s = new String(sb);
		return s;
	}

	// Returns true if route contains edge...
	public boolean contains(Edge edge)
	{
		boolean ok = edges.contains(edge);
		return ok;
	}
	
	//------------------------------------------------
	// Check for disjoint edges.
	// Returns edge (first one) breaking connection.
	//------------------------------------------------
	public Edge isUnconnected()
	{
		// Checks consecutive pairs only. For edges A, B, C where B and C are not adjacent, B is
		// returned; a route with fewer than two edges counts as connected.
		if (edges.size() < 2)
			return null;
		for (int i = 0; i < edges.size()-1; i++)
		{
			Edge edge1 = edges.get(i);
			Edge edge2 = edges.get(i+1);
			if (!edge1.isAdjacent(edge2))
				return edge1;				
		}
		return null;
	}
	
	public double length()
	{
		double length  = 0;
		for (Edge edge : edges)
			length += edge.length();
		return length;
	}
	
	public boolean insideBBOX(Rectangle2D.Double bbox)
	{
		// An empty route counts as inside any box.
		for (Edge edge : edges)
		{
			if (!edge.insideBBOX(bbox))
				return false;
		}
		return true;
	}
	
	// Return route's real boundary rectangle, i.e., within given rectangle
	public void getRectangle(Rectangle2D.Double r)
	{
		// Each edge receives the same rectangle in turn, so whatever one edge writes into r is
		// seen by the next.
		for (Edge edge : edges)
			edge.getRectangle(r);
	}
	
	// Returns true if all route's edges allow vehicle class specified
	public boolean allowVehicleType(VehicleType vehicleType)
	{
		for (Edge edge : edges)
		{
			// Each edge is checked by the vehicle type's id; an empty route allows every type.
			if (!edge.allowVehicleType(vehicleType.id))
				return false;
		}
		return true;
	}
	
	//---------------------------------------------------------------------
	// Return command-line for generating routes by turning probabilities
	//---------------------------------------------------------------------
	public String generateRoutesByTurnProbabilities(String prjname)
	{
		String cmd = "jtrrouter ";		
		// The project name is used as --net and, with SUMO.ROUTES_SUFFIX appended, as
		// --output-file.
		cmd += " --flows=   --turns=  --net=" + prjname + " -b XX -e XX";		
		cmd += " --output-file=" + prjname + SUMO.ROUTES_SUFFIX;
		return cmd;
	}
	
	public String toXML()
	{
		StringBuilder sb = new StringBuilder("");
		sb.append("<route id=\"" + id + "\" color=\"" + color + "\" ");
		sb.append( "edges=\"" + getEdges() + "\"/>\n");
		// Vehicles and then flows follow the route element, each indented by three spaces and kept
		// in current list order, which sortVehiclesFlowsByStartTime can change.
		for (Vehicle vehicle : vehicles)
			sb.append("   " + vehicle.toXML());
		for (Flow flow : flows)
			sb.append("   " + flow.toXML());
		String s = new String(sb);
		return s;
	}
	
	public String toString()
	{
		String s = id;
		// The shared placeholder shows only its text. Any other route adds its length, e.g. r1
		// (1234.57 m.), using the default locale's decimal separator.
		if (this != Routes.routeNull)
			s += " (" + String.format("%.2f",length()) + " m.)";
		return s;
	}
	
	public void sortVehiclesFlowsByStartTime(VehicleComparator vComparator, FlowComparator fComparator)
	{
		// Sorts both lists in place, so later toXML and table output follow the new order.
		Collections.sort(vehicles, vComparator);
		Collections.sort(flows, fComparator);
	}
		
	//============================
	// MyTable utilities follow...
	//============================	
	public static final String HEADERS[] = {"#", "ID", "Color", "Distance (m)", "Vehicles", "Flows"};

	// define non-editable cols...
	public static final int NONEDITABLECOLS[] = {0, 1, 2, 3, 4, 5};
			
	/**
	 * Values are placed in the order of HEADERS, and every column index is listed in
	 * NONEDITABLECOLS. The first column is the 1-based row number.
	 */
	public Object[] buildRowTable(int row)
	{
		int ncols = HEADERS.length;
		Object[] data = new Object[ncols];
		
		data[0] = "" + (row + 1);
		data[1] = id;
		data[2] = color;
		data[3] = String.format("%.2f",length());
		data[4] = this.vehicles.size();
		data[5] = this.flows.size();
		return data;
	}
	
	public int fill(MyTable table)
	{	
		Edge lastEdge = null;
		table.removeAllRows();
		int row = 0;
		
		for (Edge edge : edges)
		{
			// build row data, i.e., equivalent to a SUMO edge			
			Object[] data = edge.buildRowTable(row, lastEdge);		
			table.appendRow(data, true);
			lastEdge = edge;
			row++;
		}
		if (table.getNumRows() > 0)
			table.selectRow(0);
		return table.getNumRows();
	}
}
