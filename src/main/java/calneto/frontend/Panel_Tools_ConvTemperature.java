/*
 * Live temperature converter between Celsius, Fahrenheit and Kelvin. The upper text field and
 * combo give the input. The disabled lower field shows the result in the unit of the lower combo.
 * Every key release in a text field and every combo change recomputes field 0 into field 1 through
 * calculate().
 */
package calneto.frontend;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Conv;
import util.Util;

public class Panel_Tools_ConvTemperature extends JPanel 
                                         implements KeyListener, ItemListener {

    // conversion watios - dBm
    private static final double WATTS_1DBM = 0.001258925;
    private static final double DBM_1W = 30;

    /**
     * Four decimals with grouping, e.g. 1234.5 shows as "1,234.5000" (separators follow the
     * default locale).
     */
    private static final DecimalFormat f4dec = new DecimalFormat("#,##0.0000");

    /**
     * Combo index order used by calculate(): 0 Celsius, 1 Fahrenheit, 2 Kelvin.
     */
    private static final String [] UNITS = {"Celsius", "Fahrenheit", "Kelvin"};

    // componentes
    private JTextField [] txtValue;
    /**
     * Index 0 is the editable input pair, index 1 the output pair.
     */
    private JComboBox  [] cbUnits;

    public Panel_Tools_ConvTemperature() {

        Border b = new TitledBorder("Converter: temperature");
        this.setBorder(b);
        this.setLayout(new GridLayout(2, 2));

        this.txtValue = new JTextField[2];
        this.cbUnits  = new JComboBox [2];

        for (int i = 0; i < 2; i++) {
            this.txtValue[i] = new JTextField("", 10);
            this.txtValue[i].addKeyListener(this);
            // Field 1 is disabled, so it only ever shows results.
            if (i == 0) this.txtValue[i].setText("20");
            else        this.txtValue[i].setEnabled(false);
            this.cbUnits[i] = new JComboBox(UNITS);
            this.cbUnits[i].addItemListener(this);
        }
        
        for (int i = 0; i < 2; i++) this.add(this.txtValue[i]);
        for (int i = 0; i < 2; i++) this.add(this.cbUnits[i]);

        this.cbUnits[0].setSelectedIndex(0); // celsius
        // The first combo already starts on index 0, so only this call changes a selection; its
        // item events run calculate() and fill field 1 at construction.
        this.cbUnits[1].setSelectedIndex(1); // fahrenheit
    }

    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    /**
     * Recomputes after every key release, always from field 0 into field 1.
     */
    public void keyReleased(KeyEvent e) {
        this.calculate(0, 1);
    }
    /**
     * A combo change fires a deselect and a select event, so calculate() runs twice with the same
     * result.
     */
    public void itemStateChanged(ItemEvent e) {
        this.calculate(0, 1);
    }

    private void calculate(int src, int dst) {

        double valueSrc = Util.parseDouble(this.txtValue[src].getText());

        int unitsSrc = this.cbUnits[src].getSelectedIndex();
        int unitsDst = this.cbUnits[dst].getSelectedIndex();

        double valueDst;
        
        // Identical units copy the value, and each of the six ordered unit pairs has its own Conv
        // call. Indices outside 0..2 (e.g. -1) fall to the final else, which leaves field 1
        // unchanged.
        if (unitsSrc == unitsDst) valueDst = valueSrc;
        else if (unitsSrc == 0 && unitsDst == 1) valueDst = Conv.celsius_to_fahrenheit(valueSrc);
        else if (unitsSrc == 1 && unitsDst == 0) valueDst = Conv.fahrenheit_to_celsius(valueSrc);
        else if (unitsSrc == 0 && unitsDst == 2) valueDst = Conv.celsius_to_kelvin(valueSrc);
        else if (unitsSrc == 2 && unitsDst == 0) valueDst = Conv.kelvin_to_celsius(valueSrc);
        else if (unitsSrc == 1 && unitsDst == 2) valueDst = Conv.fahrenheit_to_kelvin(valueSrc);
        else if (unitsSrc == 2 && unitsDst == 1) valueDst = Conv.kelvin_to_fahrenheit(valueSrc);
        else return;
        
        this.txtValue[dst].setText(f4dec.format(valueDst));
    }
}
