/*
 * Keeps the network's nodes in one list and finds them by id in two ways: a trimmed,
 * case-insensitive linear scan, or a binary search that needs the list to stay in the order
 * insertSorted keeps. It also picks the nearest node within a given distance. It copies the nodes
 * into Swing or AWT list widgets and writes them all out as one <nodes> XML block.
 */
package calneto.backend;

import java.awt.List;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComboBox;

@SuppressWarnings("rawtypes")
public class Nodes
{
	public ArrayList<Node> list; 	
	/**
	 * Probe node reused by every binary search; its id is overwritten with each search key.
	 */
	private Node nodeSearchBinary;
		
	public Nodes()
	{
		list = new ArrayList<Node>();
		nodeSearchBinary = new Node();
	}
	
	public void clear()
	{
		list.clear();
	}

	//-------------------------------------------------
	// Linear search method
	//-------------------------------------------------
	public Node search(String id)
	{
		// Catch nulls...
		if (id == null) {return null;}
		
		String idt = id.trim();
		
		if (idt.isEmpty()) {return null;}
		
		for (Node node : list)
		{
			// Matching ignores case, unlike insertSorted and searchBinary. So ids n1 and N1 can
			// both be stored, and this returns whichever comes first in the list.
			if (node.id.equalsIgnoreCase(idt))
				return node;
		}
		return null;
	}
	
	//-------------------------------------------------
	// Insert given object into appropriate index
	// based on its ID alphabetical order
	//-------------------------------------------------
	public boolean insertSorted(Node newNode)
	{
		int n = list.size();
		for (int i = 0; i < n; i++)
		{
			Node node = list.get(i);
			// Example: with ids a and c stored, inserting b skips a and goes in at index 1. An
			// equal id returns false and adds nothing.
			int comp = node.id.compareTo(newNode.id);
			if (comp < 0)
				continue;
			else if (comp == 0) // [id] already exists !
				return false;
			else
			{
				list.add(i, newNode);
				return true;
			}	
		}
		// Reached when the list is empty or the new id sorts after every stored id.
		list.add(newNode);
		return true;
	}
		
	//-------------------------------------------------
	// Binary search method (nodes must be in order)
	//-------------------------------------------------
	public Node searchBinary(String id)
	{
		Node node = null;
	
		// Catch nulls...
		if (id == null) {return null;}	
		String idt = id.trim();	
		if (idt.isEmpty()) {return null;}

		// The key is trimmed but still case-sensitive. Nodes added to list directly, rather than
		// through insertSorted, can break the order and make this search miss.
		nodeSearchBinary.id = idt;		
		// binarySearch returns a negative value when the key is absent, which leaves node null.
		int index = Collections.binarySearch(list,nodeSearchBinary,comparator);
		if (index >= 0)
			node = list.get(index);
		return node;
	}
	
	Comparator<Node> comparator = new Comparator<Node>()
	{
		public int compare(Node o1, Node o2)
		{
			// Plain String ordering, the same one insertSorted uses, so uppercase ids sort before
			// lowercase ones.
			return (o1.id.compareTo(o2.id));
		}
	};
	
	//-------------------------------------------------
	// Search nearest node
	//-------------------------------------------------
	public Node searchNearest(Point2D.Double p, double maxdist)
	{
		return searchNearest(p.x, p.y, maxdist);
	}
	
	public Node searchNearest(double x, double y, double maxdist)
	{
		Node nearestNode = null;
		// Because mindist starts at maxdist, a node exactly maxdist away is never chosen. With
		// maxdist 10 and nodes at distances 4 and 10, the node at 4 is returned; a lone node at 10
		// gives null. On a tie the first node is kept.
		double dist, mindist = maxdist;
		
		for (Node node : list)
		{
			dist = node.distance(x, y);
			if (dist > maxdist)
				continue;
			if (dist < mindist)
			{
				mindist = dist;
				nearestNode = node;
			}
		}
		return nearestNode;
	}

	@SuppressWarnings("unchecked")
	public int fill(JComboBox comp)
	{
		// The combo box holds the Node objects themselves and shows their ids through toString.
		comp.removeAllItems();
		for (Node node : list)
			comp.addItem(node);
		return list.size();
	}
	
	public int fill(List comp)
	{
		// The AWT list only takes strings, so each node's id text is added.
		comp.removeAll();
		for (Node node : list)
			comp.add(node.toString());
		return list.size();
	}
	
	public String toXML()
	{
		StringBuilder sb = new StringBuilder("<nodes> <!-- The opening tag -->\n");
		for (Node node : list)
			sb.append("   " + node.toXML());
		sb.append("</nodes> <!-- The closing tag -->\n");
		String s = new String(sb);
		return s;
	}
	
	public String toString()
	{
		String s = "" + list.size() + " nodes";
		return s;
	}
}
