/*
 * Wraps a DOM parser for reading XML files. open parses a file and keeps the Document, and the
 * instance methods query that Document by tag. The static getParam overloads read one trimmed
 * attribute and fall back to a default. A failed open leaves the document null and the reason in
 * errorMessage; a successful open resets the message to empty.
 */
package util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an XML file into a DOM tree. The static getParam methods return the given default when
 * the attribute is absent or cannot be parsed.
 */
public class MyXML {
	/**
	 * Null until open succeeds and again after a failed open; getRoot and the element queries need
	 * it set.
	 */
	private Document doc;
	private String errorMessage = "";

	public MyXML() {
	}

	public boolean open(String filename) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities are resolved while parsing
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references are kept as nodes instead of being replaced by their text.
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(new File(filename));
			// Merges adjacent text nodes, so each run of text is a single node.
			doc.getDocumentElement().normalize();
		} catch (Exception e) {
			errorMessage = "Error reading XML file '" + filename + "':\n" + e.getMessage();
			doc = null;
			return false;
		}
		errorMessage = "";
		return true;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getRoot() {
		return doc.getDocumentElement().getNodeName();
	}

	public NodeList getElements(String tag) {
		return doc.getElementsByTagName(tag);
	}

	/**
	 * Returns matching descendants at any depth below element, not only its direct children.
	 */
	public NodeList getSubElements(Element element, String tag) {
		return element.getElementsByTagName(tag);
	}

	public static Element getElement(NodeList list, int index) {
		// An index past the end gives null, because NodeList.item returns null there.
		return (Element) list.item(index);
	}

	private static String getText(Element element, String attribute) {
		if (element == null || !element.hasAttribute(attribute)) return null;
		return element.getAttribute(attribute).trim();
	}

	public static String getParam(Element element, String attribute, String defaultValue) {
		String s = getText(element, attribute);
		return (s == null) ? defaultValue : s;
	}

	public static int getParam(Element element, String attribute, int defaultValue) {
		String s = getText(element, attribute);
		try {
			// The trim in getText lets " 12 " parse as 12, while "1.5" or "abc" give the default.
			return (s == null) ? defaultValue : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long getParam(Element element, String attribute, long defaultValue) {
		String s = getText(element, attribute);
		try {
			return (s == null) ? defaultValue : Long.parseLong(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double getParam(Element element, String attribute, double defaultValue) {
		String s = getText(element, attribute);
		try {
			return (s == null) ? defaultValue : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean getParam(Element element, String attribute, boolean defaultValue) {
		String s = getText(element, attribute);
		if (s == null) return defaultValue;
		// Accepts the words true and false in any case, or the digits 1 and 0; anything else, such
		// as yes, gives the default.
		if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
		if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
		return defaultValue;
	}
}
