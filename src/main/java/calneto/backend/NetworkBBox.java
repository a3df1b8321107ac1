/*
 * Holds a network's bounding box as UTM corners, matching geodetic corners, a UTM rectangle and
 * the same rectangle shifted into the network's converted frame. The corner constructors, setBBox
 * and read_osm all end in computeBBox, which rebuilds both rectangles and the geodetic corners
 * from the two UTM corners. read_osm and write_osm exchange these values with a text file named
 * after the network id, using lines like "UTM-SW = zone;letter;x;y" and "BBOX = x;y;width;height".
 */
package calneto.backend;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import util.Util;
import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

/**
 * 
 * NetworkBBox: to contain and define clearly the bounding box of the network
 * Used from network to read osm bbox file.
 * 
 *
 */
public class NetworkBBox {
	private String name;
	private Network network;
	public UTMCoordinates utm_sw, utm_ne;
	public GeodeticCoordinates geo_sw, geo_ne;
	public Rectangle2D.Double bbox_utm;  // bbox ( suroeste a noreste ) utm 
	public Rectangle2D.Double bbox_conv; // bbox converted coordinates

	public NetworkBBox(String name, Network network) {
		this.name=name.trim();
		this.network=network;
		
		// Both rectangles exist from construction so computeBBox can update their fields in place.
		bbox_utm=new Rectangle2D.Double();
		bbox_conv=new Rectangle2D.Double();
		
	}
	
	public NetworkBBox(String name, Network network, UTMCoordinates utm_sw, UTMCoordinates utm_ne, double margin) {
		this(name, network);
		setBBox(utm_sw, utm_ne, margin);
	}

	public NetworkBBox(String name, Network network, GeodeticCoordinates geo_sw, GeodeticCoordinates geo_ne) {
		this(name, network);
		this.geo_sw=geo_sw;
		this.geo_ne=geo_ne;
		// The geodetic corners are stored as given, but setBBox then recomputes them from the UTM
		// corners and overwrites them.
		utm_sw=LatLongUTM.LLtoUTM(23, geo_sw);
		utm_ne=LatLongUTM.LLtoUTM(23, geo_ne);
		setBBox(utm_sw, utm_ne, 0.0);
	}
	
	public NetworkBBox(String name, Network network, double swlat, double swlon, double nelat, double nelon) {
		this(name, network);
		geo_sw=new GeodeticCoordinates(swlat, swlon); 
		geo_ne=new GeodeticCoordinates(nelat, nelon);
		utm_sw=LatLongUTM.LLtoUTM(23, geo_sw);
		utm_ne=LatLongUTM.LLtoUTM(23, geo_ne);
		setBBox(utm_sw, utm_ne, 0.0);
	}

	
	public String getName() {
		return name;		
	}
	
	
	/**
	 * 
	 * @return network id (or name) with suffix "_bbox.txt"
	 */
	public String getFilename() {
		// The owning network's id wins over this box's name, so a loaded network finds
		// "<id>_bbox.txt" relative to the working directory.
		String filename=(network!=null ? network.id:name)+"_bbox.txt";
		return filename;
	}
	

	/**
	 * Writes the same three-line format that read_osm parses; both corners and bbox_utm must be
	 * set beforehand.
	 */
	public boolean write_osm(String filename) {
		
		String text="UTM-SW = "+fieldsUTM(utm_sw)+"\n";
		text=text+"UTM-NE = "+fieldsUTM(utm_ne)+"\n";
		text=text+"BBOX = "+fieldsBBox(bbox_utm)+"\n";

		boolean ok=Util.writeTextFile(filename, text);
		return ok;
	}
	
	
	/**
	 * Corners are cleared first, so a missing or unreadable file leaves them null; when both
	 * corner lines were read, computeBBox overwrites the rectangle taken from the BBOX line with
	 * one derived from the corners.
	 */
	public boolean read_osm() {
		utm_sw=null;
		utm_ne=null;
		
		String filename_bbox=getFilename();
		File file = new File(filename_bbox);
		if(!file.exists()) return false;
		
		FileReader fr; 
		BufferedReader br;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
		} catch (IOException e) {
			System.err.println("Error al abrir fichero "+file);
			return false;
		}
		try {
			String line;
			while ((line = br.readLine()) != null) {
				if(line.startsWith("UTM-SW = ")) {
					utm_sw=parseUTM(line);
				} else if(line.startsWith("UTM-NE = ")) {
					utm_ne=parseUTM(line);
				} else if(line.startsWith("BBOX")) {
					bbox_utm=parseBBox(line);
				}
			}
			fr.close();
		} catch (IOException e) {
			try { fr.close(); } catch (IOException e2) { }
			return false;
		}
				
