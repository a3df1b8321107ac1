/*
 * Drives the tools tab of one frame, built once and shared by every test here, through its Swing
 * widgets: the unit converters, the path-loss panel, and the communication-range panel with the
 * dialogs it opens. Input goes in through text fields and combo boxes, either set directly or
 * typed key by key so that key listeners fire. Results are read back as the text the panels
 * display. Both radio panels follow the one propagation-model box on the tools panel, so each test
 * selects the model it needs rather than relying on what an earlier test left.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import wireless.Units_Distance;
import wireless.Units_Frequency;

class ToolsTest {
    static MyFrame f;
    static Panel_Tools tools;

    @BeforeAll
    static void frame() {
        f = Gui.frame();
        tools = f.pTools;
    }

    /**
     * Types the text key by key, as the user does: the field's key listeners hear each key typed
     * before the field takes the character, and each key released after.
     */
    static void type(JTextField field, String text) {
        // Cleared first, so each call replaces the field's value rather than appending to it; the
        // second typing into txtPtx below depends on this.
        field.setText("");
        for (char c : text.toCharArray()) {
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
            for (KeyListener l : field.getKeyListeners()) l.keyTyped(e);
            field.setText(field.getText() + c);
            for (KeyListener l : field.getKeyListeners()) l.keyReleased(e);
        }
    }

    /**
     * Each converter panel holds two txtValue fields and two cbUnits boxes: index 0 is the source
     * and index 1 the target. The units are chosen before typing, so the keys typed last are heard
     * with the final units, and the target text is read right after the last key.
     */
    static String convert(Object panel, String value, int from, int to) {
        JTextField[] fields = Gui.get(panel, "txtValue");
        JComboBox<?>[] units = Gui.get(panel, "cbUnits");
        units[0].setSelectedIndex(from);
        units[1].setSelectedIndex(to);
        type(fields[0], value);
        return fields[1].getText();
    }

    static JTextField field(Object panel, String name) {
        return Gui.get(panel, name);
    }

    @Test
    void unitConverters() {
        // The expected values fit index 0 as dBm, 1 as W and 2 as mW: 20 dBm is 100 mW or 0.1 W,
        // 0.5 W is 10·log10(500) ≈ 26.9897 dBm, and 2 W is 2,000 mW, shown with a thousands
        // separator.
        assertEquals("0.1000000", convert(tools.pConvdBmWatt, "20", 0, 1));
        assertEquals("26.9897000", convert(tools.pConvdBmWatt, "0.5", 1, 0));
        assertEquals("2,000.0000000", convert(tools.pConvdBmWatt, "2", 1, 2));
        // Velocity index 0 fits m/s and 1 fits km/h (20 / 3.6 ≈ 5.5556, 10 × 3.6 = 36);
        // temperature indexes 0, 1 and 2 fit °C, °F and K (20 °C = 68 °F, 0 K = −459.67 °F, 32 °F
        // = 273.15 K).
        assertEquals("5.5556", convert(tools.pConvVelocity, "20", 1, 0));
        assertEquals("36.0000", convert(tools.pConvVelocity, "10", 0, 1));
        assertEquals("68.0000", convert(tools.pConvTemperature, "20", 0, 1));
        assertEquals("-459.6700", convert(tools.pConvTemperature, "0", 2, 1));
        assertEquals("273.1500", convert(tools.pConvTemperature, "32", 1, 2));
    }

    @Test
    void pathLossInBothModels() {
        Panel_Tools_PathLoss p = tools.pPathLoss;
        // These two results leave the panel's inputs as they start, so the loss differs only by
        // the model chosen in cbPropModel.
        tools.cbPropModel.setSelectedIndex(0);
        Gui.click(p, "pbCalculate");
        assertEquals("101.9613523", field(p, "txtFSPL").getText());
        tools.cbPropModel.setSelectedIndex(1);
        Gui.click(p, "pbCalculate");
        assertEquals("108.2345485", field(p, "txtFSPL").getText());
        // Back to model 0 for the inputs set below: 20·log10(4π × 1000 m × 2.4e9 Hz / 3e8 m/s) ≈
        // 100.046 dB, less 3 + 3 dB of antenna gain, gives the expected 94.046.
        tools.cbPropModel.setSelectedIndex(0);
        field(p, "txtDistance").setText("1");
        ((JComboBox<?>) Gui.get(p, "cbDistanceUnits")).setSelectedItem(Units_Distance.KM);
        field(p, "txtFrequency").setText("2400");
        ((JComboBox<?>) Gui.get(p, "cbFrequencyUnits")).setSelectedItem(Units_Frequency.MHZ);
        field(p, "txtGtx").setText("3");
        field(p, "txtGrx").setText("3");
        Gui.click(p, "pbCalculate");
        assertEquals("94.0459970", field(p, "txtFSPL").getText());
    }

    @Test
    void communicationRangeAndItsDialogs() throws Exception {
        Panel_Tools_CommRange p = tools.pCommRange;
        // Typing fires the key listeners that refresh the mW label: 20 dBm is 10^(20/10) = 100 mW.
        // The next value, 13.0103 dBm, is about 20 mW.
        type(field(p, "txtPtx"), "20");
        assertEquals("  100.00 mW", ((JLabel) Gui.get(p, "lblPtx_mW")).getText());
        type(field(p, "txtPtx"), "13.0103");

        // The same inputs give a shorter range with model 1 (about 355 m) than with model 0 (about
        // 511 m), both read from txtDistance.
        tools.cbPropModel.setSelectedIndex(1);
        Gui.click(p, "pbCalculateRange");
        assertEquals("355.0238260", field(p, "txtDistance").getText());
        tools.cbPropModel.setSelectedIndex(0);
        Gui.click(p, "pbCalculateRange");
        assertEquals("510.8708184", field(p, "txtDistance").getText());

        // a range over 1,000 m reaches the parameters dialog whole
        field(p, "txtPrx").setText("-95");
        Gui.click(p, "pbCalculateRange");
        String range = field(p, "txtDistance").getText();
        // The panel groups thousands with a comma while the dialog shows plain digits, so the two
        // checks use different prefixes for the same value.
        assertTrue(range.startsWith("1,019."), range);
        String[] shown = new String[4];
        // The callback runs on the window the click opens and copies its fields into shown before
        // pressing Close, because the asserts run only after the dialog is gone.
        Gui.answering(0, w -> {
            DlgCommRange d = (DlgCommRange) w;
            shown[0] = d.txtDistance.getText();
            shown[1] = d.txtPrx.getText();
            shown[2] = d.txtPtx.getText();
            Gui.press(w, "Close");
        }, () -> Gui.click(p, "pbCalculateParameters"));
        assertTrue(shown[0].startsWith("1019."), shown[0]);
        assertEquals("-95.0000000", shown[1]);
        assertEquals("13.0103000", shown[2]);

        // thermal noise opens at the range panel's frequency
        field(p, "txtFrequency").setText("2.4");
        // shown is reused; this callback overwrites every slot before the asserts below read them.
        Gui.answering(0, w -> {
            shown[0] = ((JTextField) Gui.get(w, "txtFrequency")).getText();
            shown[1] = ((JComboBox<?>) Gui.get(w, "cbFrequencyUnits")).getSelectedItem().toString();
            shown[2] = ((JTextField) Gui.get(w, "txtThermalNoise")).getText();
            shown[3] = ((util.gui.MyTextAreaScrollable) Gui.get(w, "txtOmnetpp")).getText();
            Gui.press(w, "Close");
        }, () -> Gui.click(p, "pbCalculateThermalNoise"));
        assertEquals("2.4", shown[0]);
        assertEquals(Units_Frequency.GHZ.toString(), shown[1]);
        assertEquals("-87.1159", shown[2]);
        // the ini line takes the noise power k*T*B in dBm
        assertTrue(shown[3].contains("thermalNoise = -80.1262 dBm"), shown[3]);
    }
}
