/*
 * Computes radio path loss in dB from distance, frequency, antenna gains and, for the two-ray
 * model, antenna heights. The propagation model comes from a combo owned by the caller: index 1
 * means two-ray ground reflection, any other index means free space. setModel() enables the height
 * fields only for two-ray. Calculate reads the fields, converts the dBi gains to linear values and
 * calls PHY_FSPL or PHY_TwoRay, then shows the result in a read-only field.
 */
package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Conv;
import util.Util;

import wireless.PHY_FSPL;
import wireless.PHY_TwoRay;
import wireless.Units_Distance;
import wireless.Units_Frequency;

public class Panel_Tools_PathLoss extends JPanel implements ActionListener {

    /**
     * Seven decimals with grouping, e.g. 68.25 shows as "68.2500000".
     */
    private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");
        
    //componentes
    private JLabel lblDistance;
    private JLabel lblFrequency;
    private JLabel lblGtx;
    private JLabel lblGrx;
    private JLabel lblHtx;
    private JLabel lblHrx;
    private JLabel lblFSPL;

    private JTextField txtDistance;
    private JTextField txtFrequency;
    private JTextField txtGtx;
    private JTextField txtGrx;
    private JTextField txtHtx;
    private JTextField txtHrx;
    private JTextField txtFSPL;

    private JComboBox  cbDistanceUnits;
    private JComboBox  cbFrequencyUnits;

    private JButton pbCalculate;

    // referencia: combo maestro con el modelo de propagación
    private JComboBox cbModel;

    /** Creates a new instance of Panel_Tools_PathLoss */
    public Panel_Tools_PathLoss(JComboBox cbModel) {

        // Only a reference is kept: the selected model is read again on each setModel() and each
        // calculation, never copied.
        this.cbModel = cbModel;

        Border b = new TitledBorder("Path loss calculator");
        this.setBorder(b);

        this.lblDistance = new JLabel("Distance:");
        this.txtDistance = new JTextField("508", 10);
        this.txtDistance.setToolTipText("Distance between transmitter and receiver");
        this.cbDistanceUnits = new JComboBox();
        // actionPerformed casts the selected item to Units_Distance, so this combo must hold only
        // those items.
        Units_Distance.fill(this.cbDistanceUnits);
        this.cbDistanceUnits.setSelectedIndex(0);

        this.lblFrequency = new JLabel("Frequency:");
        this.txtFrequency = new JTextField("5.890", 10);
        this.txtFrequency.setToolTipText("Frequency band of the carrier in MHz (e.g. 2.4 GHz is 2400 MHz)");
        this.cbFrequencyUnits = new JComboBox();
        Units_Frequency.fill(this.cbFrequencyUnits);
        // actionPerformed casts the selected item to Units_Frequency; index 3 is the default unit.
        this.cbFrequencyUnits.setSelectedIndex(3);

        this.lblGtx = new JLabel("Tx antenna gain (dBi):");
        this.txtGtx = new JTextField("0", 10);
        this.txtGtx.setToolTipText("Transmitter antenna gain");
        this.lblGrx = new JLabel("Rx antenna gain (dBi):");
        this.txtGrx = new JTextField("0", 10);
        this.txtGrx.setToolTipText("Receiver antenna gain");

        this.lblFSPL = new JLabel("Path loss (dB):");

        this.lblHtx = new JLabel("Tx antenna height (m):");
        this.txtHtx = new JTextField("1", 10);
        this.txtHtx.setToolTipText("Transmitter antenna height (m); only for Two-ray ground reflection model");
        this.lblHrx = new JLabel("Rx antenna height (m):");
        this.txtHrx = new JTextField("1", 10);
        this.txtHrx.setToolTipText("Receiver antenna height (m); only for Two-ray ground reflection model");

        // Read-only output; it shows the loss from whichever model was used, not only free space.
        this.txtFSPL = new JTextField("", 10);
        this.txtFSPL.setToolTipText("The calculated path-loss with the free-space propagation model");
        this.txtFSPL.setEditable(false);

        JPanel pCentro = new JPanel();
        // Seven rows of label and field pairs, the last being the result.
        pCentro.setLayout(new GridLayout(7, 2));
        pCentro.add(this.lblDistance);
        pCentro.add(this.txtDistance);
        pCentro.add(this.lblFrequency);
        pCentro.add(this.txtFrequency);
        pCentro.add(this.lblGtx);
        pCentro.add(this.txtGtx);
        pCentro.add(this.lblGrx);
        pCentro.add(this.txtGrx);
        pCentro.add(this.lblHtx);
        pCentro.add(this.txtHtx);
        pCentro.add(this.lblHrx);
        pCentro.add(this.txtHrx);
        pCentro.add(this.lblFSPL);
        pCentro.add(this.txtFSPL);

        JPanel pEste = new JPanel();
        // Seven rows like pCentro, so the two unit combos line up with the distance and frequency
        // rows.
        pEste.setLayout(new GridLayout(7, 1));
        pEste.add(this.cbDistanceUnits);
        pEste.add(this.cbFrequencyUnits);        

        JPanel pSur = new JPanel();
        pSur.setLayout(new FlowLayout());

        this.pbCalculate = new JButton("Calculate", MyFrame.iconCalculator);
        this.pbCalculate.addActionListener(this);
        pSur.add(this.pbCalculate);

        this.setLayout(new BorderLayout());
        this.add(pCentro, BorderLayout.CENTER);
        this.add(pSur, BorderLayout.SOUTH);
        this.add(pEste, BorderLayout.EAST);
    }

