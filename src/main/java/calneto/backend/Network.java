/*
 * Holds a road network loaded from a net XML file and converts points between its coordinate
 * frames. loadXML first clears the node, edge and edge-type lists. It then parses the location
 * element, builds bbox from a side file or from location's corners, reads types, then edges with
 * their lanes, then junctions, and finally links each edge to its end nodes. Edge types are read
 * before edges so each edge can resolve its type, and junctions are inserted sorted before linking
 * so the binary search can find them. The conversion methods chain through UTM: sumo coordinates
 * differ from UTM by location's offset, UTM maps to longitude/latitude through LatLongUTM, and the
 * omnet frame mirrors y inside the converted boundary.
 */
package calneto.backend;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.MyXML;
import util.Util;
import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

/**
 * Fields are public and shared: NetworkBBox reads location.offset_x and offset_y from here
 * whenever it computes its converted rectangle.
 */
public class Network {
	public String id;
	public NetworkType type;
	public String filename_net;
	public Nodes nodes;
	public Edges edges;
	public EdgeTypes edgetypes;
	public NetworkLocation location;
	public NetworkBBox bbox;
	/**
	 * Defaults to the id "map", which also names the bbox side file "map_bbox.txt".
	 */
	public Network() {
		this("map", NetworkType.OPENSTREETMAP);	
	}

	public Network(String id, NetworkType type) {
		this.id=id.trim();
		this.type=type;
		nodes=new Nodes();
		edges=new Edges();
		edgetypes=new EdgeTypes();
		location=new NetworkLocation();
		// The bbox is created after location exists because NetworkBBox keeps this reference and
		// reads the location offsets during its computations.
		bbox=new NetworkBBox(id, this);
	}

	@Override
	public String toString() {
		String s=id;
		return s;
	}


	/**
	 * True only when both UTM corners of location are non-null.
	 */
	public boolean loaded() {
		return location.bbox_utm_sw!=null && location.bbox_utm_ne!=null;
	}

	/**
	 * Only the three lists are cleared; location is left as is, so location fields absent from the
	 * next file keep their earlier values.
	 */
	public void init(String id, NetworkType type) {
		this.id=id.trim();
		this.type=type;
		nodes.list.clear();
		edges.list.clear();
		edgetypes.list.clear();
	}

