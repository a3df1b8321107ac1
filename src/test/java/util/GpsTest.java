/*
 * Converts latitude and longitude to UTM and back with LatLongUTM, checking zone numbers, zone
 * letters and coordinates in both hemispheres. The first argument, 23, is passed in the same way
 * to every conversion.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

class GpsTest {

    @Test
    void latLongToUtmAndBack() {
        UTMCoordinates madrid = LatLongUTM.LLtoUTM(23, new GeodeticCoordinates(40.4168, -3.7038));
        // The zone is floor((−3.7038 + 180) / 6) + 1 = 29 + 1 = 30, and latitude 40.4° N falls in
        // band T.
        assertEquals(30, madrid.getZoneNumber());
        assertEquals('T', madrid.getZoneLetter());
        assertEquals(440290.5, madrid.x, 0.5);
        assertEquals(4474257.4, madrid.y, 0.5);
        GeodeticCoordinates back = LatLongUTM.UTMtoLL(23, madrid);
        assertEquals(40.4168, back.latitude, 1e-6);
        assertEquals(-3.7038, back.longitude, 1e-6);

        // Longitude 3° E is the central meridian of zone 31, so the point gets the 500,000 m false
        // easting and, lying on the equator, northing 0.
        UTMCoordinates origin = LatLongUTM.LLtoUTM(23, new GeodeticCoordinates(0, 3));
        assertEquals(31, origin.getZoneNumber());
        assertEquals('N', origin.getZoneLetter());
        assertEquals(500000, origin.x, 1e-3);
        assertEquals(0, origin.y, 1e-3);
    }

    @Test
    void southernHemisphereUsesFalseNorthing() {
        UTMCoordinates sydney = LatLongUTM.LLtoUTM(23, new GeodeticCoordinates(-33.8688, 151.2093));
        // The zone is floor((151.2093 + 180) / 6) + 1 = 56. Letter H marks a southern band, which
        // the explicit UTMtoLL overload uses to undo the southern false northing.
        assertEquals(56, sydney.getZoneNumber());
        assertEquals('H', sydney.getZoneLetter());
        GeodeticCoordinates back = LatLongUTM.UTMtoLL(sydney.x, sydney.y, 56, 'H', 23);
        assertEquals(-33.8688, back.latitude, 1e-6);
        assertEquals(151.2093, back.longitude, 1e-6);
    }
}
