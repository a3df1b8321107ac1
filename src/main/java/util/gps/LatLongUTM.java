/*
 * Converts between latitude/longitude and UTM with the truncated series of the transverse Mercator
 * projection. LLtoUTM normalises the longitude and picks the six-degree zone, including the Norway
 * and Svalbard exceptions. It then expands the series about the zone's central meridian and adds
 * the false offsets. UTMtoLL removes those offsets, recovers the footpoint latitude from the
 * meridian arc and applies the inverse series. Both read the equatorial radius and squared
 * eccentricity from one shared Elipsoides table.
 */
package util.gps;

/**
 * Conversion entre coordenadas geodesicas (latitud, longitud) y UTM, por la proyeccion
 * transversa de Mercator. El elipsoide es un indice de la tabla Elipsoides (23 es WGS-84).
 */
public class LatLongUTM {

	/**
	 * Scale factor on the central meridian, applied to both x and y.
	 */
	private static final double K0 = 0.9996;
	/**
	 * Added to x so points west of the central meridian still get positive eastings.
	 */
	private static final double FALSE_EASTING = 500000.0;
	/**
	 * Added to y south of the equator so northings stay positive there.
	 */
	private static final double FALSE_NORTHING_SOUTH = 10000000.0;
	private static final Elipsoides elipsoides = new Elipsoides();

	public static UTMCoordinates LLtoUTM(int ellipsoid, GeodeticCoordinates geo) {
		Elipsoide e = elipsoides.getElipsoide(ellipsoid);
		double a = e.getRadioEcuatorial();
		double eccSquared = e.getExcentricidadAlCuadrado();

		double lat = geo.latitude;
		// longitude in -180.00 .. 179.9
		double lon = (geo.longitude + 180) - Math.floor((geo.longitude + 180) / 360) * 360 - 180;
		double latRad = Math.toRadians(lat);
		double lonRad = Math.toRadians(lon);

		// Six-degree zones are counted from 180 W: a longitude of -3.7 gives 176.3/6, truncated to
		// 29, plus 1, which is zone 30.
		int zoneNumber = (int) ((lon + 180) / 6) + 1;
		if (lon == 180) zoneNumber = 60;
		// Southern Norway and Svalbard exceptions
		if (lat >= 56.0 && lat < 64.0 && lon >= 3.0 && lon < 12.0) zoneNumber = 32;
		if (lat >= 72.0 && lat < 84.0) {
			if (lon >= 0.0 && lon < 9.0) zoneNumber = 31;
			else if (lon >= 9.0 && lon < 21.0) zoneNumber = 33;
			else if (lon >= 21.0 && lon < 33.0) zoneNumber = 35;
			else if (lon >= 33.0 && lon < 42.0) zoneNumber = 37;
		}
		// Central meridian of the zone: zone 30 gives 29*6-180+3 = -3 degrees.
		double lonOrigin = (zoneNumber - 1) * 6 - 180 + 3;
		double lonOriginRad = Math.toRadians(lonOrigin);

		double eccPrimeSquared = eccSquared / (1 - eccSquared);
		// N is the radius of curvature across the meridian at this latitude. T, C and A feed the
		// series terms, with A the longitude offset from the central meridian in radians, scaled
		// by cos(lat).
		double N = a / Math.sqrt(1 - eccSquared * Math.sin(latRad) * Math.sin(latRad));
		double T = Math.tan(latRad) * Math.tan(latRad);
		double C = eccPrimeSquared * Math.cos(latRad) * Math.cos(latRad);
		double A = Math.cos(latRad) * (lonRad - lonOriginRad);
		// M is the meridian arc length from the equator to lat.
		double M = a * ((1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared * eccSquared / 256) * latRad
				- (3 * eccSquared / 8 + 3 * eccSquared * eccSquared / 32 + 45 * eccSquared * eccSquared * eccSquared / 1024) * Math.sin(2 * latRad)
				+ (15 * eccSquared * eccSquared / 256 + 45 * eccSquared * eccSquared * eccSquared / 1024) * Math.sin(4 * latRad)
				- (35 * eccSquared * eccSquared * eccSquared / 3072) * Math.sin(6 * latRad));

		double x = K0 * N * (A + (1 - T + C) * A * A * A / 6
				+ (5 - 18 * T + T * T + 72 * C - 58 * eccPrimeSquared) * A * A * A * A * A / 120) + FALSE_EASTING;
		double y = K0 * (M + N * Math.tan(latRad) * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * A * A * A * A / 24
				+ (61 - 58 * T + T * T + 600 * C - 330 * eccPrimeSquared) * A * A * A * A * A * A / 720));
		// For a latitude of -33 the series gives a negative y, which this offset makes positive.
		if (lat < 0) y += FALSE_NORTHING_SOUTH;

