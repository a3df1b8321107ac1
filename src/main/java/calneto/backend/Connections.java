/*
 * Collects Connection objects in a public list and serialises them inside one connections element.
 */
package calneto.backend;

import java.util.ArrayList;

public class Connections {
    public ArrayList<Connection> list;

    public Connections() {
        list = new ArrayList<Connection>();
    }

    /**
     * Each child line is indented by three spaces, and an empty list still yields the opening and
     * closing tags.
     */
    public String toXML() {
        StringBuilder sb = new StringBuilder("<connections> <!-- The opening tag -->\n");
        for (Connection c : list) {
            sb.append("   " + c.toXML());
        }
        sb.append("</connections> <!-- The closing tag -->\n");
        String s = new String(sb);
        return s;
    }

    @Override
    public String toString() {
        // Reports only the count, for example "3 connections".
        String s = ("" + list.size() + " connections");
        return s;
    }
}
