/*
 * Holds one vehicle with its type, colour, departure time and route. It keeps the route's vehicle
 * list in step with its own route field, and renders itself as a SUMO vehicle element or as a
 * table row.
 */
package calneto.backend;

import util.Colors;

public class Vehicle {
    public String id;
    public VehicleType type;
    public Colors color;
    public Route route;
    public double depart;
    public int departlane;
    public double departpos;
    public double departspeed;
    public int arrivallane;
    public double arrivalpos;
    public double arrivalspeed;

    /**
     * Leaves type, colour and route null and depart at 0.
     */
    public Vehicle () {
    }
    public Vehicle (String id, VehicleType type) {
        this(id, type, Colors.YELLOW);
    }
    public Vehicle (String id, VehicleType type, Colors color) {
        this.id = id;
        this.type = type;
        this.color = color;
    }
    public void setDepart (double depart) {
        this.depart = depart;
    }
    public void setColor (Colors color) {
        this.color = color;
    }
    public void setRoute (Route route) {
        // The vehicle is removed from the old route before being added to the new one, so it
        // leaves the old route's list. Passing null only detaches it.
        if (this.route!=null)
            this.route.removeVehicle(this);
        this.route = route;
        if (this.route!=null)
            this.route.addVehicle(this);
    }
    public String toString() {
        String s = id+" (type="+type+";depart="+depart+")";
        return s;
    }
    public String toXML () {
        // Only id, type, colour, depart and route are written; the lane, position and speed fields
        // are not.
        StringBuilder sb = new StringBuilder("");
        // Type and colour are written through toString; VehicleType.toString gives its id, and a
        // null type or colour is left out, so SUMO uses its defaults.
        sb.append("<vehicle id=\""+id+"\""+(type==null ? "" : " type=\""+type+"\"")+(color==null ? "" : " color=\""+color+"\"")+" ");
        sb.append("depart=\""+depart+"\" ");
        // Without a route, no route attribute is written.
        if (route!=null)
            sb.append("route=\""+route.id+"\"");
        sb.append("/>\n");
        String s = new String(sb);
        return s;
    }
    public static final String[] HEADERS = {"#","ID","Type","Color","Depart (s)", "Route"};
    final public static int[] NONEDITABLECOLS = {0,1,2,3,4,5};

    public Object[] buildRowTable(int row) {
        int ncols = HEADERS.length;
        Object[] data = new Object[ncols];
        // Rows are numbered from 1, so row 0 shows "1"; every column is listed as non-editable.
        data[0] = (row+1)+"";
        data[1] = id;
        data[2] = type;
        data[3] = color;
        data[4] = depart;
        data[5] = route;
        return data;
    }
}
