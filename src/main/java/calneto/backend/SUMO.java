/*
 * Ties one project together. It keeps the project name, owns the project's Network and
 * TrafficDemand, and builds every project file name by adding a suffix constant to that name.
 * TrafficDemand gets this object so that, when a routes file is loaded, edge ids can be looked up
 * in its network. generateConfigFile writes a simulator configuration that points at the project's
 * network, routes and polygon files, and getPolyTypes reads the polygon file back. Static helpers
 * find the installation directory for each operating system and derive its bin folder and type-map
 * file from it.
 */
package calneto.backend;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.MyXML;
import util.Util;

public class SUMO {
    //properties
	public static final String DEFAULT_NETWORK = "elche";

	public static final String OSM_SUFFIX = ".osm.xml";

	public static final String NETWORK_SUFFIX = ".net.xml";
	public static final String OBSTACLES_SUFFIX = ".poly.xml";
	public static final String ROUTES_SUFFIX = ".rou.xml";
	public static final String TRIPS_SUFFIX = ".trip.xml";

	public static final String FILENAME_TYPES = "osmNetconvert.typ.xml";

	// attributes
	String prjname;

	// components
	public Network network;
	public TrafficDemand trafficDemand;

	public SUMO (String prjname) {
		this(prjname, NetworkType.OPENSTREETMAP);
	}

	/**
	 * The network is built before the traffic demand. The demand keeps a reference to this object
	 * and later reads network edges through it.
	 */
	public SUMO (String prjname, NetworkType type) {
		this.prjname = prjname;
		network = new Network(prjname, type);
		trafficDemand = new TrafficDemand(this);
	}
	public String getProjectName () {
		return prjname;
	}
	public Network getNetwork () {
		return network;
	}
	public TrafficDemand getTrafficDemand () {
		return trafficDemand;
	}
	/**
	 * Resets in place: the existing Network and TrafficDemand objects are kept and re-initialised,
	 * not replaced.
	 */
	public void init (String prjname, NetworkType type) {
		this.prjname = prjname;
		network.init(prjname, type);
		trafficDemand.init();
	}

	/**
	 * Generate configuration file for SUMO simulator.
	 */
	public String generateConfigFile() {
		// For project "elche" this writes elche.sumo.cfg naming elche.net.xml, elche.rou.xml and
		// elche.poly.xml, and returns the same text it writes.
		String filename = prjname+".sumo.cfg";
		StringBuilder sb = new StringBuilder("<configuration>\n");
		sb.append("    <input>\n");
		sb.append("        <net-file value=\""+prjname+NETWORK_SUFFIX+"\"/>\n");
		sb.append("        <route-files value=\""+prjname+ROUTES_SUFFIX+"\"/>\n");
		sb.append("        <additional-files value=\""+prjname+OBSTACLES_SUFFIX+"\"/>\n");
		sb.append("    </input>\n");
		sb.append("</configuration>\n");

		String text = new String(sb);
		Util.writeTextFile(filename, text);
		return text;
	}

    /**
     * Get path of sumo home directory
     */
	public static File getPathHome() {
		String pathname;
		// Mac and Unix paths are returned without checking that they exist. On Windows three
		// candidates are tried in turn, and null is returned when none exists, as it is on any
		// other system.
		if (Util.isMac()) {
			//Applications/Utilities/Terminal
			//cd /opt/local/share/sumo
			//chmod -R 777 bin
			//echo 'export PATH=$PATH:/opt/local/share/sumo/bin' >> ~/.bash_profile
			//source ~/.bash_profile
			pathname = "/opt/local/share/sumo";
		} else if (Util.isUnix()) {
			pathname = "/usr/local/sumo-0.25.0";
		} else if (Util.isWindows()) {
			pathname = "E:\\tutores\\00\\sumo-0.25.0";
        	File path = new File(pathname);
        	if (!path.exists()) {
				String programFiles = System.getenv("ProgramFiles");
				pathname = programFiles + "\\sumo-0.25.0";
            	path = new File(pathname);
            	if (!path.exists()) {
            		String programFiles_x86 = System.getenv("ProgramFiles(x86)");
            		pathname = programFiles_x86 + "\\sumo-0.25.0";
            		path = new File(pathname);
            		if (!path.exists())
						return null;
				}
			}
		} else
			return null;
    	File path = new File (pathname);
	    return path;
	}

	/**
     * Get path to sumo binaries directory <home>/bin
     */
	public static File getPathBin() {
		File home = getPathHome();
		// No home gives no bin folder either.
		if (home == null)
			return null;
		// Example: a home of /opt/local/share/sumo gives /opt/local/share/sumo/bin.
		String pathname = home + File.separator + "bin";
		File path = new File(pathname);
		return path;
	}

    /**
     * Get filename of file that contains all the type definitions
     */
    public static File getFile_osmNetconvert() {
		File home = getPathHome();
		// With no known home the file's name alone is given, for the user to look for.
		if (home == null)
			return new File(FILENAME_TYPES);
		String sumo_home = home.getPath();
		File path = getFile_osmNetconvert(sumo_home);
		return path;
	}
    public static File getFile_osmNetconvert(String sumo_home) {
		// Example: home H gives H/data/typemap/osmNetconvert.typ.xml, joined with the platform's
		// separator.
		String pathname = sumo_home + File.separator +
				"data" + File.separator +
				"typemap" + File.separator +
				FILENAME_TYPES;
		File path = new File(pathname);
		return path;
	}

	public ArrayList<String> getPolyTypes() {
		MyXML xml = new MyXML();
		String filename_xml = prjname+OBSTACLES_SUFFIX;
		// Returns null when the file cannot be opened or its root is neither shapes nor
		// additional, but an empty list when the file has no poly elements.
		if (!xml.open(filename_xml))
			return null;

		String s = xml.getRoot();
		if (!s.equalsIgnoreCase("shapes") && !s.equalsIgnoreCase("additional"))
			return null;

		ArrayList<String> types = new ArrayList<>();
		NodeList listXML = xml.getElements("poly");
		int n = listXML.getLength();
		for (int i = 0; i < n; i++) {
			Element elementXML = MyXML.getElement(listXML, i);
			s = MyXML.getParam(elementXML, "type", "");
			// Each type is kept once, in the order it is first seen. A poly without a type
			// attribute adds the empty string.
			if (!types.contains(s))
				types.add(s);
		}
		return types;
	}
}