    /**
     * The owner must call this when cbModel changes. The constructor does not call it, so both
     * height fields stay enabled until the first call.
     */
    public void setModel() {
        // activación/desactivación de las alturas (solo Two-Ray)
        boolean tworay = this.cbModel.getSelectedIndex() == 1;
        this.txtHtx.setEnabled(tworay);
        this.txtHrx.setEnabled(tworay);
    }
    
    public void actionPerformed(ActionEvent e) {
        
        // The model is read at click time, so it matches the combo's current choice even if
        // setModel() was not called.
        boolean tworay = this.cbModel.getSelectedIndex() == 1;

        // Only the Calculate button is handled; other action sources do nothing.
        if (e.getSource() == this.pbCalculate) {

            // lee los datos
            double d = Util.parseDouble(this.txtDistance.getText());
            double f = Util.parseDouble(this.txtFrequency.getText());
            double gtx_dbi = Util.parseDouble(this.txtGtx.getText());
            double grx_dbi = Util.parseDouble(this.txtGrx.getText());

            // transforma ganancia antena dBi a absoluto (veces)
            double gtx = Conv.dBi_to_absolute(gtx_dbi);
            double grx = Conv.dBi_to_absolute(grx_dbi);

            // Units are passed next to the raw numbers; the model classes receive the values
            // without any rescaling here.
            Units_Distance d_units = (Units_Distance) this.cbDistanceUnits.getSelectedItem();
            Units_Frequency f_units = (Units_Frequency) this.cbFrequencyUnits.getSelectedItem();

            // calcula la pérdida
            double pathloss_db;

            // Any model index other than 1, including -1, uses free-space loss.
            if (!tworay) {
                // Free-Space Path Loss
                pathloss_db = PHY_FSPL.pathLoss_dB(d, f, gtx, grx, d_units, f_units);
            } else {
                // Two-ray ground reflection model
                double htx = Util.parseDouble(this.txtHtx.getText());
                double hrx = Util.parseDouble(this.txtHrx.getText());
                // Two-ray reads the heights but takes no frequency, so the frequency field and its
                // unit do not affect this result.
                pathloss_db = PHY_TwoRay.pathLoss_dB(d, gtx, grx, htx, hrx, d_units);
            }

            // presenta la pérdida
            this.txtFSPL.setText(f7dec.format(pathloss_db));            
        }
    }

}
