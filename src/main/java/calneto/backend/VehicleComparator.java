package calneto.backend;

import java.util.Comparator;

/**
 * Orders vehicles by their depart time.
 */
public class VehicleComparator implements Comparator<Vehicle> {
    public int compare(Vehicle a, Vehicle b) {
        return Double.compare(a.depart, b.depart);
    }
}
