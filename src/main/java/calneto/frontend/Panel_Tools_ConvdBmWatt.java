/*
 * Live power converter between dBm, W and mW. Field 0 and the upper combo are the input; the
 * disabled field 1 shows the result in the lower combo's unit. Key releases and combo changes
 * recompute field 0 into field 1 through calculate(). Only dBm/W conversions go through Conv;
 * milliwatts are handled by scaling watts by 1000.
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

public class Panel_Tools_ConvdBmWatt extends JPanel 
                                         implements KeyListener, ItemListener {

    // conversion watios - dBm
    private static final double WATTS_1DBM = 0.001258925;
    private static final double DBM_1W = 30;


    /**
     * Seven decimals with grouping keep small watt values readable, e.g. 0.0001 shows as
     * "0.0001000".
     */
    private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");

    /**
     * Combo index order used by calculate(): 0 dBm, 1 W, 2 mW.
     */
    private static final String [] UNITS = {"dBm", "W", "mW"};

    // componentes
    private JTextField [] txtValue;
    private JComboBox  [] cbUnits;

    public Panel_Tools_ConvdBmWatt() {

        Border b = new TitledBorder("Converter: dBm-Watts");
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

        this.cbUnits[0].setSelectedIndex(0); // dBm
        // The first combo is already on index 0, so only this call fires item events, and field 1
        // gets the default 20 dBm in watts at construction.
        this.cbUnits[1].setSelectedIndex(1); // W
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

        // mW is handled through watts: dBm to mW multiplies Conv's watt result by 1000. mW to dBm
        // divides first, e.g. 100 mW becomes watts_to_dBm(0.1). W and mW are plain factors of
        // 1000, so 0.5 W gives 500 mW. Index pairs outside the table leave field 1 unchanged.
        if (unitsSrc == unitsDst) valueDst = valueSrc;
        else if (unitsSrc == 0 && unitsDst == 1) valueDst = Conv.dBm_to_watts(valueSrc);
        else if (unitsSrc == 1 && unitsDst == 0) valueDst = Conv.watts_to_dBm(valueSrc);
        else if (unitsSrc == 0 && unitsDst == 2) valueDst = Conv.dBm_to_watts(valueSrc) * 1000;
        else if (unitsSrc == 2 && unitsDst == 0) valueDst = Conv.watts_to_dBm(valueSrc / 1000);
        else if (unitsSrc == 1 && unitsDst == 2) valueDst = valueSrc * 1000;
        else if (unitsSrc == 2 && unitsDst == 1) valueDst = valueSrc / 1000;
        else return;
        

        // The result is written as text only; nothing reads field 1 back.
        this.txtValue[dst].setText(f7dec.format(valueDst));
    }
}
