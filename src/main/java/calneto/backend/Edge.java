/*
 * Models one road edge of a network: its end nodes, optional polyline shape, lanes and attributes,
 * plus geometry helpers and output as XML, text and table rows. The id-taking constructors strip
 * forbidden characters. Lanes and shape points are added afterwards, and addLane keeps numlanes
 * equal to the lane count. fromNode and toNode are not set here and must be assigned before
 * distance, azimuth, adjacency, toString or getDescription are used. length() caches a length
 * taken from the first lane, and toString and buildRowTable both read it together with Navigation
 * bearings.
 */
package calneto.backend;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import util.gps.Navigation;

public class Edge {

    public String id;
    public String from;           // (definicion: idref: ID de la celda 'from'
                            // conectada a este segmento)
    public Node fromNode;
    public String to;           //  (definicion: idref: ID de la celda 'to'
                              // conectada a este segmento)
    public Node toNode;
    public double length;         // (definicion:  longitud del segmento, en metros;
                              //  si es 0 se considera como el primer carril)
    public EdgeType type;
    public String type_text;       // (definicion: Tipo de tramo)
    public ArrayList<Point2D.Double> shape;      //  (XXX.XX,YYY.YY X1,Y1 X2,Y2 ... )    
    public int numlanes;
    public ArrayList<Lane> lanes;
    public EdgeSpreadLanes spread_type;
    public String spread_type_text;
    public double width;
    public String name;
    public double endOffset;
    public double speed;            // (velocidad maxima en las celdas de esta calle, en mts
                        // / segs)
    public int priority;
    public double sidewalkWidth;
    public String allowed_text;       // (definicion: vClass = VehicleType)
    public String disallowed_text;       // (definicion: vClass = VehicleType)
    /**
     * Any of these characters is removed from an id by the constructor that takes one.
     */
    private static final String forbiddenChars = "_[] *:";
    /**
     * Two-decimal format used by toString, for example 123.456 becomes "123.46" and 7.5 becomes
     * "7.50".
     */
    private static final DecimalFormat f2 = new DecimalFormat("##0.00");


    /**
     * Leaves id and the nodes null; Edges uses an instance made this way as a binary-search probe.
     */
    public Edge() {
        lanes = new ArrayList<Lane>();
        shape = new ArrayList<Point2D.Double>();
    }

    /**
     * Delegates with priority 0.
     */
    public Edge(String id, String from, String to, int numlanes) {
        this(id, from, to, numlanes, 0);
    }

