package calneto.backend;

import java.util.Comparator;

/**
 * Orders trips by their depart time.
 */
public class TripComparator implements Comparator<Trip> {
    public int compare(Trip a, Trip b) {
        return Double.compare(a.depart, b.depart);
    }
}
