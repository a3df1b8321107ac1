package util;

import java.awt.Color;

/**
 * Colours offered for vehicles, flows and routes. toString gives the name SUMO reads in
 * color="..." attributes.
 */
public enum Colors {
	RED ("red", Color.RED),
	GREEN ("green", Color.GREEN),
	BLUE ("blue", Color.BLUE),
	YELLOW ("yellow", Color.YELLOW),
	CYAN ("cyan", Color.CYAN),
	MAGENTA ("magenta", Color.MAGENTA),
	ORANGE ("orange", Color.ORANGE),
	WHITE ("white", Color.WHITE),
	BLACK ("black", Color.BLACK),
	GREY ("grey", Color.GRAY);

	private String name;
	private Color color;

	Colors (String name, Color color) {
		this.name = name;
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Case-insensitive match on the SUMO name; unknown or null names give null.
	 */
	public static Colors search(String name) {
		for (Colors c : Colors.values())
			if (c.name.equalsIgnoreCase(name))
				return c;
		return null;
	}

	public String toString() {
		return name;
	}
}
