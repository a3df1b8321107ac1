/*
 * Holds a latitude/longitude box, downloads OpenStreetMap data or a rendered image of that box
 * into a local file, and parses an OSM XML file into linked nodes and ways. A constructor fixes
 * the box and derives a UTM rectangle for it. downloable validates the box. download builds a bbox
 * query, streams the reply to disk and leaves a readable text in downloadErrorMessage when
 * something fails. loadXML replaces the bounds, nodes and edges from a file; it reads nodes before
 * ways, so each way can be linked to node objects that already exist and each node back to its
 * ways. Every coordinate conversion in the class passes the same ellipsoid argument 23.
 */
package calneto.osm;

import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import util.MyXML;
import util.Util;
import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

public class OpenStreetMap
{
    // static fields:
    public static final String URL_XML1 = "https://api.openstreetmap.org/api/0.6/map";
    /**
     * The XML endpoints take only a bbox query, and the image endpoints also take scale and
     * format; download receives one of each and uses only the one the format needs.
     */
    public static final String URL_XML2 = "https://overpass-api.de/api/map";
    public static final String URL_IMG1 = "https://parent.tile.openstreetmap.org/cgi-bin/export";
    public static final String URL_IMG2 = "https://render.openstreetmap.org/cgi-bin/export";
    private static final int SCALE_IMAGE = 13584; // the scale of the downloaded imagery is about 1:13,584
    
    // object fields:
    // map name
    private String name = "";
    /**
     * Written by downloable and download and overwritten by each call; it is empty after a
     * successful validation and otherwise holds the text to show the user.
     */
    private String downloadErrorMessage = "";
    
    // area
    private double south = 0.0;
    /**
     * With south, these are the box bounds in degrees; download sends them in
     * west,south,east,north order and loadXML replaces them from the file's bounds element.
     */
    private double west = 0.0;
    private double north = 0.0;
    private double east = 0.0;
    
    // area boundaries
    public GeometryRectangle area;
    /**
     * geo_sw and geo_ne are assigned only by the UTM constructor, from the corners after the
     * margin is applied; the other constructors leave them null.
     */
    public GeodeticCoordinates geo_sw;
    public GeodeticCoordinates geo_ne;
    public UTMCoordinates utm_sw;
    public UTMCoordinates utm_ne;
    
    // map elements
    public ArrayList<OSM_Node> nodes;
    /**
     * loadXML fills these lists: each OSM_Edge lists its OSM_Node objects in way order, and each
     * node lists the edges that pass through it.
     */
    public ArrayList<OSM_Edge> edges;
    

    // constructors:
    public OpenStreetMap() {
        // The box spans about 0.01695 degrees of latitude by 0.02034 of longitude, and its query
        // string is bbox=-0.69742,38.26615,-0.67708,38.2831.
        this("Elche",38.26615, -0.69742, 38.28310, -0.67708);
    }
    /**
     * Bounds are not checked here; out-of-range or inverted values are only rejected by downloable
     * when a download starts.
     */
    public OpenStreetMap(String name, double south, double west, double north, double east)
    {
        this.name = name;
        
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;

        // The UTM rectangle is derived once from the degree bounds; ScenarioOSM reads this same
        // object as its area, and loadXML replaces it when the file has a bounds element.
        this.area = createArea(south, west, north, east);
        
        nodes = new ArrayList<>();
        edges = new ArrayList<>();
    }
    /**
     * geo_sw supplies south and west, and geo_ne supplies north and east.
     */
    public OpenStreetMap(String name, GeodeticCoordinates geo_sw, GeodeticCoordinates geo_ne) {
        this(name, geo_sw.latitude, geo_sw.longitude, geo_ne.latitude, geo_ne.longitude);
    }
    // the UTM corners are widened by 'margin' before converting them to latitude/longitude
    public OpenStreetMap(String name, UTMCoordinates utm_sw, UTMCoordinates utm_ne, double margin) {
        // Each corner keeps its own zone number and letter; for example, margin 100 turns a
        // south-west easting of 700000 into 699900 and a north-east easting of 701000 into 701100
        // before conversion.
        this.geo_sw = LatLongUTM.UTMtoLL(utm_sw.x - margin, utm_sw.y - margin, utm_sw.zoneNumber, utm_sw.zoneLetter, 23);
        this.geo_ne = LatLongUTM.UTMtoLL(utm_ne.x + margin, utm_ne.y + margin, utm_ne.zoneNumber, utm_ne.zoneLetter, 23);
        
        this.name = name;
        // The degree bounds are read back from the converted corners, so the stored box already
        // includes the margin.
        this.south = geo_sw.latitude;
        this.west = geo_sw.longitude;
        this.north = geo_ne.latitude;
        this.east = geo_ne.longitude;
        
        this.area = createArea(south, west, north, east);

        nodes = new ArrayList<>();
        edges = new ArrayList<>();
    }
    
    
    // methods:
    private GeometryRectangle createArea(double south, double west, double north, double east) {
        // The north-west corner becomes top-left and the south-east corner bottom-right; both are
        // projected to UTM before the rectangle is built, so its extent is in UTM units rather
        // than degrees.
        GeodeticCoordinates geocoord_topleft = new GeodeticCoordinates(north, west);
        GeodeticCoordinates geocoord_bottomright = new GeodeticCoordinates(south, east);
        UTMCoordinates utmcoord_topleft = LatLongUTM.LLtoUTM(23, geocoord_topleft);
        UTMCoordinates utmcoord_bottomright = LatLongUTM.LLtoUTM(23, geocoord_bottomright);
        Point2D topleft = utmcoord_topleft.getPoint();
        Point2D bottomright = utmcoord_bottomright.getPoint();
        GeometryRectangle area = new GeometryRectangle(topleft, bottomright);
        return(area);
    }
    
