/*
 * Keeps the edges of a network in a public list and offers linear and binary lookup by id, sorted
 * insertion, random choice, adjacency and nearest-edge queries, UI list filling and XML output.
 * searchBinary gives correct results only when the list is in the order of insertSorted and
 * comparator, ascending and case-sensitive by id; search works on any order but matches ids
 * case-insensitively.
 */
package calneto.backend;

import java.awt.List;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComboBox;

/* Edges can be kept sorted by ID to allow more efficient searching */
public class Edges {
    public ArrayList<Edge> list;
    /**
     * A probe edge whose id is overwritten on every searchBinary call and then compared by id.
     */
    private Edge edgeSearchBinary;

    public Edges() {
        edgeSearchBinary = new Edge();
        list = new ArrayList<Edge>();
    }

    /**
     * Trims the id and scans linearly with a case-insensitive match, returning the first hit; null
     * or blank input gives null.
     */
    public Edge search(String id) {
        if (id == null) {
            return null;
        }
        String idt = id.trim();
        if (idt.isEmpty()) {
            return null;
        }
        boolean bOk = false;
        Edge edge = null;
        for (int i = 0; !bOk && i < list.size(); i++) {
            edge = list.get(i);
            if (edge.id.equalsIgnoreCase(idt)) {
                bOk = true;
            }
        }
        if (bOk) {
            return edge;
        } else {
            return null;
        }
    }

    /**
     * Inserts before the first edge whose id compares greater; with ids a and c, inserting b
     * places it at index 1. It returns false and leaves the list unchanged on an exact id match,
     * and keeps order only if the list was already sorted.
     */
    public boolean insertSorted(Edge newEdge) {
        int i;
        int comp;
        int n = list.size();
        Edge edge;
        for (i = 0; i < n; i++) {
            edge = list.get(i);
            comp = edge.id.compareTo(newEdge.id);
            if (comp < 0) {
                continue;
            } else if (comp == 0) {
                return false; // Found
            } else {
                // new smaller than edge
                list.add(i, newEdge);
                return true;
            }
        }
        list.add(newEdge);
        return true;
    }

    /**
     * Unlike search, the match is exact and case-sensitive after trimming, and the list must
     * already be sorted by comparator.
     */
    public Edge searchBinary(String id) {
        Edge edge = null;
        if (id == null) {
            return null;
        }
        String idt = id.trim();
        if (idt.isEmpty()) {
            return null;
        }
        edgeSearchBinary.id = idt;

        int index = Collections.binarySearch(list, edgeSearchBinary, comparator);
        if (index >= 0) {
            edge = list.get(index);
        }
        return edge;
    }

    public Edge random() {
        int countEdges = this.list.size();
        if (countEdges == 0) {
            return null;
        }
        // Math.random is below 1, so the index stays within 0..count-1.
        int index = (int) (Math.random() * countEdges);
        Edge edge = list.get(index);
        return edge;
    }

    /**
     * Plain String.compareTo ordering, the same one insertSorted uses.
     */
    Comparator<Edge> comparator = new Comparator<Edge>() {
        @Override
        public int compare(Edge o1, Edge o2) {
            return o1.id.compareTo(o2.id);
        }
    };

    /**
     * Clears adj, then collects every other edge whose end node is edgeRef's start node, that is,
     * the edges leading into edgeRef; null arguments return 0 and leave adj untouched.
     */
    public int searchAdjacents(Edge edgeRef, ArrayList<Edge> adj) {
        if (edgeRef == null || adj == null) {
            return 0;
        }
        adj.clear();
        for (Edge edge : list) {
            if (edge == edgeRef) {
                continue;
            }
            if (edge.isAdjacent(edgeRef)) {
                adj.add(edge);
            }
        }
        return adj.size();
    }

    public Edge searchNearest(Point2D.Double p, double distmax) {
        return searchNearest(p.x, p.y, distmax);
    }

    /**
     * Returns null when no edge is closer than distmax. distmin starts at distmax and only
     * strictly smaller distances win, so an edge at exactly distmax is not chosen, and ties keep
     * the earlier edge: with distmax 20 and distances 15, 8, 8 the second edge wins.
     */
    public Edge searchNearest(double x, double y, double distmax) {
        Edge nearestEdge = null;
        double distmin = distmax;
        for (Edge edge : list) {
            double dist = edge.distance(x, y);
            if (dist > distmax) {
                continue;
            }
            if (dist < distmin) {
                distmin = dist;
                nearestEdge = edge;
            }
        }
        return nearestEdge;
    }

    public void clear() {
        list.clear();
    }

    public int fill(JComboBox comp) {
        comp.removeAllItems();
        for (Edge edge : list) {
            // Adds Edge objects themselves, so the combo box shows Edge.toString and its selection
            // yields an Edge.
            comp.addItem(edge);
        }
        return list.size();
    }

    public int fill(List comp) {
        comp.removeAll();
        for (Edge edge : list) {
            // The AWT List holds only strings, so each Edge's toString is added instead.
            comp.add(edge.toString());
        }
        return list.size();
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder("<edges> <!-- The opening tag -->\n");
        for (Edge edge : list) {
            sb.append("   " + edge.toXML());
        }
        sb.append("</edges> <!-- The closing tag -->\n");
        String s = new String(sb);
        return s;
    }

    @Override
    public String toString() {
        String s = ("" + list.size() + " edges");
        return s;
    }
}
