/*
 * Holds a project's traffic demand as vehicle types, routes, vehicles, flows and trips, and
 * converts the first four to and from a SUMO routes file. loadXML reads vehicle types, then
 * routes, then vehicles, then flows, so later elements can find the types and routes read before
 * them. Route edge ids are looked up in the parent SUMO's network, so that network must already be
 * loaded. A route that names an unknown edge is dropped and counted into a warning, and the load
 * still succeeds. toXML walks routes.list and writes the vehicle types used there, followed by
 * each route; load and save never touch trips.
 */
package calneto.backend;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.Colors;
import util.MyXML;
import util.Util;

public class TrafficDemand {
    // parent
    SUMO sumo;

    // children
    public Vehicles vehicles;
    public VehicleTypes vehicletypes;
    public Flows flows;
    public Routes routes;
    public Trips trips;

    // XML Load data
    private int totalUnknownEdges;
    private int ignoredRoutes;
    private String loadErrorMessage;
    /**
     * Cleared by init and by a successful loadXML; set from outside through setChanged.
     */
    private boolean changed;

    public TrafficDemand (SUMO sumo) {
        this.sumo = sumo;

        vehicles = new Vehicles();
        vehicletypes = new VehicleTypes();
        flows = new Flows();
        routes = new Routes(sumo);
        trips = new Trips(sumo);
        changed = false;
    }
    // Sets every vector to empty
    public void init () {
        vehicles.init();
        vehicletypes.init();
        flows.init();
        routes.init();
        trips.init();
        changed = false;
    }