	/**
	 * 
	 * @param filename_xml
	 * @return true on success
	 */
	public boolean loadXML(String filename_xml) {
		Element xml_element;
		// The type restarts as UNKNOWN and becomes OPENSTREETMAP only if the bbox side file is
		// read; the current id is kept so that file's name stays the same.
		init(id, NetworkType.UNKNOWN);
		filename_net=filename_xml;
		MyXML xml=new MyXML();
		// Returns false if the file can't be opened or its root element isn't net; the lists are
		// already empty at that point.
		if(!xml.open(filename_xml)) return false;
		String s=xml.getRoot();
		if(!s.equalsIgnoreCase("net")) return false;
		
		// location
		NodeList list=xml.getElements("location");
		if(list.getLength()>0) {
			xml_element=MyXML.getElement(list, 0);
			if(xml_element!=null) {
				s=xml_element.getAttribute("netOffset");
				// 474.18,4470.38
				String[] s_values=s.split(",");
				// Offsets change only when the attribute holds exactly two comma-separated values;
				// a non-numeric value throws NumberFormatException out of loadXML.
				if(s_values.length==2) {
					location.offset_x=Double.parseDouble(s_values[0]);
					location.offset_y=Double.parseDouble(s_values[1]);
				}
				s=xml_element.getAttribute("convBoundary");
				s_values=s.split(",");
				if(s_values.length==4) {
					location.bbox_conv_xmin=Double.parseDouble(s_values[0]);
					location.bbox_conv_ymin=Double.parseDouble(s_values[1]);
					location.bbox_conv_xmax=Double.parseDouble(s_values[2]);
					location.bbox_conv_ymax=Double.parseDouble(s_values[3]);
				}
				s=xml_element.getAttribute("origBoundary");
				s_values=s.split(",");
				// origBoundary is read in the order west,south,east,north; e.g.
				// "-3.71,40.40,-3.69,40.42" gives west -3.71 and north 40.42.
				if(s_values.length==4) {
					location.bbox_west=Double.parseDouble(s_values[0]);
					location.bbox_south=Double.parseDouble(s_values[1]);
					location.bbox_east=Double.parseDouble(s_values[2]);
					location.bbox_north=Double.parseDouble(s_values[3]);
				}
				s=xml_element.getAttribute("projParameter");
				// Text starting with '+' yields a leading empty token that matches no prefix and
				// is skipped; only text made solely of '+' characters gives zero tokens, and then
				// the raw text is kept in proj_parameters.
				s_values=s.split("\\+");
				if(s_values.length==0) {
					location.proj_parameters=s;
				} else {
					// +proj=utm +zone=20 +ellps=WGS84 +datum=WGS84 +units=m +no_defs
					for(int i=0;i<s_values.length;i++) {
						// Each token is matched by prefix and its value trimmed of the space left
						// by the split; e.g. "zone=30 " sets proj_zone_number to 30, while a
						// non-integer zone throws NumberFormatException.
						if(s_values[i].startsWith("proj=")) location.proj_name=s_values[i].substring("proj=".length()).trim();
						else if(s_values[i].startsWith("zone=")) location.proj_zone_number=Integer.parseInt( s_values[i].substring("zone=".length()).trim() );
						else if(s_values[i].startsWith("ellps=")) location.proj_ellipsoid=s_values[i].substring("ellps=".length()).trim();
						else if(s_values[i].startsWith("datum=")) location.proj_datum=s_values[i].substring("datum=".length()).trim();
						else if(s_values[i].startsWith("units=")) location.proj_units=s_values[i].substring("units=".length()).trim();
					}
				}
				// The zone letter comes from the latitude midway between south and north, e.g.
				// 40.40 and 40.42 give 40.41.
				double middle_lat=(location.bbox_north+location.bbox_south)/2.0;
				location.proj_zone_letter=LatLongUTM.UTMLetterDesignator(middle_lat);
			}

			// Runs after all location fields are parsed, before the bbox fallback below reads
			// location.bbox_utm_sw and bbox_utm_ne.
			location.computeRect();
			
			// network bbox
			bbox=new NetworkBBox(id, this);
			boolean ok=bbox.read_osm(); // try to read bbox from osm origin file
			if(ok) {
				type=NetworkType.OPENSTREETMAP;
			} else {
				// Without the side file the bbox uses location's UTM corners with no margin;
				// setBBox does nothing if either corner is null.
				bbox.setBBox(location.bbox_utm_sw,location.bbox_utm_ne, 0.0);
			}
		}
		

		
		// EdgeTypes  e.g. <type id="highway.primary.138" priority="17" numLanes="1" speed="44.44" oneway="1"/>
		list=xml.getElements("type");
		int n=list.getLength();
		for(int i=0;i<n;i++) {
			Element elementXML=MyXML.getElement(list,i);
			if(elementXML==null) continue;
			// Each type is added before its attributes are read, and every attribute missing from
			// the element keeps the EdgeType default passed as the fallback.
			EdgeType edgetype=new EdgeType();
			edgetypes.list.add(edgetype);
			
			edgetype.id=MyXML.getParam(elementXML, "id", edgetype.id);
			edgetype.numlanes =MyXML.getParam(elementXML, "numLanes"     , edgetype.numlanes);
			edgetype.speed =MyXML.getParam(elementXML, "speed"       , edgetype.speed);
			edgetype.priority=MyXML.getParam(elementXML, "priority"    , edgetype.priority);
			edgetype.oneway=MyXML.getParam(elementXML, "oneway"      , edgetype.oneway);
			edgetype.discard=MyXML.getParam(elementXML, "discard"     , edgetype.discard);
			edgetype.sidewalkWidth=MyXML.getParam(elementXML, "sidewalkWidth", edgetype.sidewalkWidth);
			edgetype.disallowed_text=MyXML.getParam(elementXML, "disallow"   , edgetype.disallowed_text);
			edgetype.allowed_text=MyXML.getParam(elementXML, "allow"      , edgetype.allowed_text);
		} // end of type

		// Edges e.g. <edge id="-141405869" from="83418886" to="1235842864" priority="1" spread_type="right_die" shape="468.79,4474.85 469.34,4477.64 470.59,4486.29" type="highway.primary.138">
		// e.g. <lane id="-141405869_0" index="0" speed="44.44" length="71.77" shape="468.80,4474.68 469.22,4476.81 470.40,4484.08"/>   when exists shape
		list=xml.getElements("edge");
		n=list.getLength();
		for(int i=0;i<n;i++) {
			xml_element=MyXML.getElement(list,i);
			if(xml_element==null) continue;
			String xmlID=MyXML.getParam(xml_element, "id", "");
			String function=MyXML.getParam(xml_element, "function", "");
			// Edges whose id starts with ':' or whose function is internal are skipped, so they
			// never enter edges.list or get node links below.
			if( (xmlID.charAt(0)==':') ||  function.equalsIgnoreCase("internal")) {
				// internal edges are ignored
			} else {
				Edge edge=new Edge();
				edges.list.add(edge);
				edge.id=xmlID;
				edge.from=MyXML.getParam(xml_element, "from", edge.from);
				edge.to=MyXML.getParam(xml_element, "to", edge.to);
				edge.length=MyXML.getParam(xml_element, "length", edge.length);
				edge.type_text=MyXML.getParam(xml_element, "type", edge.type_text);
				// Resolves against the types already loaded above, which is why the type section
				// is read before the edges.
				edge.type=edgetypes.search(edge.type_text);
				String shape=MyXML.getParam(xml_element, "shape", "");
				loadXML_shape(shape, edge.shape);
				edge.spread_type_text=MyXML.getParam(xml_element, "spread_type", edge.spread_type_text);
				edge.width=MyXML.getParam(xml_element, "width", edge.width);
				edge.name=MyXML.getParam(xml_element, "name", edge.name);
				edge.endOffset=MyXML.getParam(xml_element, "endOffset", edge.endOffset);
				edge.speed=MyXML.getParam(xml_element, "speed", edge.speed);
				edge.priority=MyXML.getParam(xml_element, "priority", edge.priority);
				edge.sidewalkWidth=MyXML.getParam(xml_element, "sidewalkWidth", edge.sidewalkWidth);
				edge.allowed_text=MyXML.getParam(xml_element, "allow", edge.allowed_text);
				edge.disallowed_text=MyXML.getParam(xml_element, "disallow", edge.disallowed_text);

				NodeList listLanes=xml.getSubElements(xml_element, "lane");
				// numlanes counts every lane element, but null elements are skipped below, so
				// edge.lanes can hold fewer entries than numlanes.
				edge.numlanes=listLanes.getLength();
				int numlanes=edge.numlanes;
				for(int j=0;j<numlanes;j++) {
					Element xml_element_lane=MyXML.getElement(listLanes,j);
					if(xml_element_lane==null) continue;
					Lane lane=new Lane();
					edge.lanes.add(lane);
					lane.id=MyXML.getParam(xml_element_lane, "id", lane.id);
					lane.index=MyXML.getParam(xml_element_lane, "index", lane.index);
					lane.speed=MyXML.getParam(xml_element_lane, "speed", lane.speed);
					lane.length=MyXML.getParam(xml_element_lane, "length", lane.length);
					lane.width=MyXML.getParam(xml_element_lane, "width", lane.width);
					lane.allowed_text=MyXML.getParam(xml_element_lane, "allow", lane.allowed_text);
					lane.disallowed_text=MyXML.getParam(xml_element_lane, "disallow", lane.disallowed_text);
					shape=MyXML.getParam(xml_element_lane, "shape", "");
					// The shape variable is reused for each lane after the edge's own shape has
					// already been parsed into edge.shape.
					loadXML_shape(shape, lane.shape);
					
				} // end lanes
			}
		} // end edges
		
		// Junctions  e.g. <junction id="83418879" type="priority" x="472.65" y="4365.16" incLanes="384137879#0_0" intLanes=":83418879_0_0" shape="473.22,4366.07 474.25,4364.25 471.06,4364.05">
		list = xml.getElements("junction");
		n=list.getLength();
		for(int i = 0 ; i < n ; i++) {
			xml_element=MyXML.getElement(list,i);
			if(xml_element==null) continue;
			String xmlID=MyXML.getParam(xml_element, "id", "");
			if(xmlID.charAt(0)==':') continue; // ignore nodes whose id begins with ':'
			Node node=new Node();
			node.id=xmlID;
			// Insertion keeps nodes.list ordered for the binary searches below; attributes are
			// read only when insertSorted returns true, so a node it does not add gets none of
			// them.
			boolean add=nodes.insertSorted(node);
			if(add) {
				node.x=MyXML.getParam(xml_element, "x", node.x);
				node.y=MyXML.getParam(xml_element, "y", node.y);
				node.type_text=MyXML.getParam(xml_element, "type", node.type_text);
				node.tl_type_text=MyXML.getParam(xml_element, "tl_type", node.tl_type_text);
				node.tl_id=MyXML.getParam(xml_element, "tl_id", node.tl_id);
				node.radius=MyXML.getParam(xml_element, "radius", node.radius);
				node.keepClear =MyXML.getParam(xml_element, "keepClear", node.keepClear);
				String shape=MyXML.getParam(xml_element, "shape", "");
				loadXML_shape(shape, node.shape);
			}
		} // end loop junctions 
		
		
		// assign node references from and to edges
		for(Edge edge:edges.list) {
			edge.fromNode=nodes.searchBinary(edge.from);
			edge.toNode  =nodes.searchBinary(edge.to  );
			edge.fromNode.addEdgeOut(edge);
			
		}
				
		return true;// ok!
	}

