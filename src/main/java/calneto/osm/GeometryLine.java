package calneto.osm;

import java.awt.geom.Point2D;

/**
 * Line as y = m*x + c; a vertical line keeps m = INFINITE and c holds its constant x.
 */
class GeometryLine {

	public double m; // slope
	public double c; // intercept

	// line equation

	public GeometryLine(double m, double c) {
		this.m = m;
		this.c = c;
	}

	// line equation from 2 points

	public GeometryLine(Point2D p1, Point2D p2) {
		this(new GeometrySegment(p1, p2));
	}

	// line equation from segment

	public GeometryLine(GeometrySegment seg) {

		// vertical segment
		if (seg.isVertical()) {
			// Here c is the x of the vertical line, not a y-intercept.
			m = Geometry.INFINITE;
			c = seg.p1.getX();
		} // other segments
		else {
			// The segment was not vertical within DELTA, so the x difference is at least DELTA and
			// never zero.
			m = (seg.p2.getY() - seg.p1.getY()) / (seg.p2.getX() - seg.p1.getX());
			// Example: (10,10) to (20,20) gives m = 1, c = 0.
			c = seg.p1.getY() - m * seg.p1.getX();
		}
	}

	// is vertical?

	public boolean isVertical() {
		return (m == Geometry.INFINITE);
	}

	// is horizontal ?

	public boolean isHorizontal() {
		return (Math.abs(m) < Geometry.DELTA);
	}

	// intersection between line and another line

	public Point2D intersection(GeometryLine r2) {
		return intersection(this, r2);
	}

	// intersection between two lines

	public static Point2D intersection(GeometryLine r1, GeometryLine r2) {

		// both vertical
		if ((r1.m == Geometry.INFINITE) && (r2.m == Geometry.INFINITE)) {
			// Two vertical lines give null even when they coincide.
			return null;
		}

		double x;
		double y;

		// r1 vertical
		if (r1.m == Geometry.INFINITE) {
			x = r1.c;
			y = r2.m * x + r2.c;
		} // r2 vertical
		else if (r2.m == Geometry.INFINITE) {
			x = r2.c;
			y = r1.m * x + r1.c;
		} // regular intersection
		else {
			// parallel or coincident
			if (Math.abs(r1.m - r2.m) < Geometry.DELTA) {
				// Parallel and coincident lines both give null.
				return null;
			}
			// compute intersection
			x = (r1.c - r2.c) / (r2.m - r1.m);
			y = r1.m * x + r1.c;
		}

		// final intersection
		Point2D p = new Point2D.Double(x, y);

		return p;
	}

	// representation string

	@Override
	public String toString() {

		String s = "y = " + Geometry.f2.format(m) + "x + " + Geometry.f2.format(c);

		return s;
	}

}
