package calneto.osm;

import java.awt.geom.Point2D;

/**
 * A simple segment defined by two Point2D coordinates
 */
public class GeometrySegment {

	/**
	 * distance, azimuth and radians are computed once at construction; reassigning p1 or p2 does
	 * not refresh them, while distance() recomputes.
	 */
	public Point2D p1; // origin point
	public Point2D p2; // destination point
	public double distance; // distance between p1 and p2
	public double azimuth; // azimuth (p1 -> p2)
	public double radians; // radians (p1 -> p2)

	// constructor from 2 points
	public GeometrySegment(double x1, double y1, double x2, double y2) {

		this.p1 = new Point2D.Double(x1, y1);
		this.p2 = new Point2D.Double(x2, y2);
		this.distance = Geometry.dist2points(p1, p2);
		this.azimuth = azimuth();
		// Azimuth 0 points toward decreasing y and 90 toward increasing x, turning clockwise when
		// y grows downward.
		this.radians = azimuth2radians(azimuth);
	}

	// constructor from 2 points
	public GeometrySegment(Point2D p1, Point2D p2) {
		this(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	// constructor from point, azimuth and distance
	public GeometrySegment(Point2D p1, double azimuth, double distance) {

		// Cloned so the segment does not share the caller's point.
		this.p1 = (Point2D) p1.clone();
		this.azimuth = azimuth;
		this.distance = distance;
		this.radians = azimuth2radians(azimuth);

		// Example: p1=(10,10), azimuth 90, distance 50 gives radians 0 and p2=(60,10); azimuth 0
		// gives (10,-40).
		double x = p1.getX() + distance * Math.cos(radians);
		double y = p1.getY() - distance * Math.sin(radians);

		this.p2 = new Point2D.Double(x, y);
	}

	public double distance() {

		double d = Geometry.dist2points(p1, p2);

		return d;
	}

	public boolean isVertical() {

		// A near-vertical segment within DELTA counts as vertical, which keeps GeometryLine from
		// dividing by a tiny x difference.
		return (Math.abs(p2.getX() - p1.getX()) < Geometry.DELTA);
	}

	public boolean isHorizontal() {

		return (Math.abs(p2.getY() - p1.getY()) < Geometry.DELTA);
	}

	// is point inside this segment ?

	public boolean inside(Point2D p) {

		// Bounding-box test widened by DELTA in either endpoint order; it does not check that p
		// lies on the segment's line, so callers pass points already on it.
		if ((p.getX() + Geometry.DELTA >= p1.getX()) && (p.getX() - Geometry.DELTA <= p2.getX())
				|| (p.getX() - Geometry.DELTA <= p1.getX()) && (p.getX() + Geometry.DELTA >= p2.getX())) {
			if ((p.getY() + Geometry.DELTA >= p1.getY()) && (p.getY() - Geometry.DELTA <= p2.getY())
					|| (p.getY() - Geometry.DELTA <= p1.getY()) && (p.getY() + Geometry.DELTA >= p2.getY())) {

				return true;
			}
		}
		return false;
	}

	// intersection with another segment

	public Point2D intersection(GeometrySegment s2) {
		return intersection(this, s2);
	}

	// intersection with another segment

	public static Point2D intersection(GeometrySegment s1, GeometrySegment s2) {

		GeometryLine r1 = new GeometryLine(s1);
		GeometryLine r2 = new GeometryLine(s2);

		Point2D pos = r1.intersection(r2);

		// no intersection
		if (pos == null) {
			// Parallel, coincident and two vertical segments give null even if they overlap.
			return null;
		}

		// if point inside both segments
		if (s1.inside(pos) && s2.inside(pos)) {
			return pos;
		}

		// intersection outside one or both segments
		return null;
	}

	// azimuth to radians

	public static double azimuth2radians(double azimuth) {

		// Example: azimuth 135 gives -45, wrapped to 315 degrees; azimuth 0 gives 90.
		double degrees = 90 - azimuth;

		if (degrees < 0) {
			degrees += 360;
		}

		double radians = Math.toRadians(degrees);

		return radians;
	}

	// radians to azimuth

	public static double radians2azimuth(double radians) {

		double degrees = Math.toDegrees(radians);

		// The inverse of azimuth2radians: 90 degrees gives azimuth 0, and 315 gives 135.
		double azimuth = 90 - degrees;

		if (azimuth < 0) {
			azimuth += 360;
		}

		return azimuth;
	}

	// azimuth of the segment called "this"

	public double azimuth() {

		double azimuth = 0;

		// horizontal segment
		if (isHorizontal()) {
			// Checked first, so a zero-length segment gets 270.
			azimuth = p1.getX() < p2.getX() ? 90 : 270;
			return azimuth;
		}

		// vertical segment
		if (isVertical()) {
			azimuth = p1.getY() < p2.getY() ? 180 : 0;
			return azimuth;
		}

		// azimuth for non-horizontal and non-vertical segment

		// length of "opposite cathetus" (CO, "Cateto Oposto")
		// length of "adjacent cathetus" (CA, "Cateto Adjacente")

		double diffX = Math.abs(p1.getX() - p2.getX());
		double diffY = Math.abs(p1.getY() - p2.getY());

		// tangent opposite / adjacent
		double tan = diffX / diffY;

		double atan = Math.atan(tan);

		double alfa = Math.toDegrees(atan);

		int cuad = cuadrante(p1, p2);

		switch (cuad) {
			case 1:
				azimuth = 0 + alfa;
				break;
			case 2:
				azimuth = 180 - alfa;
				break;
			case 3:
				azimuth = 180 + alfa;
				break;
			case 4:
				azimuth = 360 - alfa;
				break;
		}

		return azimuth;
	}

	// return the cuadrante (up-right, down-right, down-left, up-left) of the
	// azimuth of p2 relatively to p1

	public static int cuadrante(Point2D p1, Point2D p2) {

		// invalid positions
		if ((p1 == null) || (p2 == null)) {
			return 0;
		}

		if (p2.getX() > p1.getX()) {
			if (p2.getY() <= p1.getY()) {
				return 1;
			} else {
				return 2;
			}
		} else {
			if (p2.getY() > p1.getY()) {
				return 3;
			} else {
				return 4;
			}
		}
	}

	// representation string

	@Override
	public String toString() {

		String s = "(" + Geometry.f4.format(p1.getX()) + "," + Geometry.f4.format(p1.getY()) + ") - ("
				+ Geometry.f4.format(p2.getX()) + "," + Geometry.f4.format(p2.getY()) + ")";

		return s;
	}

}
