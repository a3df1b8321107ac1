/*
 * Checks the Map tab canvas and the coordinate converter dialog. A generated grid is shown in a
 * visible frame: a click near a node selects it and fills the status bar, and zoom-all fits the
 * network after zooming in. The converter dialog is driven inside Gui.answering, converting UTM to
 * latitude-longitude and back, and SUMO to OMNeT++ coordinates and back.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import calneto.backend.Node;
import util.gps.GeodeticCoordinates;
import util.gps.UTMCoordinates;

class MapTest {

    @Test
    void clickSelectsNearestNodeAndZoomAllFits() throws Exception {
        // wider than high, and x starts at the offset 50
        MyFrame f = NetworkTabTest.create("mapnet", 0, "txtGridXNumber", "4", "txtGridYNumber", "3",
                "txtGridXLength", "150", "txtGridYLength", "80");
        // The frame is sized and shown so that the canvas has screen geometry for sumo2screen and
        // getVisibleRect.
        f.setSize(800, 600);
        f.setVisible(true);
        f.tabpane.setSelectedComponent(f.pCanvas);
        MiCanvas canvas = f.pCanvas.canvas;
        Node node = f.sumo.network.nodes.list.get(7);
        Point p = new Point();
        canvas.sumo2screen(new Point2D.Double(node.x, node.y), p);
        // The click is 2 pixels right of and 2 above the node's screen point, so the nearest-node
        // search must still pick it.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, p.x + 2, p.y - 2, 1, false, MouseEvent.BUTTON1));
        assertSame(node, Gui.get(canvas, "selectedNode"));
        assertTrue(((JTextField) Gui.get(f.pCanvas.sb, "txtID")).getText().startsWith("Node: " + node.id));

        // Zooming in twice first means zoom-all has to shrink the view back down.
        canvas.zoomin();
        canvas.zoomin();
        Gui.click(f.pCanvas.tb, "zoomall");
        Rectangle network = new Rectangle();
        canvas.sumo2screen(f.sumo.network.location.rectangle_bbox_conv, network);
        // On failure the message shows both rectangles.
        assertTrue(canvas.getVisibleRect().contains(network), network + " in " + canvas.getVisibleRect());
        f.dispose();
    }

    @Test
    void coordinatesAreConverted() throws Exception {
        MyFrame f = NetworkTabTest.create("convnet", 0);
        Node node = f.sumo.network.nodes.list.get(3);
        double[] result = new double[6];
        // The only non-option-pane dialog expected is the converter, so the window is cast to
        // DlgConvCoord.
        Gui.answering(0, w -> {
            Panel_Tools_ConvCoord conv = ((DlgConvCoord) w).pConvCoord;
            SubpanelCoord from = Gui.get(conv, "pFrom"), to = Gui.get(conv, "pTo");
            // UTM to geodetic and back
            from.cbCoord.setSelectedIndex(0);
            to.cbCoord.setSelectedIndex(1);
            ((Panel_UTM) from.pPanels[0]).setValues(new UTMCoordinates(30, 'T', 440290.5, 4474257.4));
            Gui.click(conv, "pConv");
            GeodeticCoordinates geo = ((Panel_LatLong) to.pPanels[1]).getValues();
            from.cbCoord.setSelectedIndex(1);
            to.cbCoord.setSelectedIndex(0);
            ((Panel_LatLong) from.pPanels[1]).setValues(geo);
            Gui.click(conv, "pConv");
            UTMCoordinates utm = ((Panel_UTM) to.pPanels[0]).getValues();
            // SUMO to OMNeT++ and back
            from.cbCoord.setSelectedIndex(2);
            to.cbCoord.setSelectedIndex(3);
            ((Panel_XY) from.pPanels[2]).setValues(new Point2D.Double(node.x, node.y));
            Gui.click(conv, "pConv");
            Point2D.Double omnet = ((Panel_XY) to.pPanels[3]).getValues();
            from.cbCoord.setSelectedIndex(3);
            to.cbCoord.setSelectedIndex(2);
            ((Panel_XY) from.pPanels[3]).setValues(omnet);
            Gui.click(conv, "pConv");
            Point2D.Double sumo = ((Panel_XY) to.pPanels[2]).getValues();
            // The lambda runs on the event thread, so results leave it through the array rather
            // than local variables.
            result[0] = geo.latitude; result[1] = geo.longitude;
            result[2] = utm.x; result[3] = utm.y;
            result[4] = omnet.x; result[5] = sumo.y;
            // Closing the modal dialog lets the button's click return, which ends answering.
            Gui.press(w, "Close");
        }, () -> f.pCanvas.sb.pbConvCoord.doClick());
        assertEquals(40.4168, result[0], 1e-5);
        assertEquals(-3.7038, result[1], 1e-5);
        assertEquals(440290.5, result[2], 0.1);
        assertEquals(4474257.4, result[3], 0.1);
        // The OMNeT++ x is the SUMO x minus bbox_conv_xmin; y is compared after the round trip
        // back to SUMO.
        assertEquals(node.x - f.sumo.network.location.bbox_conv_xmin, result[4], 0.01);
        assertEquals(node.y, result[5], 0.01);
    }
}