		computeBBox(utm_sw, utm_ne,0.0);

		return true;
	}
	
	
	/**
	 * Ignored when either corner is null, leaving the previous state untouched.
	 */
	public void setBBox(UTMCoordinates utm_sw,UTMCoordinates utm_ne, double margin) {
		if(utm_sw==null || utm_ne==null) return;
		this.utm_sw=utm_sw;
		this.utm_ne=utm_ne;
		computeBBox(utm_sw, utm_ne, margin);
	}
	

	/**
	 * Corner order doesn't matter thanks to min and abs, and margin widens each side; e.g. corners
	 * (1000,2000) and (1600,2500) with margin 10 give x 990, y 1990, width 620, height 520.
	 */
	private Rectangle2D.Double computeBBox(UTMCoordinates utm_sw_, UTMCoordinates utm_ne_, double margin) {
		if(utm_sw_==null || utm_ne_==null) return null;

		bbox_utm.x=Math.min(utm_sw_.x,utm_ne_.x)-margin;
		bbox_utm.y=Math.min(utm_sw_.y,utm_ne_.y)-margin;
		bbox_utm.width=Math.abs(utm_sw_.x-utm_ne_.x)+margin*2.0;
		bbox_utm.height=Math.abs(utm_sw_.y-utm_ne_.y)+margin*2.0;
		geo_sw=LatLongUTM.UTMtoLL(23, utm_sw_); 
		geo_ne=LatLongUTM.UTMtoLL(23, utm_ne_);
		if(network!=null) {
			bbox_conv.x=bbox_utm.x+network.location.offset_x;
			bbox_conv.y=bbox_utm.y+network.location.offset_y;
			bbox_conv.width=bbox_utm.width;
			bbox_conv.height=bbox_utm.height;
		}
		
		return bbox_utm;
	}
	
	
	private String fieldsUTM(UTMCoordinates utm) {
		String s=utm.getZoneNumber()+";"+utm.getZoneLetter()+";"+utm.x+";"+utm.y;
		return s;
	}

	private String fieldsBBox(Rectangle2D.Double bbox) {
		String s=bbox.x+";"+bbox.y+";"+bbox.width+";"+bbox.height;
		return s;
	}

	private UTMCoordinates parseUTM(String line) {
		UTMCoordinates utm=null;
		// Takes the text after "= ", so one space must follow the equals sign; any field count
		// other than four yields null.
		String values=line.substring(line.indexOf("=")+2);
		String[] args=values.split(";");
		if(args.length==4) {
			int zoneNumber  =Util.parseInt(args[0]);
			char zoneLetter =args[1].charAt(0);
			double x        =Util.parseDouble(args[2]);
			double y        =Util.parseDouble(args[3]);
			utm=new UTMCoordinates(zoneNumber, zoneLetter, x, y);
		}
		return utm;
	}
	
	private static Rectangle2D.Double parseBBox(String line) {
		Rectangle2D.Double bbox=null;
		String values=line.substring(line.indexOf("=")+2);
		String[] args=values.split(";");
		if(args.length==4) {
			double x      =Util.parseDouble(args[0]);
			double y      =Util.parseDouble(args[1]);
			double width  =Util.parseDouble(args[2]);
			double height =Util.parseDouble(args[3]);
			bbox=new Rectangle2D.Double(x,y,width,height);
		}
		return bbox;
	}

	
	public String getString() {
		String s="";
		
		if(bbox_utm!=null) s+="BBOX = "+fieldsBBox(bbox_utm)+"\n";
		
		
		return s;
	}
	
	
	@Override
	public String toString() {
		return name;
	}
	
	
} // end NetworkBBox
