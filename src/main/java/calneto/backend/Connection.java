/*
 * Holds one link between two edges, given by edge ids, with an optional lane pair, and serialises
 * it as a self-closing connection tag.
 */
package calneto.backend;

public class Connection {
    String from; // (id of edge)
    String to; // (id of edge)
    int fromLane; // (-1= undefined, 0 is the far-right lane)
    int toLane; // (-1= undefined, 0 is the far-right lane)
    boolean pass; // (false=undefined)

    /**
     * Sets both lanes to -1, so toXML leaves out the lane attribute.
     */
    public Connection(String from, String to) {
        this(from, to, -1, -1, false);
    }

    public Connection(String from, String to, int fromLane, int toLane, boolean pass) {
        this.from = from;
        this.to = to;
        this.fromLane = fromLane;
        this.toLane = toLane;
        this.pass = pass;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        sb.append("<connection from=\"" + from + "\" to=\"" + to + "\"");
        // The lane attribute is written only when both lanes are zero or more, as "from:to"; for
        // example, 0 and 1 give lane="0:1".
        if (fromLane >= 0 && toLane >= 0) {
            sb.append(" lane=\"" + fromLane + ":" + toLane + "\"");
        }
        sb.append("/>\n");
        String s = new String(sb);
        return s;
    }
}
