/*
 * Drives the Configuration and OMNeT++ tabs through their private buttons. It checks that
 * generating writes a SUMO configuration that the sumo command accepts, and that paths, URLs,
 * project name, bounding box and convert options saved to calneto.ini are restored in a new frame.
 * It also covers the types-file default for an unknown system and running tools from a SUMO folder
 * whose path holds a blank.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import util.ExternalCommand;

class ConfigTest {

    @Test
    void omnetTabWritesSumoConfiguration() throws Exception {
        MyFrame f = NetworkTabTest.create("omnetnet", 0);
        assertEquals(Color.BLACK, ((JTextField) Gui.get(f.pOmnet, "txtNetwork")).getForeground());
        PanelAbstractGridNetwork grid = (PanelAbstractGridNetwork) f.pNetwork.pAbstractParams[0];
        // Obstacles are answered No and the demand save Yes; both run before generating.
        Gui.answering(JOptionPane.NO_OPTION, "Ok", () -> grid.pbObstacles.doClick());
        Gui.answering(JOptionPane.YES_OPTION, "Ok", () -> Gui.click(f.pTrafficDemands, "pbSave"));

        Gui.click(f.pOmnet, "pbGenerate");
        String cfg = Files.readString(Paths.get("omnetnet.sumo.cfg"));
        // The text area shows exactly the file that was written.
        assertEquals(cfg, f.pOmnet.txtConfig.getText());
        assertTrue(cfg.contains("<net-file value=\"omnetnet.net.xml\"/>"));
        JTextArea err = new JTextArea();
        // Running sumo for one step with this configuration shows the generated file loads; on
        // failure the error text becomes the assertion message.
        ExternalCommand sumo = new ExternalCommand(new File("."), "sumo", "sumo -c omnetnet.sumo.cfg --end 1", -1L, new JTextArea(), err, true, false);
        sumo.execute();
        assertTrue(sumo.getSuccessful(), err.getText());
    }

    @Test
    void configurationIsSavedAndLoadedAgain() throws Exception {
        MyFrame f = Gui.frame();
        Panel_Cfg cfg = f.pConfig;
        cfg.pPathSUMO.setFilename("/usr/bin");
        // Searching from a folder keeps that folder as the SUMO path.
        Gui.click(cfg, "pbSearchSUMO");
        assertEquals("/usr/bin", cfg.pPathSUMO.getFilename());
        cfg.pTypesFile.setFilename("/usr/share/sumo");
        Gui.click(cfg, "pbSearchTypesFile");
        assertTrue(cfg.pTypesFile.getFilename().endsWith("/osmNetconvert.typ.xml"));
        // a types file chosen with "..." outside the working folder keeps its whole path
        File types = new File(cfg.pTypesFile.getFilename());
        // The chooser gets the existing types file and is approved, so the panel takes the chosen
        // file.
        Gui.answering(0, w -> {
            JFileChooser chooser = Gui.find(w, JFileChooser.class, null);
            chooser.setSelectedFile(types);
            chooser.approveSelection();
        }, () -> Gui.click(cfg.pTypesFile, "pbSelect"));
        // Canonical paths are compared, so a relative form or a symbolic link of the same file
        // still matches.
        assertEquals(types.getCanonicalPath(), new File(cfg.pTypesFile.getFilename()).getCanonicalPath());
        cfg.pURLOSM_XML.setURL("http://127.0.0.1:8111/api/map");
        cfg.pURLOSM_IMG.setURL("http://127.0.0.1:8111/cgi-bin/export");
        f.pNetwork.setProjectName("cfgnet");
        // The first argument picks the coordinate view: 1 here, which the reloaded panel reports
        // as its selected index.
        f.pNetwork.setBoundingBox(1, 38.1, -0.7, 38.2, -0.6);
        f.pNetwork.setConvertOptions("--geometry.remove", "--remove-edges.by-vclass rail");
        Gui.click(cfg, "pbSave");
        Properties saved = new Properties();
        saved.load(Files.newInputStream(Paths.get("calneto.ini")));
        // Every setting written counts as one property: 12 in all.
        assertEquals(12, saved.size());

        // A frame built without Gui.frame keeps calneto.ini, so its values come from the file just
        // saved.
        MyFrame g = new MyFrame("again");
        assertEquals("/usr/bin", g.pConfig.pPathSUMO.getFilename());
        assertEquals(cfg.pTypesFile.getFilename(), g.pConfig.pTypesFile.getFilename());
        assertEquals("http://127.0.0.1:8111/api/map", g.pConfig.pURLOSM_XML.getURL());
        assertEquals("http://127.0.0.1:8111/cgi-bin/export", g.pConfig.pURLOSM_IMG.getURL());
        assertEquals("cfgnet", g.pNetwork.getProjectName());
        assertEquals("cfgnet", ((JTextField) Gui.get(g.pOmnet, "txtNetwork")).getText());
        // Restoring the project name alone leaves the generate button disabled.
        assertFalse(((javax.swing.JButton) Gui.get(g.pOmnet, "pbGenerate")).isEnabled());
        PanelRealOSM osm = (PanelRealOSM) g.pNetwork.pRealParams[0];
        assertEquals("cfgnet", osm.txtOSMFile.getText());
        assertEquals(1, osm.pBoundingBox.cbCoord.getSelectedIndex());
        assertEquals(38.1, osm.pBoundingBox.pLatLon_SW.getValues().latitude, 1e-6);
        assertEquals(-0.6, osm.pBoundingBox.pLatLon_NE.getValues().longitude, 1e-6);
        assertEquals("--geometry.remove", g.pNetwork.getConvertOptions1());
        assertEquals("--remove-edges.by-vclass rail", g.pNetwork.getConvertOptions2());
    }

    @Test
    void unknownSystemStartsWithTheTypesFileName() throws Exception {
        // os.name is saved so that finally can restore it for the other tests.
        String os = System.getProperty("os.name");
        try {
            // a system with no known SUMO folder starts with the file's name alone
            System.setProperty("os.name", "Plan 9");
            assertEquals("osmNetconvert.typ.xml", Gui.frame().pConfig.pTypesFile.getFilename());
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    void toolsRunFromASumoPathWithABlank() throws Exception {
        File link = new File("sumo bin").getAbsoluteFile();
        // Removes a link left by an earlier run; createSymbolicLink throws if the path already
        // exists.
        link.delete();
        Files.createSymbolicLink(link.toPath(), Paths.get("/usr/bin"));
        MyFrame f = Gui.frame();
        f.pConfig.pPathSUMO.setFilename(link.getPath());
        // execCommandSUMO returns true when the command succeeds.
        assertTrue(f.pNetwork.execCommandSUMO("netgenerate --grid true --grid.number 3 --output-file blank.net.xml", "blank", true));
        assertTrue(new File("blank.net.xml").isFile());
        // Leaves no calneto.ini behind for the next test.
        new File("calneto.ini").delete();
    }
}
