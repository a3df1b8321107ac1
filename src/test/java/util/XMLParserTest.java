/*
 * Writes a JAXB-annotated object to XML with XMLParser, reads it back through a second parser, and
 * writes it again, expecting the same bytes.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLParserTest {

    /**
     * JAXB needs the public static class with its no-argument constructor, and it maps the public
     * fields name and port to child elements.
     */
    @XmlRootElement
    public static class Settings {
        public String name;
        public int port;
    }

    @Test
    void objectIsWrittenAndReadBack(@TempDir File dir) throws Exception {
        Settings s = new Settings();
        s.name = "elche";
        s.port = 8111;
        File first = new File(dir, "first.xml"), second = new File(dir, "second.xml");
        assertTrue(new XMLParser(s).writeXML(first.getPath()));
        String xml = Files.readString(first.toPath());
        assertTrue(xml.contains("<name>elche</name>"));

        XMLParser reader = new XMLParser(new Settings());
        assertTrue(reader.loadXML(new Settings(), first.getPath()));
        // what was read is the parser's object now
        assertTrue(reader.writeXML(second.getPath()));
        // Identical bytes show that both name and port were read back.
        assertEquals(xml, Files.readString(second.toPath()));
        // A file that does not exist makes loadXML return false.
        assertFalse(reader.loadXML(new Settings(), new File(dir, "missing.xml").getPath()));
    }
}
