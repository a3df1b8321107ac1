/*
 * Keeps a project's trips in one list. Trips can be found by id, shown in a Swing combo box or an
 * AWT list, sorted with this object's own TripComparator, and written out as a trips file.
 */
package calneto.backend;

import java.awt.List;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;

import util.Util;

public class Trips {
    private SUMO sumo;
    public ArrayList<Trip> list;
    private TripComparator comparator;

    public Trips (SUMO sumo) {
        this.sumo = sumo;
        this.list = new ArrayList<Trip>();
        this.comparator = new TripComparator();
    }
    public void init () {
        this.list.clear();
    }
    public Trip search (String id) {
        // A null or empty id finds nothing. Otherwise the first trip whose id matches, ignoring
        // case, is returned.
        if (id==null || id.isEmpty())
            return null;
        for (Trip trip : list)
            if (trip.id.equalsIgnoreCase(id))
                return trip;
        return null;
    }
    public int fill (JComboBox comp) {
        // Clears the box first and adds the Trip objects themselves; the trip count is returned.
        comp.removeAllItems();
        for (Trip trip : list)
            comp.addItem(trip);
        return list.size();
    }
    public int fill (List comp) {
        comp.removeAll();
        for (Trip trip : list)
            comp.add(trip.toString());
        return list.size();
    }
    public String toString() {
        String s = ""+list.size()+" trips";
        return s;
    }
    public void sortByStartTime() {
        // Sorts list in place with the same comparator that getComparator hands out.
        Collections.sort(list, comparator);
    }
    public TripComparator getComparator() {
        return comparator;
    }
    public String toXML () {
        // Each trip line already ends with a newline from Trip.toXML.
        StringBuilder sb = new StringBuilder("<trips> <!-- The opening tag -->\n");
        for (Trip trip : list) 
        	sb.append("   "+trip.toXML());
        sb.append("</trips> <!-- The closing tag -->\n");
        String s = new String(sb);
        return s;
    }
    public boolean saveXML(String filename_xml) {
        boolean ok = true;
        String s = toXML();
        ok = Util.writeTextFile(filename_xml, s);
        return ok;
    }
}
