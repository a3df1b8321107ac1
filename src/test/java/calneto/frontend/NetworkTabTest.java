/*
 * Drives the Network tab. create builds a frame and generates an abstract network of a given panel
 * type, with optional text-field overrides. The tests cover grid, spider and random generation,
 * loading a network in a new frame, appending obstacles, letter node names, a failing netgenerate
 * run, the node and edge description dialogs, a missing network file, and caret handling in the
 * name field.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NetworkTabTest {

    /** Creates a network of the given type; the text fields named in 'fields' get the values after them. */
    static MyFrame create(String name, int type, String... fields) throws Exception {
        MyFrame f = Gui.frame();
        f.pNetwork.setProjectName(name);
        // Old outputs are deleted, so each file check sees only this run.
        new File(name + ".net.xml").delete();
        new File(name + ".poly.xml").delete();
        // fields holds name-value pairs; an odd count would index past the array.
        for (int i = 0; i < fields.length; i += 2)
            ((JTextField) Gui.get(f.pNetwork.pAbstractParams[type], fields[i])).setText(fields[i + 1]);
        // The network button generates the file and loads it into f.sumo.
        Gui.click(f.pNetwork.pAbstractParams[type], "pbNetwork");
        return f;
    }

    @Test
    void gridIsGeneratedAndLoadedThenObstaclesAppended() throws Exception {
        MyFrame f = create("gridnet", 0);
        // The default grid settings give 25 nodes.
        assertEquals(25, f.sumo.network.nodes.list.size());
        // "Use letters: No"
        assertNotNull(f.sumo.network.nodes.search("0/0"));
        assertFalse(f.sumo.network.edges.list.isEmpty());
        assertTrue(f.pNetwork.txtOutput.getText().contains("Creating network"));

        // a new start loads the network; its obstacles use the offset the panel shows
        MyFrame g = Gui.frame();
        g.pNetwork.setProjectName("gridnet");
        // Loading in a fresh frame reads the file written by the first frame.
        g.pNetwork.pbLoadNetwork.doClick();
        PanelAbstractGridNetwork grid = (PanelAbstractGridNetwork) g.pNetwork.pAbstractParams[0];
        // the obstacles button follows the network file, not the obstacles file
        assertTrue(grid.pbObstacles.isEnabled());
        // Gui.answering confirms with Yes, closes other dialogs with Ok, and returns the
        // option-pane messages; the first names the obstacle file.
        List<String> msgs = Gui.answering(JOptionPane.YES_OPTION, "Ok", () -> grid.pbObstacles.doClick());
        assertTrue(msgs.get(0).contains("gridnet.poly.xml"));
        String poly = Files.readString(new File("gridnet.poly.xml").toPath());
        // The first building's shape begins at 60.0,60.0, which follows from the offset the panel
        // shows.
        assertTrue(poly.contains("<poly id=\"0\" type=\"building\" color=\"1.00,0.90,0.90\" fill=\"1\" layer=\"2\" shape=\"60.0,60.0 "), poly);
        assertTrue(poly.contains("<poly id=\"15\" type=\"building\""));
        // Ids 0 to 15 give exactly 16 buildings.
        assertFalse(poly.contains("<poly id=\"16\""));

        // "Use letters: Yes"
        ((JComboBox<?>) Gui.get(grid, "cbUseLetters")).setSelectedIndex(1);
        g.pNetwork.setProjectName("lettersnet");
        new File("lettersnet.net.xml").delete();
        Gui.click(grid, "pbNetwork");
        assertNotNull(g.sumo.network.nodes.search("A0"));
    }

    @Test
    void spiderAndRandomNetworksAreGenerated() throws Exception {
        MyFrame f = create("spidernet", 1);
        // The default spider settings give 13 * 20 + 1 = 261 nodes.
        assertEquals(13 * 20 + 1, f.sumo.network.nodes.list.size());
        f = create("randnet", 2);
        assertTrue(new File("randnet.net.xml").isFile());
        assertTrue(f.sumo.network.nodes.list.size() > 2);
    }

    @Test
    void failingCommandShowsItsErrors() throws Exception {
        MyFrame f = Gui.frame();
        f.pNetwork.setProjectName("badgrid");
        PanelNetwork grid = f.pNetwork.pAbstractParams[0];
        ((JTextField) Gui.get(grid, "txtGridXNumber")).setText("1");
        ((JTextField) Gui.get(grid, "txtGridYNumber")).setText("1");
        List<String> msgs = Gui.answering(JOptionPane.OK_OPTION, "Ok", () -> Gui.click(grid, "pbNetwork"));
        assertTrue(msgs.get(0).startsWith("Error creating network"));
        assertTrue(f.pNetwork.txtErrors.getText().contains("Error"));
        // A failed run leaves no network file behind.
        assertFalse(new File("badgrid.net.xml").exists());
    }

    @Test
    void loadNetworkAndDescribeNodesAndEdges() throws Exception {
        create("loadnet", 0);
        MyFrame f = Gui.frame();
        f.pNetwork.setProjectName("loadnet");
        f.pNetwork.pbLoadNetwork.doClick();
        assertEquals(25, f.sumo.network.nodes.list.size());
        // Loading a network enables saving the traffic demand.
        assertTrue(f.pTrafficDemands.pbSave.isEnabled());

        // pNodesEdges and its panel array are private, so they are read through reflection.
        Panel_ViewList[] views = Gui.get(Gui.get(f.pNetwork, "pNodesEdges"), "panel");
        JTextArea nodeText = Gui.get(views[0], "txtItem");
        // Pressing Ok in the selection dialog picks an item, and the description text is filled
        // from it.
        Gui.answering(0, "Ok", () -> Gui.click(views[0], "pbID"));
        assertTrue(nodeText.getText().startsWith("ID="));
        assertTrue(nodeText.getText().contains("Outgoing edges:"));

        JTextArea edgeText = Gui.get(views[1], "txtItem");
        Gui.answering(0, "Ok", () -> Gui.click(views[1], "pbID"));
        String edgeId = ((JTextField) Gui.get(views[1], "txtID")).getText();
        assertTrue(edgeText.getText().startsWith("ID=" + edgeId + " from node"));
        // Cancel picks nothing, so the description stays as it is
        edgeText.setText("");
        // Cancel picks nothing, so getObject stays null and the text stays empty.
        Gui.answering(0, "Cancel", () -> Gui.click(views[1], "pbID"));
        assertEquals("", edgeText.getText());
        assertNull(f.pNetwork.dlgSelectEdge.getObject());
    }

    @Test
    void loadingAMissingNetworkIsReported() throws Exception {
        MyFrame f = Gui.frame();
        f.pNetwork.setProjectName("nosuchnet");
        JButton load = f.pNetwork.pbLoadNetwork;
        List<String> msgs = Gui.answering(JOptionPane.OK_OPTION, "Ok", () -> {
            // doClick does nothing on a disabled button, so the button is enabled before the
            // click.
            load.setEnabled(true);
            load.doClick();
        });
        assertEquals("File 'nosuchnet.net.xml' does not exist!", msgs.get(0));

        // a key inside the name, as an arrow key, leaves the caret where it is
        JTextField name = Gui.get(f.pNetwork, "txtNetworkFile");
        int[] caret = new int[1];
        // Caret changes and key handling run on the event thread, which Swing components need.
        SwingUtilities.invokeAndWait(() -> {
            name.setCaretPosition(2);
            // A key event with CHAR_UNDEFINED, such as an arrow, must not move the caret.
            f.pNetwork.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
            caret[0] = name.getCaretPosition();
        });
        assertEquals(2, caret[0]);
    }
}
