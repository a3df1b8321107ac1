/*
 * Lists the SUMO vehicle classes, each with its external name and a bit mask, and converts between
 * names and constants.
 */
package calneto.backend;

import java.awt.Choice;

/**
 * Vehicle classes
 */
public enum VehicleClasses {
    /**
     * Apart from ignoring, whose mask is 0, each mask is a distinct power of two from 1 up to
     * 16777216, so classes can be combined with bitwise OR without overlap.
     */
    ignoring ("ignoring",0),
    /**
     * The constant is privated but its external name is "private"; it is the only constant whose
     * name differs.
     */
    privated ("private",1),
    emergency ("emergency",2),
    authority ("authority",4),
    army ("army",8),
    vip ("vip",16),
    passenger ("passenger",32),
    hov ("hov",64),
    taxi ("taxi",128),
    bus ("bus",256),
    coach ("coach",512),
    delivery ("delivery",1024),
    truck ("truck",2048),
    trailer ("trailer",4096),
    tram ("tram",8192), // tram in street traffic
    rail_urban ("rail_urban",16384), // tram on separate tracks
    rail ("rail",32768), // "train"
    rail_electric ("rail_electric",65536), // electric train
    motorcycle ("motorcycle",131072),
    moped ("moped",262144),
    bicycle ("bicycle",524288),
    pedestrian ("pedestrian",1048576),
    evehicle ("evehicle",2097152),
    ship ("ship",4194304),
    custom1 ("custom1",8388608),
    custom2 ("custom2",16777216);

    private String name;
    private int mask;

    VehicleClasses (String name, int mask) {
        this.name = name;
        this.mask = mask;
    }

    public double getMask() {
        return mask;
    }

    /**
     * Fills the choice with every class name in declaration order and returns how many there are.
     * It gives the same result whichever constant it is called on.
     */
    public int fill (Choice comp) {
        comp.removeAll();
        for (VehicleClasses c : VehicleClasses.values())
            comp.add(c.toString());
        return VehicleClasses.values().length;
    }

    public String toString() {
        String s = name;
        return s;
    }

    public VehicleClasses search(String name) {
        // Matches ignoring case against the external names, so "private" finds privated. Null is
        // returned when nothing matches, and name itself must not be null.
        for (VehicleClasses c : VehicleClasses.values())
            if (name.equalsIgnoreCase(c.name))
                return c;
        return null;
    }
}
