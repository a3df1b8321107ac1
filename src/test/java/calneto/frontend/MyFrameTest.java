/*
 * Checks that a new main frame has the expected title and six tabs in order, and that closing the
 * window writes calneto.ini and disposes the frame.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

class MyFrameTest {

    @Test
    void startsWithSixTabsAndClosingWritesIni() {
        File ini = new File("calneto.ini");
        ini.delete();
        MyFrame f = new MyFrame("CalneTo " + CalneTo.APP_VERSION);
        assertEquals("CalneTo v1.05 (build 22)", f.getTitle());
        String[] tabs = {"Network", "Traffic Demand", "Map", "OMNeT++", "Tools", "Configuration"};
        assertEquals(tabs.length, f.tabpane.getTabCount());
        for (int i = 0; i < tabs.length; i++)
            assertEquals(tabs[i], f.tabpane.getTitleAt(i));
        // windowClosing is called directly, so no window needs to be shown.
        f.windowClosing(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        assertTrue(ini.isFile());
        assertFalse(f.isDisplayable());
    }
}