	/**
	 * 
	 * @param shape_text
	 * @param shape
	 * @return numpoints
	 */
	private int loadXML_shape(String shape_text, ArrayList shape) {
		// The target list is cleared first, so null or empty text leaves an empty shape and
		// returns 0.
		shape.clear();
		if(shape_text==null) return 0;
		if(shape_text.isEmpty()) return 0;
		// Points are separated by single whitespace characters and coordinates by commas; e.g.
		// "1.5,2.0 3.0,4.5" gives two points, while pieces without exactly two values, such as the
		// empty pieces from doubled spaces, are dropped.
		String points[]=shape_text.split("\\s"); // split by spaces
		for(int p=0;p<points.length;p++) {
			String values[]=points[p].split(",");			
			if(values.length==2) {
				double x=Util.parseDouble(values[0]);
				double y=Util.parseDouble(values[1]);
				Point2D.Double point=new Point2D.Double(x, y);
				shape.add(point);
			}
		}
		return shape.size();
	}
	
	
	/**
	 * Returns the bbox in sumo coordinates widened by margin on every side; e.g. corner x values
	 * 1000 and 1600, offset_x 10 and margin 5 give x 1005 and width 610.
	 */
	public  Rectangle2D.Double buildBBOX_margin(SUMO sumo, double margin) {
		Rectangle2D.Double r=new Rectangle2D.Double();
		
		r.x=Math.min(bbox.utm_sw.x,bbox.utm_ne.x)+location.offset_x-margin;
		r.y=Math.min(bbox.utm_sw.y,bbox.utm_ne.y)+location.offset_y-margin;
		r.width=Math.abs(bbox.utm_sw.x-bbox.utm_ne.x)+margin*2.0;
		r.height=Math.abs(bbox.utm_sw.y-bbox.utm_ne.y)+margin*2.0;
		
		return r;
	}
	
