/*
 * Holds a latitude and longitude in public fields and formats them as text through one shared
 * six-decimal pattern.
 */
package util.gps;

import java.text.DecimalFormat;

/**
 * Clase con las coordenadas geodesicas, latitud y longitud.
 */
public class GeodeticCoordinates {

	public double latitude;
	public double longitude;
	
	/**
	 * Shared by all instances; 40.5 formats as 40.500000, with the default locale's decimal
	 * separator.
	 */
	public static DecimalFormat f = new DecimalFormat("###0.000000");
	
	/**
	 * Constructor vacio
	 */
	public GeodeticCoordinates() {
	}
	
	public GeodeticCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public boolean northernHemisphere() {
		// Latitude 0.0, the equator, counts as northern.
		if(latitude >= 0.0)
			return true;
		else
			return false;
	}

	public String getLatitude() {
		return f.format(latitude);
	}
	
	public String getLongitude() {
		return f.format(longitude);
	}
	
	@Override
	public String toString() {
		String s = "Lat: " + f.format(latitude) + "  Lon: " + f.format(longitude);
		return s;
	}
	
}
