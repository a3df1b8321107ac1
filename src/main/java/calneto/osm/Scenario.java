/*
 * Abstract base for a rectangular area in which elements are placed. It owns a seeded random
 * generator, a name, a step counter, a clock, the area rectangle and x/y bounds, and it leaves
 * random placement and containment tests to subclasses. A subclass must set area before
 * negativeEasting or negativeNorthing is called.
 */
package calneto.osm;

import java.awt.geom.Point2D;

import util.RNG;

/**
 * <pre><b>Description:</b>
 * The abstract class <code>Scenario</code> provides methods related to a 
 * scenario in which elements move.
 * </pre>
 */
public abstract class Scenario
{
    // object fields:
    public RNG rng;
    public String name;
    double time;
    int t;
    GeometryRectangle area;
    public double x_min, x_max, y_min, y_max;
    public boolean utilizarBuffer;

    // constructors:
    public Scenario() {
        this(0L, "scenario");
    }
    public Scenario(long seed, String name) {
        this.rng = new RNG(seed);
        this.name = name;
        this.time = 0.0;
        this.t = 0;
        this.utilizarBuffer = false;
    }

    // methods:
    public void init() {
        t = 0;
        y_max = 0.0; y_min = 0.0; x_max = 0.0; x_min = 0.0;
    }

    public boolean negativeEasting() {
        // True when corner p0 has a larger x than corner p1.
        return(area.p0.getX() > area.p1.getX());
    }

    public boolean negativeNorthing() {
        return(area.p1.getY() > area.p0.getY());
    }

    public abstract Point2D randomPosition();
    
    public abstract boolean containsPosition(Point2D position);
    
    public abstract boolean containsPosition(double x, double y);
    
}
