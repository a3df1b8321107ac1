/*
 * Communication range calculator: reads transmit and threshold powers in dBm, antenna gains in
 * dBi, antenna heights and the frequency from text fields. On Calculate Distance it writes the
 * maximum distance from the free-space or two-ray model into a read-only field. The other two
 * buttons open dialogs: one is seeded with these inputs and that distance to work out parameters,
 * the other gets the frequency for thermal noise. The model comes from the combo box shared with
 * the parent panel, whose index also enables the height fields through setModel. A label beside
 * Ptx shows it in milliwatts and is refreshed on each key release in that field.
 */
package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

public class Panel_Tools_CommRange extends JPanel implements ActionListener, KeyListener{
    /**
     * Writes computed distances and is reused to parse them back, so both steps use the same
     * grouping and decimal symbols.
     */
    private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");
    private static final DecimalFormat f2dec = new DecimalFormat("#,##0.00");

    private JLabel             lblPtx, lblPrx, lblGtx, lblGrx, lblHtx, lblHrx, lblFrequency, lblDistance, lblPtx_mW;
    private JTextField         txtPtx, txtPrx, txtGtx, txtGrx, txtHtx, txtHrx, txtFrequency, txtDistance;
    private JComboBox          cbDistanceUnits, cbFrequencyUnits;
    private JButton            pbCalculateRange, pbCalculateParameters, pbCalculateThermalNoise;
    private MyFrame            f;
    private SUMO               sumo;
    /**
     * Shared with Panel_Tools; index 1 selects two-ray, and any other index selects free-space
     * path loss.
     */
    private JComboBox          cbPropModel;

    public Panel_Tools_CommRange(MyFrame f, SUMO sumo, JComboBox cbPropModel)
    {
        this.f             = f;
        this.sumo          = sumo;
        this.cbPropModel   = cbPropModel;

        Border b = new TitledBorder("Communication range calculator");
        this.setBorder(b);
        
        lblPtx           = new JLabel("Tx transmission power (dBm):");
        txtPtx           = new JTextField("13,0103000", 10); // 20 mW
        txtPtx.setToolTipText("Transmit power of the sending node");
        txtPtx.addKeyListener(this);
        
        lblPtx_mW        = new JLabel("");
        
        lblPrx           = new JLabel("Rx reception power threshold (dBm):");
        txtPrx           = new JTextField("-89", 10);
        txtPrx.setToolTipText("Received power threshold (receiver sensitivity) value of the receiving node in dBm");
        
        lblGtx           = new JLabel("Tx antenna gain (dBi):");
        txtGtx           = new JTextField("0", 10);
        txtGtx.setToolTipText("Transmitter antenna gain");
        
        lblGrx           = new JLabel("Rx antenna gain (dBi):");
        txtGrx           = new JTextField("0", 10);
        txtGrx.setToolTipText("Receiver antenna gain");
        
        lblHtx           = new JLabel("Tx antenna height (m):");
        txtHtx           = new JTextField("1", 10); // default 1m
        txtHtx.setToolTipText("Transmitter antenna height (m); only for Two-ray ground reflection model");
        
        lblHrx           = new JLabel("Rx antenna height (m):");
        txtHrx           = new JTextField("1", 10); // default 1m
        txtHrx.setToolTipText("Receiver antenna height (m); only for Two-ray ground reflection model");
        
        lblFrequency     = new JLabel("Frequency:");
        txtFrequency     = new JTextField("5.890", 10);
        txtFrequency.setToolTipText("Frequency band of the carrier in MHz (e.g. 2.4 GHz is 2400 MHz)");
        cbFrequencyUnits = new JComboBox();
        Units_Frequency.fill(cbFrequencyUnits);
        // The default unit is whichever item Units_Frequency.fill puts at position 3.
        cbFrequencyUnits.setSelectedIndex(3);
        
        lblDistance      = new JLabel("Distance:");
        txtDistance      = new JTextField("", 10);
        txtDistance.setToolTipText("Maximum distance between transmitter and receiver");
        // Filled only by Calculate Distance and read back by Calculate Parameters, so the user
        // cannot type into it.
        txtDistance.setEditable(false);
        cbDistanceUnits  = new JComboBox();
        Units_Distance.fill(cbDistanceUnits);
        cbDistanceUnits.setSelectedIndex(0);
        
        JPanel pCentro = new JPanel();
        // Eight label and field pairs; pEste also has eight rows so the mW label lines up with Ptx
        // and the unit combo boxes line up with frequency and distance.
        pCentro.setLayout(new GridLayout(8, 2));
        pCentro.add(lblPtx);
        pCentro.add(txtPtx);
        pCentro.add(lblPrx);
        pCentro.add(txtPrx);
        pCentro.add(lblGtx);
        pCentro.add(txtGtx);
        pCentro.add(lblGrx);
        pCentro.add(txtGrx);
        pCentro.add(lblHtx);
        pCentro.add(txtHtx);
        pCentro.add(lblHrx);
        pCentro.add(txtHrx);
        pCentro.add(lblFrequency);
        pCentro.add(txtFrequency);
        pCentro.add(lblDistance);
        pCentro.add(txtDistance);
        
        JPanel pEste = new JPanel();
        pEste.setLayout(new GridLayout(8, 1));
        pEste.add(lblPtx_mW);
        pEste.add(new JLabel(""));
        pEste.add(new JLabel(""));
        pEste.add(new JLabel(""));
        pEste.add(new JLabel(""));
        pEste.add(new JLabel(""));
        pEste.add(cbFrequencyUnits);
        pEste.add(cbDistanceUnits);
        
        JPanel pSur = new JPanel();
        pSur.setLayout(new FlowLayout());
        pbCalculateRange      = new JButton("Calculate Distance", MyFrame.iconCalculator);
        pbCalculateRange.setToolTipText("Calculate the distance from the parameters");
        pbCalculateRange.addActionListener(this);
        pbCalculateParameters = new JButton("Calculate Parameters ...", MyFrame.iconCalculator);
        pbCalculateParameters.setToolTipText("Calculate the parameters (Ptx, Prx) from the distance");
        pbCalculateParameters.addActionListener(this);
        pbCalculateThermalNoise = new JButton("Calculate Thermal Noise ...", MyFrame.iconCalculator);
        pbCalculateThermalNoise.setToolTipText("Calculate the Thermal Noise");
        pbCalculateThermalNoise.addActionListener(this);
        pSur.add(pbCalculateRange);
        pSur.add(pbCalculateParameters);
        pSur.add(pbCalculateThermalNoise);
        
        this.setLayout(new BorderLayout());
        this.add(pCentro, BorderLayout.CENTER);
        this.add(pSur, BorderLayout.SOUTH);
        this.add(pEste, BorderLayout.EAST);
        
        // Fills the mW label before any key is typed.
        convert_dBm_mW();
    }
    
