package calneto.osm;

import java.util.ArrayList;

public class OSM_Edge {

	// way id
	long id;

	// list of nodes
	ArrayList<OSM_Node> nodes = new ArrayList<>();

	// tags

	String name;
	String highway;

	// transport

	boolean oneway;
	boolean roundabout;

	int lanes;

	// amenities

	String amenity;
	boolean parking;

	// other areas

	String landuse;
	boolean greenarea;
	String leisure;

	// representation string

	@Override
	public String toString() {
		// name must be non-null here; an empty name prints only the id.
		String s = "" + id;
		if (name.length() > 0) {
			s += " - " + name;
		}
		return s;
	}
}
