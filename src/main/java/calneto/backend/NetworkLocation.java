package calneto.backend;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import util.gps.UTMCoordinates;

////////////////////////////////////////////////////////////////////////
// Struct to keep network location information
//   contained within the header section of .net.xml files which con-
//   cerns its geographical location in the world.
////////////////////////////////////////////////////////////////////////
public class NetworkLocation
{
	/**
	 * Offsets are subtracted from the converted bbox corners in compute_bbox to obtain UTM
	 * coordinates.
	 */
	public double offset_x = 0.0, offset_y = 0.0;
	
	public double bbox_west = 0.0, bbox_south = 0.0;
	public double bbox_east = 0.0, bbox_north = 0.0;
	/**
	 * Filled only by compute_bbox; null until computeRect or compute_bbox has run.
	 */
	public UTMCoordinates bbox_utm_sw, bbox_utm_ne;
	
	// Stop: these boundaries are numbers might not be right,
	// since there could be that they are not equivalent to  
	// the "theoretical" box limits...such as offset, cartesian
	// referencial equivalents might be swapped (east-west, nord-south)
	public double bbox_conv_xmin = 0.0, bbox_conv_ymin = 0.0;
	public double bbox_conv_xmax = 0.0, bbox_conv_ymax = 0.0;
	public Rectangle2D.Double rectangle_bbox_conv;
	
	public String proj_parameters = "", proj_name = "utm", proj_ellipsoid = "WGS84", proj_datum = "WGS84", proj_units = "m";
	/**
	 * Zone defaults to 30 N; set the real zone before compute_bbox, which stamps it into both UTM
	 * corners.
	 */
	public int proj_zone_number = 30;
	public char proj_zone_letter= 'N';
	
	public NetworkLocation()
	{
		rectangle_bbox_conv = new Rectangle2D.Double(0.0,0.0,0.0,0.0);
	}

	/**
	 * Both steps read only the bbox_conv_* bounds, offsets and zone, so assign those first.
	 */
	public void computeRect()
	{
		rectangle_bbox_conv = getRectangle_bbox_conv();
		compute_bbox();
	}
	
	/**
	 * UTM = converted bound minus offset, e.g. xmin 100 with offset_x -300000 gives easting
	 * 300100.
	 */
	public void compute_bbox()
	{
		double x = bbox_conv_xmin - offset_x, y = bbox_conv_ymin - offset_y;
		bbox_utm_sw = new UTMCoordinates(this.proj_zone_number, this.proj_zone_letter, x, y);
		x = bbox_conv_xmax - offset_x; 
		y = bbox_conv_ymax - offset_y;
		bbox_utm_ne = new UTMCoordinates(this.proj_zone_number, this.proj_zone_letter, x, y);
	}
	
	/**
	 * Width and height are max minus min; if the bounds are swapped they come out negative.
	 */
	public Rectangle2D.Double getRectangle_bbox_conv()
	{
		Rectangle2D.Double r = 
			new Rectangle2D.Double(
					bbox_conv_xmin, bbox_conv_ymin,
					bbox_conv_xmax-bbox_conv_xmin, bbox_conv_ymax-bbox_conv_ymin);
		return r;
	}
	
	public double getWidth_bbox_conv()
	{
		double width = bbox_conv_xmax - bbox_conv_xmin;
		return width;
	}
	
	public double getHeight_bbox_conv()
	{
		double height = bbox_conv_ymax - bbox_conv_ymin;
		return height;
	}

	//----------------------------------------------------------------------
	// Returns true if point is inside the network bbox. Overloaded.
	//----------------------------------------------------------------------
	public boolean inside(Point2D.Double p)
	{
		return inside(p.getX(), p.getY());
	}
	/**
	 * Bounds are inclusive on all four sides; swapped min/max bounds reject every point.
	 */
	public boolean inside(double x, double y)
	{
		// Test for x-axis
		boolean insideX = (x >= bbox_conv_xmin) && (x <= bbox_conv_xmax);

		// Test for y-axis
		boolean insideY = (y >= bbox_conv_ymin) && (y <= bbox_conv_ymax);
		
		if (insideX && insideY)
			return true;
		else
			return false;		
	}
	
	//----------------------------------------------------------------------
	// Returns true if the west bound is greater than the east bound.
	//----------------------------------------------------------------------
	public boolean negativeEasting()
	{
		return (bbox_west > bbox_east);
	}
	
	//----------------------------------------------------------------------
	// Returns true if the south bound is greater than the north bound.
	//----------------------------------------------------------------------
	public boolean negativeNorthing()
	{
		return (bbox_south > bbox_north);
	}			
}