		return new UTMCoordinates(zoneNumber, UTMLetterDesignator(lat), x, y);
	}

	public static GeodeticCoordinates UTMtoLL(int ellipsoid, UTMCoordinates utm) {
		return UTMtoLL(utm.x, utm.y, utm.zoneNumber, utm.zoneLetter, ellipsoid);
	}

	public static GeodeticCoordinates UTMtoLL(double utmX, double utmY, int zoneNumber, char zoneLetter, int ellipsoid) {
		Elipsoide e = elipsoides.getElipsoide(ellipsoid);
		double a = e.getRadioEcuatorial();
		double eccSquared = e.getExcentricidadAlCuadrado();
		double eccPrimeSquared = eccSquared / (1 - eccSquared);
		// e1 is the eccentricity term used in the footpoint latitude series.
		double e1 = (1 - Math.sqrt(1 - eccSquared)) / (1 + Math.sqrt(1 - eccSquared));

		double x = utmX - FALSE_EASTING;
		double y = utmY;
		// bands C..M are in the southern hemisphere
		if (Character.toUpperCase(zoneLetter) < 'N') y -= FALSE_NORTHING_SOUTH;
		// Same central meridian as LLtoUTM computes for this zone number, so the two conversions
		// share one origin.
		double lonOrigin = (zoneNumber - 1) * 6 - 180 + 3;

		double M = y / K0;
		double mu = M / (a * (1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared * eccSquared / 256));
		// phi1Rad is the footpoint latitude, whose meridian arc equals the northing divided by K0;
		// the lat and lon series below correct it.
		double phi1Rad = mu + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * mu)
				+ (151 * e1 * e1 * e1 / 96) * Math.sin(6 * mu);

		double N1 = a / Math.sqrt(1 - eccSquared * Math.sin(phi1Rad) * Math.sin(phi1Rad));
		double T1 = Math.tan(phi1Rad) * Math.tan(phi1Rad);
		double C1 = eccPrimeSquared * Math.cos(phi1Rad) * Math.cos(phi1Rad);
		double R1 = a * (1 - eccSquared) / Math.pow(1 - eccSquared * Math.sin(phi1Rad) * Math.sin(phi1Rad), 1.5);
		double D = x / (N1 * K0);

		double lat = phi1Rad - (N1 * Math.tan(phi1Rad) / R1) * (D * D / 2
				- (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9 * eccPrimeSquared) * D * D * D * D / 24
				+ (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 - 252 * eccPrimeSquared - 3 * C1 * C1) * D * D * D * D * D * D / 720);
		double lon = (D - (1 + 2 * T1 + C1) * D * D * D / 6
				+ (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8 * eccPrimeSquared + 24 * T1 * T1) * D * D * D * D * D / 120) / Math.cos(phi1Rad);

		// lon is an offset in radians from the zone's central meridian, so it is converted to
		// degrees and added to lonOrigin.
		return new GeodeticCoordinates(Math.toDegrees(lat), lonOrigin + Math.toDegrees(lon));
	}

	/**
	 * Latitude band letter; 'Z' outside the UTM limits (84N to 80S).
	 */
	public static char UTMLetterDesignator(double latitude) {
		if (latitude > 84 || latitude < -80) return 'Z';
		// Band X spans 12 degrees, from 72 to 84, so it is handled before the 8-degree formula.
		if (latitude >= 72) return 'X';
		// Each band covers 8 degrees starting at 80 S: a latitude of 40 gives floor(120/8) = 15,
		// and -80 gives 0.
		int band = (int) Math.floor((latitude + 80) / 8);
		return UTMCoordinates.ZONELETTER[band];
	}
}
