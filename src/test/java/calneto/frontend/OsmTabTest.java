/*
 * Runs the OpenStreetMap panel against a local HTTP server that is started before all tests from
 * OsmServer.java and an OSM XML file in stubs/. The server is stopped after all tests. The tests
 * cover XML and PNG download, conversion to a network, obstacles, edited latitude-longitude
 * corners driving the request, a dialog closed without download, and a server error.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calneto.osm.OSM_ExportFormat;
import calneto.osm.OpenStreetMap;

/**
 * The OpenStreetMap panel against the stand-in server of stubs/, started on a free loopback port.
 */
class OsmTabTest {
    /**
     * The server process and its base URL are shared by all tests in the class.
     */
    static Process server;
    static String url;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        // Binding to port 0 takes a free port; the socket is closed at once so the server can bind
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // basedir comes from the build; without it the path falls back to ../.. from the working
        // folder.
        File stubs = new File(System.getProperty("basedir", "../.."), "stubs");
        // The java launcher runs OsmServer.java straight from source with the port and the XML
        // file as arguments; inheritIO sends its output to the test console.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", new File(stubs, "OsmServer.java").getPath(),
                "" + port, new File(stubs, "elche.osm.xml").getPath()).inheritIO().start();
        url = "http://127.0.0.1:" + port;
        // Polls up to 200 times at 100 ms, about 20 seconds, until a connection succeeds.
        for (int i = 0; i < 200; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("stand-in did not start");
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    static PanelRealOSM panel(MyFrame f, String name) {
        f.pConfig.pURLOSM_XML.setURL(url + "/api/map");
        f.pConfig.pURLOSM_IMG.setURL(url + "/cgi-bin/export");
        // An absolute types-file path, so conversion does not rely on the default lookup.
        f.pConfig.pTypesFile.setFilename("/usr/share/sumo/data/typemap/osmNetconvert.typ.xml");
        f.pNetwork.setProjectName(name);
        // the Elche box, shown as latitude-longitude
        f.pNetwork.setBoundingBox(0, 38.26615, -0.69742, 38.28310, -0.67708);
        // Outputs of earlier runs are removed, so existence checks see only this run.
        for (String ext : new String[] {".osm.xml", ".png", ".net.xml", ".poly.xml"})
            new File(name + ext).delete();
        return (PanelRealOSM) f.pNetwork.pRealParams[0];
    }

    @Test
    void downloadConvertAndObstacles() throws Exception {
        MyFrame f = Gui.frame();
        PanelRealOSM osm = panel(f, "elchetest");
        Gui.click(osm, "pbDownload");
        String xml = Files.readString(new File("elchetest.osm.xml").toPath());
        assertTrue(xml.contains("Carrer Major"));
        // A way inside the box is present and one outside it is absent, so the request carried the
        // box.
        assertFalse(xml.contains("Cami Extern"));
        assertTrue(new File("elchetest_bbox.txt").isFile());

        OpenStreetMap map = new OpenStreetMap();
        assertTrue(map.loadXML("elchetest.osm.xml"));
        // The downloaded file parses into 15 nodes and 5 edges.
        assertEquals(15, map.nodes.size());
        assertEquals(5, map.edges.size());

        ((JComboBox<?>) Gui.get(osm, "cbFormat")).setSelectedItem(OSM_ExportFormat.OSM_PNG);
        Gui.click(osm, "pbDownload");
        // ImageIO.read returns null when the bytes are no readable image.
        assertNotNull(ImageIO.read(new File("elchetest.png")));

        Gui.click(osm, "pbConvert");
        // Converting loads the resulting network into f.sumo and leaves the node and edge files.
        assertTrue(f.sumo.network.loaded());
        assertFalse(f.sumo.network.edges.list.isEmpty());
        assertTrue(new File("elchetest.nod.xml").isFile());
        assertTrue(new File("elchetest.edg.xml").isFile());

        Gui.answering(JOptionPane.YES_OPTION, "Ok", () -> osm.pbObstacles.doClick());
        assertTrue(Files.readString(new File("elchetest.poly.xml").toPath()).contains("<poly"));
    }

    @Test
    void editedLatitudeLongitudeIsWhatIsDownloaded() throws Exception {
        MyFrame f = Gui.frame();
        PanelRealOSM osm = panel(f, "elchesmall");
        // a box around the crossing only: the UTM view still holds the whole Elche box
        osm.pBoundingBox.pLatLon_SW.setValues(new util.gps.GeodeticCoordinates(38.2695, -0.6905));
        osm.pBoundingBox.pLatLon_NE.setValues(new util.gps.GeodeticCoordinates(38.2705, -0.6895));
        Gui.click(osm, "pbDownload");
        String xml = Files.readString(new File("elchesmall.osm.xml").toPath());
        assertTrue(xml.contains("minlat=\"38.2695\""));
        assertFalse(xml.contains("Carrer Major"));
        assertTrue(xml.contains("Carrer del Sol"));
    }

    @Test
    void downloadDialogClosedWithoutADownloadIsCancelled() {
        // isCanceled is true for a dialog that never downloaded.
        assertTrue(new DlgOSMDownload(Gui.frame(), null, "elche").isCanceled());
    }

    @Test
    void serverErrorIsShown() throws Exception {
        MyFrame f = Gui.frame();
        PanelRealOSM osm = panel(f, "elchelarge");
        // A one-degree box is large enough that the server answers with an error.
        f.pNetwork.setBoundingBox(0, 38.0, -1.0, 39.0, 0.0);
        List<String> msgs = Gui.answering(JOptionPane.OK_OPTION, "Ok", () -> Gui.click(osm, "pbDownload"));
        assertTrue(msgs.get(0).startsWith("Bad Request or server busy"));
        // On the error pane no OSM file is written.
        assertFalse(new File("elchelarge.osm.xml").exists());
    }
}
