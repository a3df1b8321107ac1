/*
 * Serialises a BKerner car-following element: toXML writes the name suffix, inherited accel and
 * decel, then tau, k and phi as attributes of one self-closing tag ending in a newline.
 */
package calneto.backend;

class CarFollowingModel_BKerner extends CarFollowingModel {
    double tau = 1.0;
    /**
     * k and phi have no initializer, so they are written as 0.0 until assigned.
     */
    double k;
    double phi;

    public CarFollowingModel_BKerner() {
        super("BKerner");
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        sb.append("<carFollowing-" + elementName + " accel=\"" + accel + "\" decel=\"" + decel + "\"");
        sb.append(" tau=\"" + tau + "\" k=\"" + k + "\" phi=\"" + phi + "\"/>\n");
        String s = new String(sb);
        return s;
    }
}