    /**
     * Ranges are checked before ordering, and the first rule that fails sets the message and
     * returns false. Equal bounds pass, for example south equal to north, while a box crossing the
     * 180th meridian with west greater than east is rejected.
     */
    public boolean downloable() {
        if (south < -90.0 || south > 90.0 || north < -90.0 || north > 90.0) {
            downloadErrorMessage = "The latitudes must be between -90 and 90.";
            return(false);
        }
        if (west < -180.0 || west > 180.0 || east < -180.0 || east > 180.0) {
            downloadErrorMessage = "The longitudes must be between -180 and 180.";
            return(false);
        }
        if (south > north) {
            downloadErrorMessage = "The south-west latitude should be less than the north-east one.";
            return(false);
        }
        if (west > east) {
            downloadErrorMessage = "The south-west longitude should be less than the north-east one.";
            return(false);
        }
        // Clears any earlier message, so getDownloadErrorMessage reflects only this check.
        downloadErrorMessage = "";
        return(true);
    }
    
    public String getDownloadErrorMessage() {
        return(downloadErrorMessage);
    }
    
    public String download(String urlXML, String urlIMG, String filename) throws OSM_Exception
    {
        // Uses the XML format with timeout 0, which leaves the connection's read timeout
        // untouched.
        String request = download(urlXML, urlIMG, filename, OSM_ExportFormat.OSM_XML, 0);
        return(request);
    }
    
