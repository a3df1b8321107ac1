/*
 * Scenario backed by an OpenStreetMap box. setLatLong or setUTM builds a new map and shares its
 * UTM rectangle as the scenario area, and loadXML then fills the map's nodes and ways.
 * randomPosition returns a node on a loaded way or, while no ways are loaded, a point inside the
 * rectangle, and the containment tests delegate to that rectangle.
 */
package calneto.osm;

import java.awt.geom.Point2D;

import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

public class ScenarioOSM extends Scenario
{
    // object fields:
    public OpenStreetMap osm;

    // constructors:
    public ScenarioOSM() {
        this(0, "scenario");
    }
    public ScenarioOSM(long seed, String name) {
        this(seed, name, 38.26615, -0.69742, 38.28310, -0.67708);
    }
    public ScenarioOSM(long seed, String name, double south, double west, double north, double east) {
        super(seed, name);
        // The super constructor runs first, so rng and name exist before the map is built.
        setLatLong(name, south, west, north, east);
    }
    
    // methods:
    public void setLatLong(String name, double south, double west, double north, double east) {
        // A new map discards any nodes and ways loaded earlier, so loadXML must run again after
        // the box changes.
        osm = new OpenStreetMap(name, south, west, north, east);
        this.area = osm.area;
        this.utilizarBuffer = false;
    }
    
    public void setUTM(String name, double x_min, double y_min, double x_max, double y_max, 
            double margin, int zoneNumber, char zoneLetter, int ellipsoid) 
    {
        UTMCoordinates utm_sw = new UTMCoordinates(zoneNumber, zoneLetter, x_min - margin, y_min - margin);
        // Unlike the OpenStreetMap UTM constructor, this takes the ellipsoid from the caller, and
        // both corners share one zone.
        GeodeticCoordinates geo_sw = LatLongUTM.UTMtoLL(ellipsoid, utm_sw);
        UTMCoordinates utm_ne = new UTMCoordinates(zoneNumber, zoneLetter, x_max + margin, y_max + margin);
        GeodeticCoordinates geo_ne = LatLongUTM.UTMtoLL(ellipsoid, utm_ne);
        double west = geo_sw.longitude;
        double south = geo_sw.latitude;
        double east = geo_ne.longitude;
        double north = geo_ne.latitude;
        setLatLong(name, south, west, north, east);
    }
    
    public void loadXML(String filename) {
        // For example, elche becomes elche.osm.xml; the boolean returned by osm.loadXML is
        // dropped.
        if (!filename.endsWith(".osm.xml")) filename += ".osm.xml";
        osm.loadXML(filename);
    }
    
    @Override
    public Point2D randomPosition() {
        
        int numVias = osm.edges.size();
        Point2D position;
        // Offsets within width and height are stepped from corner p0 toward p1 on each axis; for
        // example, p0.x=700500 and p1.x=700000 give signoX=-1, so x falls between 700500 and
        // 700000.
        if (numVias == 0) {
            double x = rng.random(0, osm.area.width);
            double y = rng.random(0, osm.area.height);
            int signoX = (osm.area.p0.getX() < osm.area.p1.getX() ? 1: -1);
            int signoY = (osm.area.p0.getY() < osm.area.p1.getY() ? 1: -1);
            x = osm.area.p0.getX() + signoX * x;
            y = osm.area.p0.getY() + signoY * y;
            position = new Point2D.Double(x, y);
        }
        else {
            // A way is picked by index and then a node on it, so nodes on short ways, and nodes
            // shared by several ways, are drawn more often.
            int v = (int) rng.random(0, numVias);
            OSM_Edge osm_edge = osm.edges.get(v);
            int numNodes = osm_edge.nodes.size();
            int n = (int) rng.random(0, numNodes);
            OSM_Node osm_node = osm_edge.nodes.get(n);
            position = osm_node.getPoint();
        }
        return(position);
    }
    
    @Override
    public boolean containsPosition(Point2D position) {
        return(osm.area.inside(position));
    }
    
    @Override
    public boolean containsPosition(double x, double y) {
        return(osm.area.inside(x, y));
    }
    
    @Override
    public String toString() {
        return("(" + osm.area.width + "x" + osm.area.height + ")");
    }

    
    /**
     * Capacity of the two int coordinate arrays below, which each scenario object allocates.
     */
    static final int MAX_NODES_PER_WAY = 2000;
    int [] xPoints = new int[MAX_NODES_PER_WAY];
    int [] yPoints = new int[MAX_NODES_PER_WAY];

}
