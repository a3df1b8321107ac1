package util.gps;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;

/**
 * Clase con las coordenadas UTM: zona (numero y letra), x (easting) e y (northing) en metros.
 */
public class UTMCoordinates {

	/**
	 * Zone numbers 1..60 in order, so index + 1 is the zone.
	 */
	public static final int[] ZONENUMBER = new int[60];
	/**
	 * Latitude bands from 80S to 84N.
	 */
	public static final char[] ZONELETTER = {'C','D','E','F','G','H','J','K','L','M',
											'N','P','Q','R','S','T','U','V','W','X'};
	static {
		for (int i = 0; i < ZONENUMBER.length; i++)
			ZONENUMBER[i] = i + 1;
	}

	/**
	 * Three decimals and no grouping separator, like GeodeticCoordinates.
	 */
	public static DecimalFormat f = new DecimalFormat("###0.000");

	public int zoneNumber;
	public char zoneLetter;
	public double x;
	public double y;

	public UTMCoordinates(int zoneNumber, char zoneLetter, double x, double y) {
		this.zoneNumber = zoneNumber;
		this.zoneLetter = zoneLetter;
		this.x = x;
		this.y = y;
	}

	public int getZoneNumber() {
		return zoneNumber;
	}

	public char getZoneLetter() {
		return zoneLetter;
	}

	public String getX() {
		return f.format(x);
	}

	public String getY() {
		return f.format(y);
	}

	public Point2D getPoint() {
		return new Point2D.Double(x, y);
	}

	@Override
	public String toString() {
		String s = "Zone: " + zoneNumber + zoneLetter + "  X: " + f.format(x) + "  Y: " + f.format(y);
		return s;
	}
}