	/**
	 * Fills pGeo with x as longitude and y as latitude, taking zone number and letter from
	 * location because a bare point carries no zone.
	 */
	public GeodeticCoordinates utm2lonlat(Point2D.Double pUTM, Point2D.Double pGeo){
		UTMCoordinates utm=new UTMCoordinates(location.proj_zone_number, location.proj_zone_letter, pUTM.x, pUTM.y);
		GeodeticCoordinates geo=LatLongUTM.UTMtoLL(23, utm);
		pGeo.setLocation( geo.longitude, geo.latitude);
		return geo;
	}

	/**
	 * Uses the zone carried by utm itself rather than location's zone.
	 */
	public GeodeticCoordinates utm2lonlat(UTMCoordinates utm,Point2D.Double pGeo){
		GeodeticCoordinates geo=LatLongUTM.UTMtoLL(23, utm);
		pGeo.setLocation( geo.longitude, geo.latitude);
		return geo;
	}

	
	/**
	 * pGeo's x is longitude and y latitude, swapped into the latitude-first constructor; only x
	 * and y reach pUTM, and the zone stays in the returned object.
	 */
	public UTMCoordinates lonlat2utm(Point2D.Double pGeo,Point2D.Double pUTM){
		GeodeticCoordinates geo=new GeodeticCoordinates(pGeo.getY(),pGeo.getX()); // (Lat, long)
		UTMCoordinates utm=LatLongUTM.LLtoUTM(23, geo);
		pUTM.setLocation(utm.x, utm.y);
		return utm;
	}