    public Edge(String id, String from, String to, int numlanes, int priority) {
        // Elimino caracteres invalidos
        this.id = "";
        // Copies the id character by character, skipping forbidden ones, so "a_b:1" becomes "ab1".
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (forbiddenChars.indexOf(c) < 0) {
                this.id += c;
            }
        }
        this.from = from;
        this.to = to;
        // numlanes is only a declared count here; lanes stays empty until addLane is called.
        this.numlanes = numlanes;
        this.priority = priority;
        lanes = new ArrayList<Lane>();
        shape = new ArrayList<Point2D.Double>();
    }

    public String getID() {
        return id;
    }

    public void addShapePoint(Point2D.Double p) {
        shape.add(p);
    }

    public void addLane(Lane lane) {
        lanes.add(lane);
        // Overwrites any count given to the constructor with the real number of lanes added.
        numlanes = lanes.size();
    }

    /**
     * True as soon as one lane accepts the vehicle type; an edge with no lanes returns false.
     */
    public boolean allowVehicleType(String name) {
        for (Lane lane : lanes) {
            if (lane.allowVehicleType(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdjacent(Edge e) {
        // Compares Node references, not ids, so it is true when e starts at the very node object
        // this edge ends at.
        if (e.fromNode == this.toNode) {
            return true;
        }
        return false;
    }

    /**
     * Clears the caller's list, then fills it with the outgoing edges of this edge's end node,
     * skipping this edge itself and repeated entries, and returns how many were added; toNode must
     * be set.
     */
    public int getAdjacents(ArrayList<Edge> edges) {
        edges.clear();
        for (Edge e : this.toNode.edgesOut) {
            if (e == this) {
                continue;
            }
            if (edges.contains(e)) {
                continue;
            }
            edges.add(e);
        }
        return edges.size();
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        sb.append("<edge id=\"" + id + "\" from=\"" + from + "\" to=\"" + to + "\"");
        sb.append(" length=\"" + length + "\" spread_type=\"" + spread_type + "\"");
        // With a type set, only the type id is written in place of numlanes, speed and priority.
        if (type == null) {
            sb.append(" numlanes=\"" + numlanes + "\" speed=\"" + speed + "\" priority=\"" + priority + "\"");
        } else {
            sb.append(" type=\"" + type.id + "\"");
        }
        if (!shape.isEmpty()) {
            sb.append(" shape=\"");
            boolean first = true;
            // Points are written as "x,y" separated by single spaces, for example "0.0,0.0
            // 10.5,2.0".
            for (Point2D p : shape) {
                if (!first) {
                    sb.append(" ");
                }
                first = false;
                sb.append(p.getX() + "," + p.getY());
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
        // An edge with lanes becomes an open element with one indented lane per line; without
        // lanes the tag self-closes.
        if (!lanes.isEmpty()) {
            sb.append(">\n");
            for (Lane lane : lanes) {
                sb.append("   " + lane.toXML() + "\n");
            }
            sb.append(" </edge>\n");
        } else {
            sb.append("/>\n");
        }
        String s = new String(sb);
        return s;
    }

    @Override
    public String toString() {
        // Yields text such as "E1 (123.46m) / " followed by the bearing string; calling length()
        // here may cache a lane length into the field.
        double azimuth = getAzimuth();
        String s = this.id;
        s += " (" + f2.format(this.length()) + "m)";
        s += " / " + Navigation.getBearingString(azimuth);
        return s;
    }

    public String getDescription() {
        // Dereferences fromNode and toNode, so both must be assigned.
        String s = "ID=" + this.id + " from node " + this.fromNode.id + " to " + this.toNode.id + "; length=" + this.length + "\n";
        s += "Type=" + this.type_text + ". Num. Lanes=" + this.numlanes + " speed=" + this.speed + " priority=" + this.priority + "\n";
        if (allowed_text != null && !allowed_text.isEmpty()) {
            s += " allowed=" + allowed_text + "\n";
        }
        if (disallowed_text != null && !disallowed_text.isEmpty()) {
            s += " disallowed_text=" + disallowed_text + "\n";
        }
        return s;
    }

    public double distance(double x, double y) {
        Point2D.Double p = new Point2D.Double(x, y);
        return this.distance(p);
    }

    /**
     * Returns the smallest distance from p to the edge's polyline, or 999999 when p lies outside
     * every segment's bounding box.
     */
    public double distance(Point2D.Double p) {

        boolean bOk = false;
        Point2D.Double p1 = null;
        Point2D.Double p2 = null;
        double distmin;
        int nPoints = this.shape.size();
        // Without shape points the edge is treated as one straight segment between its nodes.
        if (nPoints == 0) {
            p1 = new Point2D.Double(this.fromNode.x, this.fromNode.y);
            p2 = new Point2D.Double(this.toNode.x, this.toNode.y);
            distmin = this.distanceLinePoint(p1, p2, p, 10);
        } else {
            distmin = 999999;
            p1 = new Point2D.Double(this.fromNode.x, this.fromNode.y);
            // From the first node through every shape point to the last node.
            for (int i = 0; !bOk && i <= nPoints; i++) {
                p2 = (i < nPoints) ? this.shape.get(i) : new Point2D.Double(this.toNode.x, this.toNode.y);
                double dist = this.distanceLinePoint(p1, p2, p, 10);
                if (dist < distmin) {
                    distmin = dist;
                }
                p1 = p2;
            }
        }
        return distmin;
    }

    /**
     * Returns the perpendicular distance from p to the line through p1 and p2, but only if p lies
     * inside the segment's bounding box grown by margin on each side; otherwise it returns 999999.
     */
    private double distanceLinePoint(Point2D.Double p1, Point2D.Double p2, Point2D.Double p, int margin) {
        // A margin of 1 or less, zero and negative values included, is raised to 1.
        if (margin <= 1) {
            margin = 1;
        }
        int x0 = (int)(Math.min(p1.x, p2.x) - margin);
        int y0 = (int)(Math.min(p1.y, p2.y) - margin);
        int ancho = (int)( Math.abs(p2.x - p1.x) + margin * 2);
        int alto = (int)( Math.abs(p2.y - p1.y) + margin * 2);
        // Integer truncation of the corner and size can shift the box by up to one unit.
        Rectangle rectangulo = new Rectangle(x0, y0, ancho, alto);
        double dist;
        if (!rectangulo.contains(p)) {
            return 999999;
        }
        if (p2.x != p1.x) {
            // Projects p onto the line of slope m. For p1=(0,0), p2=(10,10) and p=(10,0): m=1,
            // x0=(0+10+0)/2=5, y0=5, and the distance is round(√50)=7.
            double m = (p2.y - p1.y) / (p2.x - p1.x);
            x0 = (int) ((m * (p.y - p1.y) + p.x + m * m * p1.x) / (m * m + 1));
            // The foot coordinates are truncated to whole units and the distance is rounded, so
            // results are integers.
            y0 = (int) (p1.y - m * p1.x + m * x0);
            dist = Math.round(Math.sqrt(Math.pow(p.x - x0, 2) + Math.pow(p.y - y0, 2)));
        } else {
            // A vertical segment has no finite slope, so the horizontal offset is the distance.
            dist = Math.abs(p.x - p1.x);
        }
        return dist;
    }

    /**
     * Returns the stored length when it is positive; otherwise it uses the first lane's length if
     * that is positive, else 0. The result is stored in the field, so a later call with a zero
     * result tries the lanes again.
     */
    public double length() {
        double len;
        if (this.length > 0) {
            len = this.length;
        } else {
            len = 0;
            if (this.lanes.size() > 0) {
                Lane lane = this.lanes.get(0);
                if (lane.length > 0) {
                    len += lane.length;
                }
            }
            this.length = len;
        }
        return len;
    }

    /**
     * With shape points, every point must lie in bbox and the node positions are not checked;
     * without them, every lane must report itself inside. No shape and no lanes gives true.
     */
    public boolean insideBBOX(Rectangle2D.Double bbox) {
        if (this.shape.size() == 0) {
            for (Lane lane : this.lanes) {
                if (!lane.insideBBOX(bbox)) {
                    return false;
                }
            }
        } else {
            for (Point2D.Double p : this.shape) {
                if (!bbox.contains(p)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Passes the same rectangle to each lane in turn, so the lanes update r one after another.
     */
    public void getRectangle(Rectangle2D.Double r) {
        for (Lane lane : this.lanes) {
            lane.getRectangle(r);
        }
    }

    /**
     * Uses only the two node positions, ignoring shape points, so a curved edge gets the bearing
     * of its chord.
     */
    public double getAzimuth() {
        double azimuth = Navigation.getAzimuth(fromNode.x, fromNode.y, toNode.x, toNode.y);
        return azimuth;
    }

    /**
     * Turns both azimuths into bearing sectors and asks Navigation for the instruction to move
     * from this edge onto the given one.
     */
    public String getNavInstructions(Edge edge) { 
        String navInstr = "";
        double azimuth0 = this.getAzimuth();
        int bearing0 = Navigation.getBearingSector(azimuth0);
        double azimuth1 = edge.getAzimuth();
        int bearing1 = Navigation.getBearingSector(azimuth1);
        navInstr = Navigation.getNavInstructions(bearing0, bearing1);
        return navInstr;
    }

    /**
     * Column order matches the indices that buildRowTable fills.
     */
    public static final String HEADERS[] = {
        "#", "ID", "Length (m)", "Bearing", "Navigation instructions"
    };
    /**
     * All five columns are read-only.
     */
    public static final int[] NONEDITABLECOLS = {0, 1, 2, 3, 4};

    /**
     * row is zero-based and shown one-based, so row 0 prints "1". last is the preceding edge on
     * the route; null leaves the instruction cell empty.
     */
    public Object[] buildRowTable(int row, Edge last) {
        String navInstr = "";
        int ncols = HEADERS.length;
        Object[] data = new Object[ncols];
        data[0] = (row+1) + "";
        data[1] = this.id;
        // String.format uses the default locale, so the decimal separator may be a comma.
        data[2] = String.format("%.2f", this.length());
        double azimuth = this.getAzimuth();
        data[3] = Navigation.getBearingString(azimuth);        
        if ( last != null) {
            navInstr = last.getNavInstructions(this);
        }        
        data[4] = navInstr;       
        return data;
    }
}