    public String download(String urlXML, String urlIMG, String filename, 
            OSM_ExportFormat format, int timeout) throws OSM_Exception {
        
        // An invalid box returns an empty request without throwing, so callers must check the
        // result and the message.
        if (!downloable()) {
            System.err.println(downloadErrorMessage);
            return("");
        }
        
        // Double.toString drops trailing zeros, so a north of 38.28310 appears as 38.2831 in the
        // query.
        String bbox = "bbox=" + west + "," + south + "," + east + "," + north;
        String request = "";
        if (format == OSM_ExportFormat.OSM_XML) {
            request = urlXML + "?" + bbox;
        }
        else {
            // Image requests add the fixed scale and pass the format's extension as the format
            // name.
            request = urlIMG + "?" + bbox + "&scale=" + SCALE_IMAGE + "&format=" + format.extension;
        }
        // The full request goes to the clipboard before connecting, so the error messages below
        // can tell the user to paste it into a browser.
        Util.clipboardCopy(request);
        // For example, name elche with extension ext becomes elche.ext, while a name that already
        // ends in .ext is kept as it is.
        if (!filename.endsWith("." + format.extension))
            filename = filename + "." + format.extension;
        try {
            URL url = new URL(request);
            URLConnection con = url.openConnection();   // abre una conexion con la URL especificada.
            // The timeout is in milliseconds; zero or a negative value keeps the connection's
            // default.
            if (timeout > 0) con.setReadTimeout(timeout);
            // XML is copied line by line as UTF-8 text, and println writes each line with the
            // platform line separator; every other format is copied byte for byte.
            if (format == OSM_ExportFormat.OSM_XML) {
                // closed however the copy ends
                try (InputStream is = con.getInputStream();  // devuelve un InputStream para poder leer datos de esta conexion.
                     FileOutputStream fos = new FileOutputStream(filename)) {
                    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                    BufferedReader br = new BufferedReader(isr);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                    BufferedWriter bw = new BufferedWriter(osw);    // implements a buffering character-output stream
                    PrintWriter file = new PrintWriter(bw);
                    String line;
                    while ((line = br.readLine()) != null) {  // read a text line
                        file.println(line);
                    }
                    file.flush();   // pasa el buffer al stream
                    file.close();   
                    bw.close();
                    osw.close();
                    fos.close();
                    br.close();
                    isr.close();
                    is.close();
                }
            }
            else {
                // read returns how many bytes it actually filled, so only that many are written
                // from the 1024-byte buffer.
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                try (InputStream is = con.getInputStream();
                     FileOutputStream fos = new FileOutputStream(filename)) {
                    BufferedInputStream bis = new BufferedInputStream(is);  // implements a buffered input stream
                    BufferedOutputStream bos = new BufferedOutputStream(fos);   // implements a buffered output stream
                    while ((bytesRead = bis.read(buffer)) != -1) {  // read multiple bytes
                        bos.write(buffer, 0, bytesRead);
                    }
                    bos.flush();
                    bos.close();
                    fos.close();
                    bis.close();
                    is.close();
                }
            }
        }
        catch (UnknownHostException e) {
            // An unknown host is reported only through the message: request is cleared and the
            // method returns an empty string without throwing.
            downloadErrorMessage = "Check your Internet connection or try later.\n"
                              + "\n" + "Request:"
                              + "\n" + Util.left(request, 75) + "..."
                              + "\n" + "(fully copied to the clipboard; test it from your Internet navigator for more details)";
            request = "";
        }
        catch (Exception e) {
            
            // Any other failure rebuilds the message from the exception text, recognising the HTTP
            // status codes 400 and 509 in it, and ends by throwing OSM_Exception.
            downloadErrorMessage = "";
            if (e.getMessage().contains("code: 400")) {
                downloadErrorMessage += "Bad Request or server busy; try later.\n";
                if (format == OSM_ExportFormat.OSM_XML)
                    downloadErrorMessage += "\n";
                else
                    downloadErrorMessage += "(NOTE: calls to /cgi-bin/export may only be triggered by direct end-user action in OpenStreetMap website\n       http://www.openstreetmap.org/export).\n" + "\n";
            }
            else if (e.getMessage().contains("code: 509")) {
                downloadErrorMessage += "Too much data; bandwidth Limit Exceeded\n" + "\n";
            }
            downloadErrorMessage += "Request:"
                              + "\n" + Util.left(request, 75) + "..."
                              + "\n" + "(fully copied to the clipboard; test it from your Internet navigator for more details)";
            
            request = "";
            throw new OSM_Exception(downloadErrorMessage);
        }
        // On success the request URL that was used is returned.
        return(request);
    }
    