	public UTMCoordinates lonlat2utm(GeodeticCoordinates geo, Point2D.Double pUTM){
		UTMCoordinates utm=LatLongUTM.LLtoUTM(23, geo);
		pUTM.setLocation(utm.x, utm.y);
		return utm;
	}
	
	/**
	 * Subtracts location's offset; e.g. offset_x -440000 and x 500 give UTM x 440500. The returned
	 * coordinates carry location's zone.
	 */
	public UTMCoordinates sumo2utm(Point2D.Double pSUMO, Point2D.Double pUTM){
		double x=pSUMO.getX()-location.offset_x;
		double y=pSUMO.getY()-location.offset_y;
		pUTM.setLocation(x, y);
		UTMCoordinates utm=new UTMCoordinates(location.proj_zone_number, location.proj_zone_letter, pUTM.x, pUTM.y);
		return utm;
	}
	
	/**
	 * Inverse of sumo2utm: adds the offset back and ignores any zone.
	 */
	public void utm2sumo(Point2D.Double pUTM,Point2D.Double pSUMO) {
		double x=pUTM.getX() +location.offset_x;
		double y=pUTM.getY() +location.offset_y;
		pSUMO.setLocation(x, y);
	}
		
	public void utm2sumo(UTMCoordinates utm,Point2D.Double pSUMO) {
		double x=utm.x +location.offset_x;
		double y=utm.y +location.offset_y;
		pSUMO.setLocation(x, y);
	}


	/**
	 * Goes through UTM with a temporary point, so pSUMO itself is not modified.
	 */
	public GeodeticCoordinates sumo2lonlat(Point2D.Double pSUMO, Point2D.Double pGeo){
		Point2D.Double pUTM=new Point2D.Double(0.0,0.0);
		sumo2utm(pSUMO,pUTM);
		GeodeticCoordinates geo=utm2lonlat(pUTM, pGeo);
		return geo;
	}
		
	public void lonlat2sumo(Point2D.Double pGeo,Point2D.Double pSUMO) {
		Point2D.Double pUTM=new Point2D.Double(0.0,0.0);
		lonlat2utm(pGeo, pUTM);
		utm2sumo(pUTM, pSUMO);
	}

	public void lonlat2sumo(GeodeticCoordinates geo,Point2D.Double pSUMO) {
		Point2D.Double pUTM=new Point2D.Double(0.0,0.0);
		lonlat2utm(geo, pUTM);
		utm2sumo(pUTM, pSUMO);
	}

	
	/**
	 * convert coordinates for simulation in omnet++, here the y axis start from top.
	 * @param pOmnet
	 * @param pSUMO
	 */
	public void omnet2sumo(Point2D.Double pOmnet,Point2D.Double pSUMO) {
		// With margin zero this reduces to x = ox + xmin and y = ymax - oy, the exact inverse of
		// sumo2omnet; e.g. ymax 500 and omnet y 50 give y 450.
		double margin=0.0;
		double x=pOmnet.getX()     +location.bbox_conv_xmin-margin;
		double y=location.bbox_conv_ymax-location.bbox_conv_ymin-
			(pOmnet.getY()-location.bbox_conv_ymin)+margin;
		pSUMO.setLocation(x, y);
	}

	/**
	 * convert coordinates for simulation in omnet++, here the y axis start from top.
	 * @param pSUMO
	 * @param pOmnet
	 */
	public void sumo2omnet(Point2D.Double pSUMO,Point2D.Double pOmnet) {
		// y is mirrored as ymax - y so the omnet origin sits at the top; e.g. ymin 100, ymax 500
		// and sumo y 450 give omnet y 50, while x is shifted left by xmin.
		double margin=0.0;
		double x=pSUMO.getX() -location.bbox_conv_xmin+margin;
		double y=location.bbox_conv_ymax-location.bbox_conv_ymin-
			(pSUMO.getY()-location.bbox_conv_ymin)+margin;
		pOmnet.setLocation(x, y);
	}

	
	
	
	
} // end Network
