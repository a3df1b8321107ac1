/*
 * Describes one trip by its start and end edges, departure time, colour and an optional ordered
 * list of via edges, and writes itself as a SUMO trip element.
 */
package calneto.backend;

import java.util.ArrayList;

import util.Colors;

public class Trip {
    public String id;
    public double depart;
    public Edge fromEdge;
    public Edge toEdge;
    public ArrayList <Edge> via;
    public Colors color;

    public Trip (String id, Edge fromEdge, Edge toEdge, double depart, Colors color) {
        this.id = id;
        this.fromEdge = fromEdge;
        this.toEdge = toEdge;
        this.via = new ArrayList<>();
        this.depart = depart;
        this.color = color;
    }

    public void setDepart (double depart) {
        this.depart = depart;
    }

    public void setColor (Colors color) {
        this.color = color;
    }

    public void addIntermediateEdge (Edge edge) {
        via.add(edge);
    }

    public String toXML () {
        StringBuilder sb = new StringBuilder("");
        // fromEdge and toEdge must be set, since their ids are read. The colour is written through
        // its toString.
        sb.append("<trip id=\""+id+"\" from=\""+fromEdge.id+"\" to=\""+toEdge.id+"\"");
        sb.append(" depart=\""+depart+"\" color=\""+color+"\"");

        // The via attribute appears only when intermediate edges exist. It lists their ids in the
        // order they were added, separated by single spaces, e.g. via="e1 e2".
        if (!via.isEmpty()) {
            boolean first = true;
            sb.append(" via=\"");
            for (Edge edge : via) {
                if (!first)
                    sb.append(" ");
                first = false;
                sb.append(edge.id);
            }
            sb.append("\"");
        }
        sb.append("/>\n");

        String s = new String(sb);
        return s;
    }
}