    public String getLoadErrorMessage() {
        return loadErrorMessage;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean getChanged() {
        return changed;
    }

    /**
     * Load traffic demand from SUMO file.
     * @param filename_xml		Name of file
     * @return	True on success; otherwise, false.
     */
    public boolean loadXML (String filename_xml) {
        Route route = null;
        totalUnknownEdges = 0;
        ignoredRoutes = 0;
        // Stays empty after a clean load. On failure it holds the parser's message or a root-tag
        // message, and it holds a warning when routes were ignored.
        loadErrorMessage = "";

        // Parse XML file
        MyXML xml = new MyXML();
        if (!xml.open(filename_xml)) {
            loadErrorMessage = xml.getErrorMessage();
            return false;
        }

        // Check root tag
        String s = xml.getRoot();
        if (!s.equalsIgnoreCase("routes")) {
            loadErrorMessage = "Root node is '"+s+"' but it should be 'routes'";
            return false;
        }

        // Get vtype tags
        NodeList listXML = xml.getElements("vType");
        int n = listXML.getLength();
        // Types are cleared first. A repeated id in the file updates the same object. Any
        // attribute left out keeps its current value: the field default for a new type (such as
        // length 5), or the earlier value for a repeated id.
        vehicletypes.init();

        for (int i=0; i<n; i++) {
            Element elementXML = MyXML.getElement(listXML, i);
            s = MyXML.getParam(elementXML, "id", "");
            VehicleType vtype = vehicletypes.search(s);
            if (vtype==null) {
                vtype = new VehicleType();
                vehicletypes.list.add(vtype);
            }
            vtype.id = s;
            vtype.length = MyXML.getParam(elementXML, "length", vtype.length);
            vtype.maxSpeed = MyXML.getParam(elementXML, "maxSpeed", vtype.maxSpeed);
            vtype.accel = MyXML.getParam(elementXML, "accel", vtype.accel);
            vtype.decel = MyXML.getParam(elementXML, "decel", vtype.decel);
            vtype.sigma = MyXML.getParam(elementXML, "sigma", vtype.sigma);
        }

        // Get routes in <route> tags
        listXML = xml.getElements("route");
        n = listXML.getLength();
        routes.list.clear();
        for (int i=0; i<n; i++) {
            Element elementXMLRoute = MyXML.getElement(listXML, i);
            s = MyXML.getParam(elementXMLRoute, "id", "");
            // Routes without an id are skipped, and for a repeated id only the first route is
            // kept.
            if (s==null || s.isEmpty())
                continue;

            if (routes.search(s)==null) {
                route = new Route();
                route.id = s;

                // Get route color
                String color = MyXML.getParam(elementXMLRoute, "color", "orange");
                // A route without a color attribute is looked up as "orange".
                route.color = Colors.search(color);

                // Get edge sequence
                String edges = MyXML.getParam(elementXMLRoute, "edges", "");
                int unknownEdges = loadXML_edges(edges, route.edges);
                // A route is kept only when every edge id is known. loadXML_edges returns -1 for
                // an empty edges attribute, so such a route is ignored too, and the -1 is added to
                // the unknown-edge total. Example: one route with 2 unknown ids plus one route
                // with no edges give totalUnknownEdges 1 and ignoredRoutes 2.
                if (unknownEdges==0)
                    routes.list.add(route);
                else {
                    totalUnknownEdges += unknownEdges;
                    ignoredRoutes++;
                }
            }
        }
        // Get vehicles data
        listXML = xml.getElements("vehicle");
        n = listXML.getLength();
        // Vehicles and flows are rebuilt from scratch. Each one is added to its list before its
        // attributes are read.
        vehicles.list.clear();
        for (int i=0; i<n; i++) {
            Element elementXML = MyXML.getElement(listXML, i);
            Vehicle vehicle = new Vehicle();
            vehicles.list.add(vehicle);

            vehicle.id = MyXML.getParam(elementXML, "id", vehicle.id);
            String type = MyXML.getParam(elementXML, "type", "");
            vehicle.type = vehicletypes.search(type);
            String color = MyXML.getParam(elementXML, "color", "");
            vehicle.color = Colors.search(color);
            // Attributes left out keep the values the new Vehicle already holds.
            vehicle.depart = MyXML.getParam(elementXML, "depart", vehicle.depart);

            // Get routeid by attribute or subelement
            route = null;
            s = MyXML.getParam(elementXML, "route", "");
            // A route attribute takes precedence over a nested route element, and only the first
            // nested element is read.
            if (s!=null && !s.isEmpty()) {
                route = routes.search(s);
                vehicle.setRoute(route);
            } else {
                NodeList listXMLRoute = xml.getSubElements(elementXML, "route");
                int nRoutes = listXMLRoute.getLength();
                if (nRoutes > 0) {
                    Element elementXMLRoute = MyXML.getElement(listXMLRoute, 0);
                    // A nested route without an id takes the vehicle's id. If a route with that id
                    // already exists, it is reused and the nested edges are not read.
                    s = MyXML.getParam(elementXMLRoute, "id", vehicle.id);
                    route = routes.search(s);
                    if (route == null) {
                        route = new Route();
                        route.id = s;

                        // Get route color
                        color = MyXML.getParam(elementXMLRoute, "color", "orange");
                        route.color = Colors.search(color);

                        // Get edge sequence
                        String edges = MyXML.getParam(elementXMLRoute, "edges", "");
                        int unknownEdges = loadXML_edges(edges, route.edges);
                        if (unknownEdges==0)
                            routes.list.add(route);
                        else {
                            totalUnknownEdges += unknownEdges;
                            ignoredRoutes++;
                        }
                    }
                    // The route is assigned even when unknown edges kept it out of routes.list,
                    // and toXML only walks routes.list.
                    vehicle.setRoute(route);
                }
            }
        }
        // Get flows data
        listXML = xml.getElements("flow");
        n = listXML.getLength();
        flows.list.clear();
        for (int i=0; i<n; i++) {
            Element elementXML = MyXML.getElement(listXML, i);
            Flow flow = new Flow();
            flows.list.add(flow);

            flow.id = MyXML.getParam(elementXML, "id", flow.id);
            String type = MyXML.getParam(elementXML, "type", "");
            flow.type = vehicletypes.search(type);
            String color = MyXML.getParam(elementXML, "color", "");
            flow.color = Colors.search(color);
            flow.number = MyXML.getParam(elementXML, "number", flow.number);
            flow.begin = MyXML.getParam(elementXML, "begin", flow.begin);
            flow.end = MyXML.getParam(elementXML, "end", flow.end);
            flow.vehsPerHour = MyXML.getParam(elementXML, "vehsPerHour", flow.vehsPerHour);
            flow.period = MyXML.getParam(elementXML, "period", flow.period);
            flow.probability = MyXML.getParam(elementXML, "probability", flow.probability);

            // Get routeid by attribute or subelement
            route = null;
            s = MyXML.getParam(elementXML, "route", "");
            if (s!=null && !s.isEmpty()) {
                route = routes.search(s);
                flow.setRoute(route);
            } else {
                NodeList listXMLRoute = xml.getSubElements(elementXML, "route");
                int nRoutes = listXMLRoute.getLength();
                if (nRoutes > 0) {
                    Element elementXMLRoute = MyXML.getElement(listXMLRoute, 0);
                    // An unnamed nested route of flow "f1" gets the id "route-flow-f1".
                    s = MyXML.getParam(elementXMLRoute, "id", "route-flow-"+flow.id);
                    route = routes.search(s);
                    if (route==null) {
                        route = new Route();
                        route.id = s;

                        // Get route color
                        color = MyXML.getParam(elementXMLRoute, "color", "orange");
                        route.color = Colors.search(color);

                        // Get edge sequence
                        String edges = MyXML.getParam(elementXMLRoute, "edges", "");
                        int unknownEdges = loadXML_edges(edges, route.edges);
                        if (unknownEdges==0)
                            routes.list.add(route);
                        else {
                            totalUnknownEdges += unknownEdges;
                            ignoredRoutes++;
                        }
                    }
                    flow.setRoute(route);
                }
            }
        }
        // Ignored routes only produce a warning; the method still returns true.
        if (ignoredRoutes>0 || totalUnknownEdges>0)
            loadErrorMessage = "There are "+totalUnknownEdges+" unknown edges; "+ignoredRoutes+" routes have been ignored.\n"+
                    "If you have already load a network file, check traffic demand file and network file.";

        changed = false;
        return true;
    }
    /**
     * Get edge objects in 'edges' list from ids contained in edges_text
     * @param edges_text	Sequence of ids of edges
     * @param edges			List of edges
     * @return				Number of unknown ids, or -1 if edges_text is empty
     */
    private int loadXML_edges (String edges_text, ArrayList edges) {
        int unknownEdges = 0;
        // The target list is cleared before anything else, so it ends up empty when edges_text is
        // null or empty.
        edges.clear();
        if (edges_text==null || edges_text.isEmpty())
            return -1;

        // Splitting on single whitespace characters gives empty tokens for repeated spaces, and
        // the trim check skips them. Example: "a  b c" with b unknown fills edges with a and c and
        // returns 1.
        String[] ids = edges_text.split("\\s");
        for (int i=0; i<ids.length; i++) {
            if (!ids[i].trim().isEmpty()) {
                Edge edge = sumo.network.edges.searchBinary(ids[i]);
                if (edge!=null)
                    edges.add(edge);
                else {
                    System.err.println("Unknown edge: "+ids[i]);
                    unknownEdges++;
                }
            }
        }
        return unknownEdges;
    }

    /**
     * Save traffic demand in SUMO file.
     * @param filename_xml		Name of file
     * @return	True on success; otherwise, false.
     */
    public boolean saveXML(String filename_xml) {
        boolean ok = true;
        String s = toXML();
        // Returns whatever writeTextFile reports.
        ok = Util.writeTextFile(filename_xml, s);
        return ok;
    }

    /**
     * Get string that representing traffic demand return in XML format.
     * @return Travel demand in XML format.
     */
    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        ArrayList<VehicleType> vTypes = new ArrayList<VehicleType>();

        // Get active vTypes
        for (Route route : routes.list) {
            for (Vehicle vehicle : route.vehicles) {
                VehicleType vtype = vehicle.type;
                // A vehicle of unknown type (null) uses SUMO's default type.
                if (vtype != null && !vTypes.contains(vtype))
                    vTypes.add(vtype);
            }
            for (Flow flow : route.flows) {
                VehicleType vtype = flow.type;
                if (vtype != null && !vTypes.contains(vtype))
                    vTypes.add(vtype);
            }
        }
        sb.append("<?xml version=\"1.0\"?>\n\n");
        sb.append("<routes> <!-- The opening tag -->\n\n");

        sb.append("   <!-- Vehicle types -->\n");
        for (VehicleType vtype : vTypes) {
            // VehicleType.toXML already ends its line with a newline.
            sb.append("   "+vtype.toXML());
        }
        sb.append("\n");
        sb.append("   <!-- Routes + associated vehicles & flows -->\n");
        for (Route route : routes.list) {
            sb.append("   "+route.toXML()+"\n");
        }
        sb.append("</routes> <!-- The closing tag -->\n");

        String s = new String(sb);
        return s;
    }
}
