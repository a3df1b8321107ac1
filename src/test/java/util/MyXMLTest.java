/*
 * Opens XML files with MyXML and reads attributes through getParam. The type of the default value
 * picks the overload, and that default is returned when an attribute is absent or cannot be
 * parsed.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class MyXMLTest {

    @TempDir
    File dir;

    @Test
    void paramsFallBackToDefaults() throws Exception {
        File file = new File(dir, "a.xml");
        // ref holds 4000000001, past the int maximum of 2147483647, so it must be read through the
        // long overload; bad holds x, which parses as no number.
        Files.writeString(file.toPath(), "<net><edge id=\"e1\" numLanes=\"3\" speed=\"13.9\" oneway=\"true\" ref=\"4000000001\" bad=\"x\"/></net>");
        MyXML xml = new MyXML();
        assertTrue(xml.open(file.getPath()));
        assertEquals("net", xml.getRoot());
        Element e = MyXML.getElement(xml.getElements("edge"), 0);
        assertEquals("e1", MyXML.getParam(e, "id", ""));
        assertEquals(3, MyXML.getParam(e, "numLanes", 1));
        assertEquals(13.9, MyXML.getParam(e, "speed", 0.0));
        assertTrue(MyXML.getParam(e, "oneway", false));
        assertEquals(4000000001L, MyXML.getParam(e, "ref", 0L));
        assertEquals(7, MyXML.getParam(e, "bad", 7));
        assertEquals("dflt", MyXML.getParam(e, "absent", "dflt"));
        // A null default is allowed and comes back for an absent attribute; the cast picks the
        // String overload.
        assertNull(MyXML.getParam(e, "allow", (String) null));
    }

    @Test
    void openReportsBrokenFile() throws Exception {
        File file = new File(dir, "broken.xml");
        Files.writeString(file.toPath(), "<net><edge></net>");
        MyXML xml = new MyXML();
        assertFalse(xml.open(file.getPath()));
        // The unclosed edge tag makes open return false, and the error message names the file.
        assertTrue(xml.getErrorMessage().contains("broken.xml"));
    }
}
