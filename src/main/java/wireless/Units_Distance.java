package wireless;

import javax.swing.JComboBox;

/**
 * Unidades en que se puede usar las distancias en los cálculos. Se usa para pasar
 * las unidades a medidas en metros.
 */

public enum Units_Distance {

    METERS(0, "m"),
    /**
     * exp is the power of ten that turns metres into this unit: 1500 m * 1e-3 = 1.5 km.
     */
    KM(-3, "km");


    private int exp;
    private String units;
    private double sumando_fspl;
    /** Factor de conversión de las unidades de distancia  a metros. */
    private double convMeters;


    private Units_Distance(int exp, String units) {
        this.exp = exp;
        this.units = units;
        // This equals 20*exp, so METERS adds 0 and KM adds -60 to the FSPL constant.
        this.sumando_fspl =  20d * Math.log10(Math.pow(10d, exp));
        this.convMeters = Math.pow(10d, exp);
    }//Units_Distance


    /** Devuelve la unidad en formato String. */
    public String getUnits() {
        return units;
    }//getUnits


    /** Devuelve el factor que tiene que sumar a la expresión de FSPL. */
    public double getSumando() {
        return sumando_fspl;
    }//getSumando


    /** 
     * Devuelve el factor de conversión de las unidades de distancia  a metros.
     */
    public double getConv2Meters() {
        return convMeters;
    }//getConv2Meters

    
    @Override
    public String toString() {
        // The combo box shows the constant name, such as KM, not the short unit string.
        String s = name();
        return s;
    }//toString


    /**
     * Rellena un JComboBox con todos los items del enumerado.
     * @param comp JCombo a rellenar
     * @return número de items
     */
    public static int fill(JComboBox comp) {
        // Clearing first lets fill be called again without duplicating items; the first unit,
        // METERS, ends up selected.
        comp.removeAllItems();
        for (Units_Distance u : Units_Distance.values()) comp.addItem(u);
        if ( comp.getItemCount() > 0) comp.setSelectedIndex(0);
        return comp.getItemCount ();
    }//fill


}//Units_Distance
