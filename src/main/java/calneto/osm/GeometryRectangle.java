/*
 * Rectangle held as two corner points plus width and height, built from a size, a corner and size,
 * two corners, or a latitude/longitude bounding box converted to UTM. The corners keep the order
 * they were given in, so inside accepts either ordering on each axis and the two negative methods
 * report which way the corners run.
 */
package calneto.osm;

import java.awt.geom.Point2D;

import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

public class GeometryRectangle {

	// two points
	public Point2D p0;
	public Point2D p1;

	// dimensions
	public double width;
	public double height;

	// constructor

	public GeometryRectangle(double width, double height) {

		// two points
		this.p0 = new Point2D.Double(0, 0);
		// With only a size the first corner sits at the origin, and a negative width or height
		// puts p1 before p0 on that axis.
		this.p1 = new Point2D.Double(width, height);

		// dimensions
		this.width = width;
		this.height = height;
	}

	public GeometryRectangle(Point2D p0, double width, double height) {

		// two points
		this.p0 = new Point2D.Double(p0.getX(), p0.getY());
		// The size is added to the corner, so corner (5,5) with 10x4 gives p1 at (15,9).
		this.p1 = new Point2D.Double(p0.getX() + width, p0.getY() + height);

		// dimensions
		this.width = width;
		this.height = height;
	}

	public GeometryRectangle(Point2D p0, Point2D p1) {

		// two points
		this.p0 = new Point2D.Double(p0.getX(), p0.getY());
		this.p1 = new Point2D.Double(p1.getX(), p1.getY());

		// dimensions
		this.width = Math.abs(p1.getX() - p0.getX());
		this.height = Math.abs(p1.getY() - p0.getY());
	}

	public GeometryRectangle(double south, double west, double north, double east) {

		// Geodetic (lat,lng) coordinates

		GeodeticCoordinates geocoord_topleft = new GeodeticCoordinates(north, west);
		// The top-left corner comes from north and west, the bottom-right from south and east, and
		// both use the same first argument to LLtoUTM.
		UTMCoordinates utmcoord_topleft = LatLongUTM.LLtoUTM(23, geocoord_topleft);

		GeodeticCoordinates geocoord_bottomright = new GeodeticCoordinates(south, east);
		UTMCoordinates utmcoord_bottomright = LatLongUTM.LLtoUTM(23, geocoord_bottomright);

		// UTM (x,y) coordinates

		Point2D topleft = utmcoord_topleft.getPoint();
		Point2D bottomright = utmcoord_bottomright.getPoint();

		// two points
		this.p0 = new Point2D.Double(topleft.getX(), topleft.getY());
		this.p1 = new Point2D.Double(bottomright.getX(), bottomright.getY());

		// dimensions
		this.width = Math.abs(bottomright.getX() - topleft.getX());
		this.height = Math.abs(bottomright.getY() - topleft.getY());
	}

	// contains a Position?
	public boolean inside(Point2D position) {
		return inside(position.getX(), position.getY());
	}

	// contains a Position?
	public boolean inside(double x, double y) {

		// Edges count as inside, and x = 15 passes both for corners at x 10 and 20 and for corners
		// at x 20 and 10.
		boolean insideX = ((x >= p0.getX()) && (x <= p1.getX())) || ((x >= p1.getX()) && (x <= p0.getX()));
		boolean insideY = ((y >= p0.getY()) && (y <= p1.getY())) || ((y >= p1.getY()) && (y <= p0.getY()));

		if (insideX && insideY) {
			return true;
		}

		return false;
	}

	public boolean negativeEasting() {
		// True when x decreases going from p0 to p1.
		return (p0.getX() > p1.getX());
	}

	public boolean negativeNorthing() {
		// True when northing grows from p0 to p1; in the bounding-box constructor p0 is the
		// northern corner, so there it is false.
		return (p1.getY() > p0.getY()); // UTM coordinate system
	}

	// representation string

	@Override
	public String toString() {
		// Only p0 is formatted to four decimals; width and height are appended unformatted.
		String s = "p0=(" + Geometry.f4.format(p0.getX()) + "," + Geometry.f4.format(p0.getY()) + ") " + width
				+ "x" + height;
		return s;
	}
}
