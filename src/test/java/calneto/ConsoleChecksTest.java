/*
 * Runs the main methods of several console check classes by reflection and compares what they
 * print to System.out. A grid network file is generated first with the external netgenerate
 * command, before the checks run.
 */
package calneto;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import util.ExternalCommand;

/**
 * The console checks kept in the sources run from the built classes (OpenStreetMap_Test asks fixed
 * internet hosts, so it is left out).
 */
class ConsoleChecksTest {

    static String run(String className) throws Exception {
        // getDeclaredMethod together with setAccessible also reaches a main that is not public.
        Method main = Class.forName(className).getDeclaredMethod("main", String[].class);
        main.setAccessible(true);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The buffer stream autoflushes, so all output is in the buffer once main returns.
        System.setOut(new PrintStream(buffer, true));
        try {
            // The cast to Object makes the empty array the single String[] argument instead of
            // spreading it as zero varargs.
            main.invoke(null, (Object) new String[0]);
        } finally {
            // Restoring in finally keeps a throwing main from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void mainChecksRun() throws Exception {
        new ExternalCommand(new File("."), "kiev", "netgenerate --grid true --output-file kiev.net.xml", -1L,
                new JTextArea(), new JTextArea(), true, false).execute();
        assertTrue(run("calneto.backend.Network_Test").startsWith("omnet2sumo():"));
        assertEquals("", run("calneto.osm.GeometryTest"));
        assertTrue(run("wireless.PHY_FSPL_Test").contains("d1 = 510.8708184"));
        assertTrue(run("wireless.PHY_TwoWay_Test").contains("d1 = 510.8708184"));
    }
}
