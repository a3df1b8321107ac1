/*
 * Holds one network node: its id, position, type and shape points, plus lists of the edges it
 * controls and the edges that leave it, which are filled through the add methods. The node writes
 * itself as a one-line XML element and measures straight-line distance to points. Nodes relies on
 * this distance for its nearest-node search.
 */
package calneto.backend;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class Node
{
	public String id, type_text, tl_type_text, tl_id;
	public double x, y, radius;
	public NodeType type;
	public TrafficLightType tl_type;
	public ArrayList<Point2D.Double> shape;
	public boolean keepClear;
	public ArrayList<Edge> controlledInner, edgesOut;

	/**
	 * Leaves id and type null; Nodes uses a node built this way as a reusable binary-search key.
	 */
	public Node()
	{
		shape = new ArrayList<Point2D.Double>();
		controlledInner = new ArrayList<Edge>();
		edgesOut = new ArrayList<Edge>();
	}
	
	public Node(String id)
	{
		// A node given only an id sits at (0,0) with type priority.
		this(id, 0.0, 0.0, NodeType.priority);
	}
	
	public Node(String id, double x, double y)
	{
		this(id, x, y, NodeType.priority);
	}

	public Node(String id, double x, double y, NodeType type)
	{
		this.id = id;
		this.x  = x;
		this.y  = y;
		this.type = type;
		shape = new ArrayList<Point2D.Double>();
		controlledInner = new ArrayList<Edge>();
		edgesOut = new ArrayList<Edge>();
	}
	
	public void addShapePoint(Point2D.Double p)
	{
		this.shape.add(p);
	}
	
	public void addControlledEdge(Edge edge)
	{
		this.controlledInner.add(edge);
	}
	
	public void addEdgeOut(Edge edge)
	{
		this.edgesOut.add(edge);
	}
	
	public String toXML()
	{
		StringBuilder sb = new StringBuilder("");
		// Only id, x, y and type are written. For example, id n1 at (1.0,2.0) gives <node id="n1"
		// x="1.0" y="2.0" type="priority"/>, followed by an XML comment naming the node.
		sb.append("<node id=\"" + id + "\" x=\"" + x + "\" y=\"" + y );
		sb.append("\" type=\"" + type + "\"/>");
		sb.append(" <!-- def. of node \"" + id + "\" -->\n");	
		String s = new String(sb);
		return s;
	}
	
	public String toString()
	{
		String s;
		s = id;
		return s;
	}
	
	public String getDescription()
	{
		String s = "ID=" + id + " at (" + x + "," + y + ")\n";
		// Uses the text field type_text rather than the enum type, and no constructor sets
		// type_text, so this can print null.
		s += "Type=" + type_text + "\n";
		if (edgesOut.size() > 0)
		{
			s += "Outgoing edges:";
			for (int i = 0; i < edgesOut.size(); i++)
			{
				Edge edge = edgesOut.get(i);
				s += " " + edge.id;
			}
		}
		return s;		
	}
	
	public double distance(Point2D.Double p)
	{
		// Euclidean distance, computed with the static Point2D.distance.
		double dist = Point.distance(x, y, p.x, p.y);
		return dist;
	}
	
	public double distance(double x, double y)
	{
		double dist = Point.distance(this.x, this.y, x, y);
		return dist;
	}
}
