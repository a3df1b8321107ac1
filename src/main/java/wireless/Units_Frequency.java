package wireless;

import javax.swing.JComboBox;

/**
 * Unidades en que se puede usar las frecuencias en los cálculos. Se usa para pasar
 * las unidades a medidas en Hz.
 */

public enum Units_Frequency {
    /**
     * exp gives Hz through f / 10^exp: 5.89 GHz / 1e-9 = 5.89e9 Hz.
     */
    HZ (0, "Hz"), KHZ (-3, "KHz"), MHZ(-6, "MHz"), GHZ (-9, "GHz");
    
    private int exp;
    private String units;
    private double sumando_fspl;
    /** Factor de conversión de las unidades de frecuencia a  Hz. */
    private double convHz;

    
    private Units_Frequency(int exp, String units) {
        this.exp = exp;
        this.units = units;
        // This equals 20*exp, so MHZ gives -120 and GHZ gives -180, which compensates for
        // 20*log10(f) taking f in its own unit.
        this.sumando_fspl =  20d * Math.log10(Math.pow(10d, exp));
        this.convHz = Math.pow(10d, exp);
    }


    /** Devuelve la unidad en formato String. */
    public String getUnits() {
        return units;
    }//getUnits


    /** Devuelve el factor que tiene que sumar a la expresión de FSPL. */
    public double getSumando() {
        return sumando_fspl;
    }//getSumando


    /**
     * Devuelve el factor de conversión a Hz
     * @return factor de conversión a Hz
     */
    public double getConv2Hz() {
        return convHz;
    }//getConv2Hz

    
    @Override
    public String toString() {
        // The combo box shows the constant name, such as GHZ, instead of the unit string.
        String s = this.name();
        return s;
    }//toString


    /**
     * Rellena un JComboBox con todos los items del enumerado.
     * @param comp JCombo a rellenar
     * @return número de items
     */
    public static int fill(JComboBox comp) {
        // Clearing first avoids duplicates on repeated calls; the first unit, HZ, ends up
        // selected.
        comp.removeAllItems();
        for (Units_Frequency u : Units_Frequency.values()) comp.addItem(u);
        if ( comp.getItemCount() > 0) comp.setSelectedIndex(0);
        return comp.getItemCount ();
    }//fill


}//Units_Frequency
