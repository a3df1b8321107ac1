/*
 * Time picker made of four combo boxes for hours, minutes, seconds and tenths, where the item at
 * position n shows n, so the selected indices are the field values. setSeconds splits a seconds
 * value into the four selections and getSeconds sums them back. A label beside the boxes shows the
 * total in seconds after every selection change.
 */
package calneto.frontend;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Panel_Time extends JPanel implements ItemListener{
    private JComboBox cbHH, cbMM, cbSS, cbTS;
    private JLabel lblSS;
    static final DecimalFormat f00 = new DecimalFormat("00");
    /**
     * The grouping separator and decimal mark follow the default locale.
     */
    static final DecimalFormat f0_0 = new DecimalFormat("#,##0.0");
    
    public Panel_Time(){
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setHgap(1);
        this.setLayout(layout);
        cbHH = new JComboBox();
        cbHH.setToolTipText("Hours");
        cbHH.addItemListener(this);
        cbMM = new JComboBox();
        cbMM.setToolTipText("Minutes");
        cbMM.addItemListener(this);
        cbSS = new JComboBox();
        cbSS.setToolTipText("Seconds");
        cbSS.addItemListener(this);
        cbTS = new JComboBox();
        cbTS.setToolTipText("Tenths of second");
        cbTS.addItemListener(this);
        this.add(cbHH);
        this.add(new JLabel(":"));
        this.add(cbMM);
        this.add(new JLabel(":"));
        this.add(cbSS);
        this.add(new JLabel(":"));
        this.add(cbTS);
        lblSS = new JLabel("(0 s.)");
        lblSS.setPreferredSize(new Dimension(75, 10));
        this.add(lblSS);

        for (int h=0; h<24; h++){
            cbHH.addItem(f00.format(h));
        }
        for (int m=0; m<60; m++){
            cbMM.addItem(f00.format(m));
        }
        for (int s=0; s<60; s++){
            cbSS.addItem(f00.format(s));
        }
        for (int s=0; s<10; s++){
            cbTS.addItem(s);
        }
    }
    
    public void setSeconds(double seconds){
        // split on whole tenths so that rounding carries into the higher fields
        long tenths = Math.round(seconds * 10.0);
        // Example: 3725.96 s rounds to 37260 tenths, giving 1 h, 62 % 60 = 2 min, 3726 % 60 = 6 s
        // and 0 tenths, that is 01:02:06.0; likewise 59.96 s becomes 00:01:00.0 rather than a 60th
        // second.
        int ihh = (int)(tenths / 36000);
        int imm = (int)(tenths / 600 % 60);
        int iss = (int)(tenths / 10 % 60);
        int its = (int)(tenths % 10);
        
        // The hour index must be 0 to 23, so the input has to round below 86400 s; JComboBox
        // rejects indices outside its items.
        cbHH.setSelectedIndex(ihh);
        cbMM.setSelectedIndex(imm);
        cbSS.setSelectedIndex(iss);
        cbTS.setSelectedIndex(its);
    }
    
    public double getSeconds(){
        int ihh = cbHH.getSelectedIndex();
        int imm = cbMM.getSelectedIndex();
        int iss = cbSS.getSelectedIndex();
        int its = cbTS.getSelectedIndex();
        double seconds = hhmmss2sec(ihh, imm, iss, its);
        return seconds;
    }
    
    private static double hhmmss2sec(int hh, int mm, int ss, int ts){
        // Example: 1, 2, 6 and 3 give 3600 + 120 + 6 + 0.3, about 3726.3 seconds.
        double sec = hh * 3600 + mm * 60 + ss + (float)ts / 10;
        return sec;
    }
    
    @Override
    public String toString()
    {
        String s = "";
        // 08:03:47
        int ihh = cbHH.getSelectedIndex();
        int imm = cbMM.getSelectedIndex();
        int iss = cbSS.getSelectedIndex();
        // Tenths are left out, so 3726.3 s prints as 01:02:06.
        s = f00.format(ihh)+":"+ f00.format(imm)+":"+ f00.format(iss);
        return s;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e){
        // Runs on every item event from the four combo boxes, so the label follows each change;
        // for example, 3726.3 shows as 3,726.3 s.
        double seconds = getSeconds();
        lblSS.setText(f0_0.format(seconds) + " s.");
    }
}
