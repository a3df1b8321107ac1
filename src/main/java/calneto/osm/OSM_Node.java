package calneto.osm;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import util.gps.GeodeticCoordinates;
import util.gps.UTMCoordinates;

public class OSM_Node {

	// node id
	long id;

	// list of edges
	ArrayList<OSM_Edge> edges = new ArrayList<>();

	// position

	GeodeticCoordinates geocoord; // GPS (lat,lon)

	UTMCoordinates utmcoord; // cartesian coordinate

	// tags

	String name;

	// transport

	String amenity;

	String highway;
	boolean traffic_signals;
	boolean bus_stop;
	boolean crossing;

	// representation string

	@Override
	public String toString() {

		// name must be non-null; an empty name prints only the id.
		String s = "" + id;

		if (name.length() > 0) {
			s += " - " + name;
		}

		return s;
	}

	public Point2D getPoint() {

		// Needs utmcoord set first; geocoord alone is not used here.
		Point2D p = utmcoord.getPoint();

		return p;
	}
}
