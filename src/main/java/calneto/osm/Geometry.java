/*
 * Static helpers shared by the other geometry classes: a tolerance and a sentinel constant, two
 * number formats used in display strings, and euclidean, manhattan and tchebychev distances
 * between 2D points, each offered for raw coordinates and for Point2D.
 */
package calneto.osm;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;

public class Geometry {

	// constants

	public static final double INFINITE = 999999;
	/**
	 * Tolerance for treating near-equal coordinates or slopes as equal, so a gap of 0.000005
	 * counts as zero.
	 */
	public static final double DELTA = 0.00001;

	// formats

	public static final DecimalFormat f2 = new DecimalFormat("#,##0.00");
	public static final DecimalFormat f4 = new DecimalFormat("#,##0.0000");

	// euclidean distance

	public static double dist2points(double x1, double y1, double x2, double y2) {

		double dist = Point2D.distance(x1, y1, x2, y2);

		return dist;
	}

	public static double dist2points(Point2D p1, Point2D p2) {

		double dist = p1.distance(p2);

		return dist;
	}

	// manhattan distance

	public static double dist2points_manhattan(double x1, double y1, double x2, double y2) {

		// Sum of both axis gaps; for (10,10) and (20,20) this is 10 + 10 = 20, against about 14.14
		// euclidean.
		double dist = Math.abs(x1 - x2) + Math.abs(y1 - y2);

		return dist;
	}

	public static double dist2points_manhattan(Point2D p1, Point2D p2) {

		double dist = Math.abs(p1.getX() - p2.getX()) + Math.abs(p1.getY() - p2.getY());

		return dist;
	}

	// tchebychev distance

	public static double dist2points_tchebychev(double x1, double y1, double x2, double y2) {

		// Largest single-axis gap; for (10,10) and (20,20) both gaps are 10, so the result is 10.
		double dist = Math.max(Math.abs(x1 - x2), Math.abs(y1 - y2));

		return dist;
	}

	public static double dist2points_tchebychev(Point2D p1, Point2D p2) {

		double dist = Math.max(Math.abs(p1.getX() - p2.getX()), Math.abs(p1.getY() - p2.getY()));

		return dist;
	}

}
