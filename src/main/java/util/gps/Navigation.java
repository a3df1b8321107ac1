package util.gps;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import util.Util;

/**
 * Bearings of an edge (azimuth in degrees clockwise from north, with y pointing north as in
 * SUMO), their eight compass sectors and the turn from one sector to the next.
 */
public class Navigation {

	public static final String[] SECTORS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
	private static final String[] TURNS = {"Continue straight", "Turn slight right", "Turn right",
		"Turn sharp right", "Turn around", "Turn sharp left", "Turn left", "Turn slight left"};
	private static final int IMAGE_SIZE = 32;

	public Navigation() {
	}

	public Dimension getImagesDimension() {
		return new Dimension(IMAGE_SIZE, IMAGE_SIZE);
	}

	/**
	 * Degrees in [0, 360) from (x1, y1) to (x2, y2): 0 is north, 90 east.
	 */
	public static double getAzimuth(double x1, double y1, double x2, double y2) {
		double azimuth = Math.toDegrees(Math.atan2(x2 - x1, y2 - y1));
		if (azimuth < 0) azimuth += 360;
		return azimuth;
	}

	/**
	 * Sector 0..7 (N, NE, ... NW) whose 45 degrees are centred on the azimuth.
	 */
	public static int getBearingSector(double azimuth) {
		return ((int) Math.round(azimuth / 45.0)) % 8;
	}

	public static String getBearingString(double azimuth) {
		return SECTORS[getBearingSector(azimuth)] + " (" + String.format("%.1f", azimuth) + "\u00ba)";
	}

	public static String getNavInstructions(int sector0, int sector1) {
		return TURNS[(sector1 - sector0 + 8) % 8];
	}

	public static ImageIcon getBearingImage(double azimuth) {
		return Util.loadImage("/images/", "bearing_" + SECTORS[getBearingSector(azimuth)] + ".png");
	}
}
