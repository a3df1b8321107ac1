/*
 * Holds one lane of a road network: id, index, speed, length, width, a polyline shape and optional
 * allow and disallow lists. The shape points feed the bounding-box helpers and the shape attribute
 * of the lane element written by toXML. allowVehicleType reads the same allow and disallow text.
 */
package calneto.backend;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class Lane {
   String id;
   int index;
   double speed;
   double length;
   public double width;
   ArrayList<Point2D.Double> shape;
   public String allowed_text;
   public String disallowed_text;
   
   public Lane() {
      shape = new ArrayList<Point2D.Double>();
   }

   public Lane(String id, int index, double speed, double length) {
      this.id = id;
      this.index = index;
      this.speed = speed;
      // Lengths below 0.1 are raised to 0.1.
      this.length = (length < 0.1 ? 0.1f : length);

      shape = new ArrayList<Point2D.Double>();
   }

   public void addShapePoint(Point2D.Double p) {
      shape.add(p);
   }

   public boolean allowVehicleType(String name) {

      boolean allow = true;

      // When an allow list is set it decides alone, and disallow is ignored. Matching is by
      // substring, so "bus" also matches an allow text of "bus/city".
      if (allowed_text != null) allow = (allowed_text.indexOf(name) >= 0);
      else if (disallowed_text != null) allow = (disallowed_text.indexOf(name) < 0);
      else allow = true;

      return allow;
   }

   public String toXML() {
      StringBuilder sb = new StringBuilder("");


      sb.append("<lane id=\"" + id + "\" index=\"" + index + "\" speed=\"" + speed + "\" length=\"" + length + "\"");

      if (shape.isEmpty() == false) {
         sb.append(" shape=\"");

         boolean first = true;

         // Points are written as x,y pairs separated by spaces.
         for (Point2D p : shape) {
            if (!first) sb.append(" ");
            first = false;
            sb.append(p.getX() + "," + p.getY()); //todo: coordinates in Coord format
         }
         sb.append("\"");
      }

      if (allowed_text != null) {
         sb.append(" allow=\"");
         sb.append(allowed_text);
         sb.append("\"");
      }

      if (disallowed_text != null) {
         sb.append(" disallow=\"");
         sb.append(disallowed_text);
         sb.append("\"");
      }

      sb.append("/>\n");

      String s = new String(sb);
      return s;
   }

   public String toString() {
      String s = "" + id;
      return s;
   }

   public boolean insideBBOX(Rectangle2D.Double bbox) {
      // An empty shape counts as inside.
      for (Point2D.Double p : shape) {
         if (!bbox.contains(p)) return false;
      }
      return true;
   }

   public void getRectangle(Rectangle2D.Double r) {
      double xmin = r.x;
      double ymin = r.y;
      double xmax = r.x + r.width;
      double ymax = r.y + r.height;

      // A negative width or height marks r as empty, so the first point seeds it; otherwise r
      // grows to also cover the shape. E.g. r=(0,0,-1,-1) with points (2,3) and (5,1) gives x=2,
      // y=1, width=3, height=2.
      boolean first = (r.width < 0 || r.height < 0);

      for (Point2D.Double p : shape) {
         if (first) {
            xmin = xmax = p.x;
            ymin = ymax = p.y;
            first = false;
         } else {
            if (p.x < xmin) xmin = p.x;
            if (p.y < ymin) ymin = p.y;
            if (p.x > xmax) xmax = p.x;
            if (p.y > ymax) ymax = p.y;
         }
      }

      r.x = xmin;
      r.y = ymin;
      r.width = xmax - xmin;
      r.height = ymax - ymin;
   }
}