    /**
     * Replaces nodes and edges with the contents of an OSM XML file. Returns false when the file
     * cannot be read or parsed, or its root element is not osm.
     */
    public boolean loadXML(String filename)
    {
        try {
            File f = new File(filename);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // no external entities are resolved while parsing the map file
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(f);
            // normalize merges adjacent text nodes so that later reads see whole values.
            doc.getDocumentElement().normalize();    
            String s = doc.getDocumentElement().getNodeName();
            // A wrong root returns false before anything is cleared, so the earlier nodes and
            // edges stay.
            if (!s.equalsIgnoreCase("osm")) return(false);
            nodes.clear();
            edges.clear();

            // Only the first bounds element counts; without one the earlier box and area stay, and
            // a missing attribute reads as 0.0.
            NodeList list = doc.getElementsByTagName("bounds");
            if (list.getLength() > 0) {
                Node node = list.item(0);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    double minlat = MyXML.getParam(element, "minlat", 0.0);
                    double minlon = MyXML.getParam(element, "minlon", 0.0);
                    double maxlat = MyXML.getParam(element, "maxlat", 0.0);
                    double maxlon = MyXML.getParam(element, "maxlon", 0.0);
                    south = minlat;
                    west = minlon;
                    north = maxlat;
                    east = maxlon;
                    area = new GeometryRectangle(south, west, north, east);
                }
            }
            // getElementsByTagName searches the whole document, so node elements at any depth are
            // loaded, in document order.
            list = doc.getElementsByTagName("node");
            int n = list.getLength();
            for (int i = 0; i < n; i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    OSM_Node osm_node = new OSM_Node();
                    nodes.add(osm_node);
                    
                    // id keeps the OSM_Node default when the attribute is missing.
                    osm_node.id = MyXML.getParam(element, "id", osm_node.id);
                    double lat = MyXML.getParam(element, "lat", 0.0);
                    double lon = MyXML.getParam(element, "lon", 0.0);
                    osm_node.geocoord = new GeodeticCoordinates(lat, lon);
                    // Each node receives both degree and UTM coordinates while it is loaded.
                    osm_node.utmcoord = LatLongUTM.LLtoUTM(23, osm_node.geocoord);
                    // getTagValue returns an empty string for an absent tag, so a missing or empty
                    // tag leaves the field at its default.
                    s = getTagValue(element, "name");
                    if (s != null && s.length() > 0) osm_node.name = s;
                    s = getTagValue(element, "amenity");
                    if (s != null && s.length() > 0) osm_node.amenity = s;
                    s = getTagValue(element, "highway");
                    if (s != null && s.length() > 0) {
                        osm_node.highway = s;
                        // Each flag matches one highway value, ignoring case, so at most one of
                        // the three is set.
                        osm_node.traffic_signals = s.equalsIgnoreCase("traffic_signals");
                        osm_node.bus_stop = s.equalsIgnoreCase("bus_stop");
                        osm_node.crossing = s.equalsIgnoreCase("crossing");
                    }
                    
                }
            }
            list = doc.getElementsByTagName("way");
            n = list.getLength();
            for (int i = 0; i < n; i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    OSM_Edge osm_edge = new OSM_Edge();
                    s = element.getAttribute("id"); osm_edge.id = Long.parseLong(s);
                    // Each referenced id is found by a linear scan over all loaded nodes. Ids with
                    // no loaded node are skipped, so a way can end up with fewer nodes than nd
                    // elements, or with none.
                    ArrayList<Long> nodes_id = getLongList(element, "nd", "ref");
                    for (Long l: nodes_id) {
                        long id = l;
                        for (OSM_Node osm_node: nodes) {
                            if (osm_node.id == id) {
                                osm_edge.nodes.add(osm_node);   // Every 'way' feature in OSM consists of two or more 'nd' (node) elements.
                                // A node that appears twice in one way, as in a closed ring, gets
                                // that way added to its list twice.
                                osm_node.edges.add(osm_edge);
                                break;
                            }
                        }
                    }
                    s = getTagValue(element, "name");
                    if (s != null && s.length() > 0) osm_edge.name = s;
                    s = getTagValue(element, "highway");
                    if (s != null && s.length() > 0) osm_edge.highway = s;
                    s = getTagValue(element, "oneway");
                    // Only the value yes sets oneway; any other value, such as -1, leaves it
                    // false.
                    if (s != null && s.length() > 0 && s.equalsIgnoreCase("yes")) osm_edge.oneway = true;
                    s = getTagValue(element, "junction");
                    if (s != null && s.length() > 0 && s.equalsIgnoreCase("roundabout")) osm_edge.roundabout = true;
                    s = getTagValue(element, "lanes");
                    // A non-numeric value such as "2;3" keeps the default number of lanes.
                    if (s != null && s.length() > 0) {
                        try { osm_edge.lanes = Integer.parseInt(s); } catch (NumberFormatException e) { }
                    }
                    s = getTagValue(element, "amenity");
                    if (s != null && s.length() > 0) {
                        osm_edge.amenity = s;
                        osm_edge.parking = s.equalsIgnoreCase("parking");
                    }
                    s = getTagValue(element, "landuse");
                    if (s != null && s.length() > 0) {
                        osm_edge.landuse = s;
                        // Any landuse value marks the way as a green area.
                        osm_edge.greenarea = true;
                    }
                    s = getTagValue(element, "leisure");
                    if (s != null && s.length() > 0) osm_edge.leisure = s;
                    
                    // An edge is added only after all its tags are read, and edges keep document
                    // order.
                    edges.add(osm_edge);
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // A file that cannot be read or parsed whole is no map.
            return(false);
        }

        return(true);
    }
    
    /**
     * Returns the v attribute of the first tag descendant whose k equals tag_k, ignoring case, or
     * an empty string when none matches, so the result is never null.
     */
    public String getTagValue(Element element, String tag_k) {
        String tag_v = "";
        NodeList list = element.getElementsByTagName("tag");
        int n = list.getLength();
        for (int i = 0; i < n; i++) {
            Element tag = (Element) list.item(i);
            String s = tag.getAttribute("k");
            if (s.equalsIgnoreCase(tag_k)) {
                tag_v = tag.getAttribute("v");
                break;
            }
        }
        return(tag_v);
    }
    
    /**
     * Collects the given attribute from every label descendant in document order, for example the
     * ref values of a way's nd elements. A missing or non-numeric attribute makes Long.parseLong
     * throw NumberFormatException.
     */
    public ArrayList<Long> getLongList(Element element, String label, String attribute) {
        ArrayList<Long> nodes = new ArrayList<>();
        NodeList list = element.getElementsByTagName(label);
        int n = list.getLength();
        for (int i = 0; i < n; i++) {
            Element tag = (Element) list.item(i);
            String s = tag.getAttribute(attribute);
            long id = Long.parseLong(s);
            nodes.add(id);
        }
        return(nodes);
    }
    
}
