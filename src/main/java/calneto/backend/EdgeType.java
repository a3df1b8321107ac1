/*
 * Describes a reusable road type, with lane count, speed, priority, flags, sidewalk width and
 * allowed or disallowed vehicle classes, and serialises it as a self-closing type tag. Edges that
 * reference a type write only its id, so the type's own tag carries these values.
 */
package calneto.backend;

import java.util.ArrayList;

public class EdgeType {

    // <type id="a" numlanes="2" speed="13.89" priority="78"/>
    String id;                      //ID 
    int numlanes;

    /* Speed in m/s */
    double speed;
    int priority;
    boolean oneway;
    boolean discard;
    public double sidewalkWidth;
    /**
     * Neither constructor creates the allowed or disallowed lists; both must be assigned before
     * the add methods or toXML are called.
     */
    public ArrayList<VehicleType> allowed;
    public String allowed_text;
    public ArrayList<VehicleType> disallowed;
    public String disallowed_text;

    public EdgeType() {
    }

    public EdgeType(String id, int numlanes, double speed, int priority) {
        this.id = id;
        this.numlanes = numlanes;
        this.speed = speed;
        this.priority = priority;
    }

    public void setOneway(boolean b) {
        this.oneway = b;
    }

    public void setDiscard(boolean b) {
        this.discard = b;
    }

    public void setVehicleClassAllowed(String name) {
    }

    /**
     * Appends without checking for duplicates, so a class added twice is written twice.
     */
    public void addVehicleClassAllowed(VehicleType vt) {
        this.allowed.add(vt);
    }

    public void addVehicleClassDisallowed(VehicleType vt) {
        this.disallowed.add(vt);
    }

    public String toXML() {

        StringBuilder sb = new StringBuilder("");
        sb.append("<type id=\"" + id + "\" numlanes=\"" + numlanes + "\"");
        sb.append(" speed=\"" + speed + "\" priority=\"" + priority + "\"");
        // Booleans are written as "true" or "false".
        sb.append(" oneway=\"" + oneway + "\" discard=\"" + discard + "\"");
        sb.append(" sidewalkWidth=\"" + sidewalkWidth + "\"");
        if (!this.allowed.isEmpty()) {
            sb.append(" allow=\"");
            boolean first = true;
            // Each vClass is separated by one space, so two classes give allow="a b"; the
            // attribute is left out when the list is empty.
            for (VehicleType t : this.allowed) {
                if (!first) {
                    sb.append(" ");
                }
                first = false;
                sb.append(t.vClass);
            }
            sb.append("\"");
        }
        if (!this.disallowed.isEmpty()) {
            sb.append(" disallow=\"");
            boolean first = true;
            for (VehicleType t : this.disallowed) {
                if (!first) {
                    sb.append(" ");
                }
                first = false;
                sb.append(t.vClass);
            }
            sb.append("\"");
        }
        sb.append("/>\n");
        String s = new String(sb);
        return s;


    }

    /**
     * Returns the bare id, which EdgeTypes.fill shows in the UI lists.
     */
    @Override
    public String toString() {
        String s = id;
        return s;
    }
}