    public void setModel()
    {
        // Heights feed only the two-ray model, so their fields are disabled for any other
        // selection.
        boolean tworay = cbPropModel.getSelectedIndex() == 1;
        txtHtx.setEnabled(tworay);
        txtHrx.setEnabled(tworay);
    }
    
    private void convert_dBm_mW()
    {
        double dBm = Util.parseDouble(txtPtx.getText());
        // Watts times 1000 gives milliwatts, which are shown with two decimals.
        double mW  = Conv.dBm_to_watts(dBm) * 1000;
        lblPtx_mW.setText("  " + f2dec.format(mW) + " mW");
    }

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyPressed(KeyEvent e) {}

    /**
     * On release the typed character is already in the field.
     */
    @Override
    public void keyReleased(KeyEvent e)
    {
        // Only txtPtx registers this listener, so edits in other fields never refresh the label.
        convert_dBm_mW();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The local f holds the frequency and hides the frame field, which is why the dialogs take
        // this.f.
        double cr1, ptx, prx, gtx, grx, gtx_dbi, grx_dbi, htx = 0, hrx = 0, f;
        String distance;
        ptx = Util.parseDouble(txtPtx.getText());
        prx = Util.parseDouble(txtPrx.getText());
        gtx_dbi = Util.parseDouble(txtGtx.getText());
        grx_dbi = Util.parseDouble(txtGrx.getText());
        // Gains are converted from dBi to absolute factors before any model call, while the powers
        // stay in dBm.
        gtx = Conv.dBi_to_absolute(gtx_dbi);
        grx = Conv.dBi_to_absolute(grx_dbi);
        f = Util.parseDouble(txtFrequency.getText());
        boolean tworay = cbPropModel.getSelectedIndex() == 1;
        // Heights are read only for two-ray and stay 0 otherwise.
        if (tworay)
        {
            htx = Util.parseDouble(txtHtx.getText());
            hrx = Util.parseDouble(txtHrx.getText());
        }
        // The unit selections are read on every press and passed to the models and dialogs.
        Units_Distance  d_units = (Units_Distance)cbDistanceUnits.getSelectedItem();
        Units_Frequency f_units = (Units_Frequency)cbFrequencyUnits.getSelectedItem();
        if (e.getSource() == pbCalculateRange)
        {
            if (!tworay)
            {
                cr1 = PHY_FSPL.communicationRange_dB1(ptx, prx, gtx, grx, f, d_units, f_units);
            }
            else
            {
                // The two-ray call takes the heights but not the frequency or its unit.
                cr1 = PHY_TwoRay.communicationRange_dB1(ptx, prx, gtx, grx, htx, hrx, d_units);
            }
            txtDistance.setText(f7dec.format(cr1));
        }
        else if (e.getSource() == pbCalculateParameters)
        {
            // get initial distance
            distance = txtDistance.getText();
            // drop any suffix starting at " /"
            int pos = distance.indexOf(" /");
            if (pos >= 0)
            {
                distance = distance.substring(0, pos);
            }
            // initial distance, read back with the format it was written with (grouping included)
            Number number = f7dec.parse(distance, new java.text.ParsePosition(0));
            // parse returns null when the text does not start with a number, as with an empty
            // field before any calculation, so the dialog then gets 0. Example: "1,234.5670000"
            // reads back as 1234.567, where the grouping comma would stop a plain
            // Double.parseDouble.
            double d = (number == null) ? 0 : number.doubleValue();
            // call dialog
            DlgCommRange dlg = new DlgCommRange(this.f, cbPropModel, ptx, prx, gtx, grx, htx, hrx, d, f, d_units, f_units);
            dlg.setVisible(true);
        }
        else if (e.getSource() == pbCalculateThermalNoise)
        {
            // Only the frequency and its unit go to the thermal noise dialog.
            DlgThermalNoise dlg = new DlgThermalNoise(this.f, f, f_units);
            dlg.setVisible(true);
        }
    }
}
