/*
 * Live speed converter between m/s and km/h. Field 0 and the upper combo are the input; the
 * disabled field 1 shows the result in the lower combo's unit. Every key release and combo change
 * recomputes field 0 into field 1 through calculate().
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

public class Panel_Tools_ConvVelocity extends JPanel
                                         implements KeyListener, ItemListener {

    private static final DecimalFormat f4dec = new DecimalFormat("#,##0.0000");

    /**
     * Combo index order used by calculate(): 0 m/s, 1 Km/h.
     */
    private static final String [] UNITS = {"m/s", "Km/h"};

    // componentes
    private JTextField [] txtValue;
    private JComboBox  [] cbUnits;

    public Panel_Tools_ConvVelocity() {

        Border b = new TitledBorder("Converter: Velocity");
        this.setBorder(b);
        this.setLayout(new GridLayout(2, 2));

        this.txtValue = new JTextField[2];
        this.cbUnits  = new JComboBox [2];
        
        for (int i = 0; i < 2; i++) {
            this.txtValue[i] = new JTextField("", 10);
            this.txtValue[i].addKeyListener(this);
            if (i == 0) this.txtValue[i].setText("20");
            else        this.txtValue[i].setEnabled(false);
            this.cbUnits[i] = new JComboBox(UNITS);
            this.cbUnits[i].addItemListener(this);
        }

        for (int i = 0; i < 2; i++) this.add(this.txtValue[i]);
        for (int i = 0; i < 2; i++) this.add(this.cbUnits[i]);

        // Both combos start on index 0, so this call fires item events. At that moment the lower
        // combo is still m/s, so field 1 already shows the default 20 converted from km/h to m/s.
        // The next line changes nothing and fires nothing.
        this.cbUnits[0].setSelectedIndex(1); // Km/h
        this.cbUnits[1].setSelectedIndex(0); // m/s
    }

    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    /**
     * Every key release recomputes field 0 into field 1.
     */
    public void keyReleased(KeyEvent e) {
        this.calculate(0, 1);
    }
    public void itemStateChanged(ItemEvent e) {
        this.calculate(0, 1);
    }

    private void calculate(int src, int dst) {

        double valueSrc = Util.parseDouble(this.txtValue[src].getText());

        int unitsSrc = this.cbUnits[src].getSelectedIndex();
        int unitsDst = this.cbUnits[dst].getSelectedIndex();

        double valueDst;
        
        // Same unit copies the value; the two mixed pairs call Conv; any other index pair, such as
        // -1, leaves field 1 as it was.
        if (unitsSrc == unitsDst) valueDst = valueSrc;
        else if (unitsSrc == 0 && unitsDst == 1) valueDst = Conv.ms_to_kh(valueSrc);
        else if (unitsSrc == 1 && unitsDst == 0) valueDst = Conv.kh_to_ms(valueSrc);
        else return;
        
        // Four decimals with grouping, e.g. 5.5 shows as "5.5000".
        this.txtValue[dst].setText(f4dec.format(valueDst));
    }
}
