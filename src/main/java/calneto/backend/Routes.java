/*
 * Holds the project's routes and finds them by id. It works out the next naming prefix and index
 * from ids shaped prefix-number, and fills UI widgets with the routes. It reaches into the SUMO
 * object's traffic demand for the vehicle and flow comparators used to sort each route, and to
 * detach a vehicle from every route.
 */
package calneto.backend;

import java.awt.List;
import java.util.ArrayList;

import javax.swing.JComboBox;

import util.Util;
import util.gui.MyTable;

@SuppressWarnings("rawtypes")
public class Routes
{
	/**
	 * Back-reference used to reach the traffic demand's comparators and route list.
	 */
	private SUMO sumo;
	public ArrayList<Route> list;
	/**
	 * Static placeholder shared by all instances and never added to list here; Route.toString
	 * recognises it by identity.
	 */
	public static final Route routeNull = new Route("<Select route>");
		
	public Routes(SUMO sumo)
	{
		this.sumo = sumo;
		list    = new ArrayList<Route>();
	}
	
	public void init()
	{
		list.clear();
	}
	
	
	//----------------------------------------------------	
	// Search route by route's ID (text string)
	//----------------------------------------------------
	public Route search(String id)
	{
		// Unlike Nodes.search, the id is not trimmed; matching ignores case.
		if ((id == null) || (id.isEmpty()))
			return null;
		for (Route route : list)
		{
			if (route.id.equalsIgnoreCase(id))
				return route;
		}
		return null;
	}
	
	//-------------------------------------------------	
	// Returns prefix of last route added.
	//-------------------------------------------------
	public String getLastPrefix()
	{
		// An empty list gives vehicle. A last id of bus-3 gives bus, while ids like r1 or a-b-c
		// give route.
		if (list.size()==0)
			return "vehicle";
		
		Route route = list.get(list.size()-1);
		String[] id = route.id.split("-");
		if (id.length == 2)
			return id[0];
		else
			return "route";
	}
	
	//-------------------------------------------------------	
	// Returns maxIndex of routes sharing same [prefix].
	//-------------------------------------------------------
	public int getLastIndex(String prefix)
	{
		int index, maxIndex = -1;
		
		for (Route route : list)
		{
			if (route.id.indexOf('-') < 0)
				continue;
			String[] id = route.id.split("-");
			// Only ids that split into exactly two parts count. With routes r-2, r-5 and x-9,
			// prefix r yields 5. An id like r- splits into one part because split drops trailing
			// empty strings, and no match at all leaves -1.
			if (id.length == 2)
			{
				if (id[0].equalsIgnoreCase(prefix))
				{
					index = Util.parseInt(id[1]);
					if (index > maxIndex)
						maxIndex = index;
				}
			}
		}
		return maxIndex;
	}
			
	// Fill given JComboBox component
	@SuppressWarnings("unchecked")
	public int fill(JComboBox comp)
	{
		comp.removeAllItems();
		for (Route route : list)
			comp.addItem(route);
		return list.size();
	}
	
	// Fill given awt.List component
	public int fill(List comp)
	{
		comp.removeAll();
		for (Route route : list)
			comp.add(route.toString());
		return list.size();
	}
	
	// Fill given MyTable component
	public int fill(MyTable table)
	{	
		table.removeAllRows();
		int row = 0;
		
		for (Route route : list)
		{
			// build row data, i.e., equivalent to a route
			Object[] data = route.buildRowTable(row);		
			// Rows are numbered from zero here; Route.buildRowTable shows them 1-based.
			table.appendRow(data, true);
			row++;
		}
		if (table.getNumRows() > 0)
			table.selectRow(0);
		return table.getNumRows();
	}
	
	public String toString()
	{
		String s = "" + list.size() + " routes";
		return s;
	}
	
	//---------------------------------------------------------------------
	// Sort vehicles and flows of every route by their departure time.
	//---------------------------------------------------------------------
	public void sortByDepartTime()
	{
		// Both comparators come from the traffic demand, so that object must be set up before
		// sorting.
		VehicleComparator vComparator = sumo.trafficDemand.vehicles.getComparator();
		FlowComparator fComparator = sumo.trafficDemand.flows.getComparator();
		
		for (Route route : list)
			route.sortVehiclesFlowsByStartTime(vComparator, fComparator);
	}
		
	//---------------------------------------------------------------
	// Leave this vehicle out of ANY existing route.
	//---------------------------------------------------------------
	public void removeVehicle(Vehicle vehicle)
	{		
		// Walks sumo.trafficDemand.routes.list rather than this object's own list. Each route
		// removes the vehicle only if it holds it.
		for (Route route : sumo.trafficDemand.routes.list)
			route.removeVehicle(vehicle);
	}
}
