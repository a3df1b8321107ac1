/*
 * Manual driver that runs the geometry classes on the corners of a 10x10 square: distances,
 * segments from points or from azimuth and distance, containment, segment and line intersections,
 * and azimuths. Results are only stored in locals, never printed or checked.
 */
package calneto.osm;

import java.awt.geom.Point2D;

class GeometryTest {

	public static void main(String[] args) {

		// POINT2D

		Point2D p1 = new Point2D.Double(10, 10);
		// From p1, p2 is horizontal, p3 vertical and p4 diagonal.
		Point2D p2 = new Point2D.Double(20, 10);
		Point2D p3 = new Point2D.Double(10, 20);
		Point2D p4 = new Point2D.Double(20, 20);

		// METODOS DA CLASSE GEOMETRIA

		// distancias euclidiana / manhattan / tchebychev

		double dist;

		// distancia euclidiana
		dist = Geometry.dist2points(p1, p2);
		// Euclidean gives 10, 10 and about 14.14.
		dist = Geometry.dist2points(p1, p3);
		dist = Geometry.dist2points(p1, p4);

		// distancia manhattan
		dist = Geometry.dist2points_manhattan(p1, p2);
		// Manhattan gives 10, 10 and 20.
		dist = Geometry.dist2points_manhattan(p1, p3);
		dist = Geometry.dist2points_manhattan(p1, p4);

		// distancia tchebychev
		dist = Geometry.dist2points_tchebychev(p1, p2);
		// Tchebychev gives 10, 10 and 10.
		dist = Geometry.dist2points_tchebychev(p1, p3);
		dist = Geometry.dist2points_tchebychev(p1, p4);

		// METODOS DA CLASSE SEGMENT

		// horizontal
		GeometrySegment s1 = new GeometrySegment(p1, p2);

		// vertical
		GeometrySegment s2 = new GeometrySegment(p1, p3);

		// nao-horizontal, nao-vertical
		GeometrySegment s3 = new GeometrySegment(p1, p4);

		// segmentos definidos por azimute e distancia
		GeometrySegment s4 = new GeometrySegment(p1, 0, 50);
		// Azimuth 45 becomes 45 degrees, so p2 is about (45.36, -25.36).
		GeometrySegment s5 = new GeometrySegment(p1, 45, 50);
		GeometrySegment s6 = new GeometrySegment(p1, 90, 50);
		GeometrySegment s7 = new GeometrySegment(p1, 135, 50);
		GeometrySegment s8 = new GeometrySegment(p1, 180, 50);
		// Azimuth 270 becomes 180 degrees, so p2 is about (-40, 10).
		GeometrySegment s9 = new GeometrySegment(p1, 270, 50);

		GeometrySegment s0 = new GeometrySegment(p1, 135, 50);

		// inside
		boolean inside;
		inside = s1.inside(p1);
		inside = s1.inside(p2);
		// s1 keeps y at 10, so p3 and p4 are outside while p1 and p2 are inside.
		inside = s1.inside(p3);
		inside = s1.inside(p4);

		// intersection
		Point2D intersect1 = s1.intersection(s2);
		// Lines y = 10 and y = x meet at (10,10), inside both segments.
		Point2D intersect2 = s1.intersection(s3);

		// azimuth
		double azi0 = s1.azimuth();
		// s1 gives 90; s2 gives 180 because its y increases.
		double azi1 = s2.azimuth();
		// tan 1 gives 45 degrees, and quadrant 2 turns it into 135.
		double azi2 = s3.azimuth();
		// s4 gives 0, since its tiny x offset falls under DELTA and it counts as vertical.
		double azi3 = s4.azimuth();
		double azi4 = s5.azimuth();
		double azi5 = s6.azimuth();
		double azi6 = s7.azimuth();
		double azi7 = s8.azimuth();
		double azi8 = s9.azimuth();
		double azi9 = s0.azimuth();

		// METODOS DA CLASSE LINE

		// r1 - horizontal
		GeometryLine r1 = new GeometryLine(p1, p2);

		// r2 - vertical
		GeometryLine r2 = new GeometryLine(p1, p3);

		// r3 nao-horizontal e nao-vertical, r4 vertical, r5 horizontal
		GeometryLine r3 = new GeometryLine(p1, p4);
		// r4 is x = 20, r5 is y = 20.
		GeometryLine r4 = new GeometryLine(p2, p4);
		GeometryLine r5 = new GeometryLine(p3, p4);

		// intersections
		Point2D inter0 = r1.intersection(r2);
		Point2D inter1 = r1.intersection(r3);
		// r4 is vertical, so x = 20 and y = 10.
		Point2D inter2 = r1.intersection(r4);
		// Equal slopes, so null.
		Point2D inter3 = r1.intersection(r5);
		// Both vertical, so null.
		Point2D inter4 = r2.intersection(r4);
		// x = (0 - 20) / (0 - 1) = 20, giving (20,20).
		Point2D inter5 = r3.intersection(r5);

	}
}
