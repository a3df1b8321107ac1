/*
 * Checks the OpenStreetMap reader: the azimuth-to-radians conversion must invert exactly, and
 * loadXML must turn the ways of a small OSM file into edges and report a truncated file by
 * returning false.
 */
package calneto.osm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenStreetMapTest {

    @Test
    void radiansGiveBackTheAzimuth() {
        // Angles in several quadrants must each come back from the round trip within 1e-9.
        for (double azimuth : new double[] {0, 45, 135, 300})
            assertEquals(azimuth, GeometrySegment.radians2azimuth(GeometrySegment.azimuth2radians(azimuth)), 1e-9);
    }

    @Test
    void loadXMLReadsWaysAndReportsBrokenFiles(@TempDir File dir) throws Exception {
        File osm = new File(dir, "a.osm.xml");
        Files.writeString(osm.toPath(), "<osm><node id=\"1\" lat=\"38.27\" lon=\"-0.69\"/><node id=\"2\" lat=\"38.271\" lon=\"-0.689\"/>"
                + "<way id=\"10\"><nd ref=\"1\"/><nd ref=\"2\"/><tag k=\"lanes\" v=\"2;3\"/></way>"
                + "<way id=\"11\"><nd ref=\"2\"/><nd ref=\"1\"/><tag k=\"lanes\" v=\"2\"/></way></osm>");
        OpenStreetMap map = new OpenStreetMap();
        assertTrue(map.loadXML(osm.getPath()));
        assertEquals(2, map.edges.size());
        // Way 11 gives the second edge, whose plain lanes tag of 2 is read as a number.
        assertEquals(2, map.edges.get(1).lanes);

        Files.writeString(osm.toPath(), "<osm><node id=\"1\"");
        // The same map object is reused; the truncated file must make loadXML return false rather
        // than throw.
        assertFalse(map.loadXML(osm.getPath()));
    }
}
