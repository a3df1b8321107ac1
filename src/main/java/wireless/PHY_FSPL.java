package wireless;

/**
 * Implementa el modelo de propagación PHY_FSPL <b>Friis Free Space Model</b> (FSPL), esto es, las
 * fórmulas de Free Space Path Loss.
 * <ul>
 * <li><i><b>Implementación</b></i>: El argumento "frecuencia" <b>f</b> de los métodos
 *     se identifica con un tipo de dato "double" y se considera con las unidades indicada en el
 *     argumento <i>f_units</i>. Este tipo enumerado <i>Units_Frequency</i> permite representar
 *     un frecuencia en unidades de Hz, KHz, MHz y GHz. La distancia se considera con las
 *     unidades indicadas en el argumento <i>d_units</i> (m, km).</li>
 * </ul>
 */
public class PHY_FSPL {

    /**
     * Velocidad de la luz en metros/segundo.
     */
    public static final long SPEED_OF_LIGHT_MS = 300000000L;
    protected static final double FOUR_PI = 4d * Math.PI;
    /**
     * This is 20*log10(4π/c) for d in metres and f in Hz; with c = 3e8 it is about -147.56 dB.
     */
    protected static final double CTE_FSPL_DB_M_HZ = 20d*Math.log10(
        FOUR_PI / SPEED_OF_LIGHT_MS);
    protected static final double L = 1d; // Pérdidas del sistema


    // <editor-fold defaultstate="expanded" desc="PATH LOSS mW, dB">
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------

    /**
     * Calcula el <i>pathLoss</i> con "ganancias" transmisora/receptora unitarias.<br>
     * El mismo resultado se obtiene con el método {@link #pathLoss_mW(double, double, double,double)
     * } mediante:<br>
     * <tt>PHY_FSPL.pathLoss_mW(d, f, 1d, 1d);</tt><br>
     * @param d <i>distancia entre nodos</i> en metros
     * @param f <i>frecuencia de operación</i> en Hz
     * @return static double <i>pathLoss</i> adimensional
     */
    public static double pathLoss_mW(double d, double f) {
        double pathloss = pathLoss_mW(d, f, 1d, 1d);
        return pathloss;
    }//pathLoss_mW


    /**
     * Calcula el <i>pathLoss</i> del canal RF <i>FSPL</i> en unidades lineales (mW/mW).
     * @param d distancia entre nodos (i, j) metros
     * @param f frecuencia de operación (Hz)
     * @param gtx <i>ganancia</i> antena transmisora (mW/mW)
     * @param grx <i>ganancia</i> antena receptora (mW/mW)
     * @return double pathLoss (mW/mW) (adimensional)
     */
    public static double pathLoss_mW(double d, double f, double gtx, double grx) {
        // Takes d in metres and f in Hz. Example: d = 1 m and f = 3e8 Hz give a ratio of 4π, so
        // with unit gains the pathloss is about 157.9.
        double pathloss = PHY_FSPL.FOUR_PI * d * f / PHY_FSPL.SPEED_OF_LIGHT_MS;
        // Squaring the ratio gives the square-law dependence on both distance and frequency; the
        // gains then divide the loss.
        pathloss *= pathloss;
        pathloss /= gtx * grx;
        return pathloss;
    }//pathLoss_mW
    
    //---------------------------------------------------------------------------------------------
    
    /**
     * Calcula el path loss con "ganancias" tx/rx unitarias (equivale a
     * pathLoss_dB(d, f, 1, 1, METERS, HZ)).
     * @param d distancia entre nodos (i, j) metros
     * @param f frecuencia de operación (Hz)
     * @return double pathLoss (dB) (adimensional)
     */
    public static double pathLoss_dB(double d, double f) {
        double pathloss = pathLoss_dB(d, f, 1d, 1d, Units_Distance.METERS, Units_Frequency.HZ);
        return pathloss;
    }//pathLoss_dB
    

    /**
     * Calcula el <i>pathLoss</i> en unidades de <i>dB</i> en cualesquiera sistema de unidades
     * para la distancia y la frecuencia.
     * @param d <i>distancia entre nodos</i> (i, j) en las unidades d_units
     * @param f <i>frecuencia de operación</i> en las unidades f_units
     * @param gtx <i>ganancia antena transmisora</i> (decimales)
     * @param grx <i>ganancia antena receptora</i> (decimales)
     * @param d_units <i>unidades de la distancia</i>
     * @param f_units <i>unidades de la frecuencia</i>
     * @return double pathLoss (dB) (adimensional)
     */
    public static double pathLoss_dB(double d, double f, double gtx, double grx, Units_Distance d_units, Units_Frequency f_units) {
        // Each offset equals 20*exp of its unit, so d and f can be passed in their own units.
        // Example: km gives -60, which adds 60 dB, the same as 20*log10(1000) on a distance in
        // metres.
        double convUnitsDistance = d_units.getSumando();
        double convUnitsFrecuency = f_units.getSumando();
        double cte = CTE_FSPL_DB_M_HZ-convUnitsDistance-convUnitsFrecuency;
        // Gains are linear, not dB, because their product is taken before the logarithm.
        double pathloss = 20d*Math.log10(d) + 20d*Math.log10(f) + cte - 10d*Math.log10(gtx*grx);
        return pathloss;
    }//pathLoss_dB

    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    // </editor-fold>
    

    // <editor-fold defaultstate="expanded" desc="RECEIVED POWER mW, dB">
    /**
     * Calcula la potencia recibida en unidades <b>dB</b>.
     * @param ptx potencia de transmisión (dB)
     * @param pathLoss (dB)
     * @return double <i>pr potencia recibida</i> (dB)
     */
    public static double receivedPower_dB(double ptx, double pathLoss) {
        // ptx and pathLoss must be on the same dB scale; the result keeps the reference of ptx.
        double prx = ptx - pathLoss;
        return prx;
    }//receivedPower_dB


    /**
     * Calcula la potencia recibida en unidades <b>dB</b>.
     * @param ptx potencia de transmisión (dB)
     * @param d distancia entre nodos (i, j) en las unidades d_units
     * @param f frecuencia de operación en las unidades f_units
     * @param gtx <i>ganancia</i> antena transmisora
     * @param grx <i>ganancia</i> antena receptora
     * @param d_units unidades de las distancia (m, km)
     * @param f_units unidades de la frecuencia
     * @return double <i>pr potencia recibida</i> (dB)
     */
    public static double receivedPower_dB(double ptx, double d, double f, double gtx, double grx, Units_Distance d_units, Units_Frequency f_units) {
        //--- Obtiene pr = P(tx) - path Loss
        double prx = ptx - PHY_FSPL.pathLoss_dB(d, f, gtx, grx, d_units, f_units);
        return prx;
    }//receivedPower_dB


    /**
     * Calcula la potencia recibida en unidades mW.
     * @param ptx potencia de transmisión (mW)
     * @param d distancia entre nodos (i, j) en las unidades d_units
     * @param f frecuencia de operación en las unidades f_units
     * @param gtx <i>ganancia</i> antena transmisora (mW/mW)
     * @param grx <i>ganancia</i> antena receptora (mW/mW)
     * @param d_units unidades de las distancia (m, km)
     * @param f_units unidades de la frecuencia
     * @return double <i>pr potencia recibida</i> (mW)
     */
    public static double receivedPower_mW(double ptx, double d, double f, double gtx, double grx,Units_Distance d_units, Units_Frequency f_units) {
        // Factores importantes que intervienen en el cálculo Prx
        double f_herz = f/f_units.getConv2Hz();
        // f/getConv2Hz gives Hz, so 5.89 GHz becomes 5.89e9 Hz and λ is about 0.0509 m.
        double lamda = PHY_FSPL.SPEED_OF_LIGHT_MS/f_herz;
        // d/getConv2Meters gives metres, so 0.5 km becomes 500 m.
        double d_meters = d/d_units.getConv2Meters();
        // Received power falls with d squared, so doubling d quarters prx.
        double a = (ptx*gtx*grx) * (lamda*lamda);
        double b = FOUR_PI*FOUR_PI*d_meters*d_meters * L;
        double prx = a / b;
        return prx;
    }//receivedPower_mW
    
    public static boolean packetIsReceived(double prx, double sensitivity){
        // The threshold is inclusive, so prx equal to sensitivity counts as received. Both values
        // must be in the same units.
        boolean received = prx >= sensitivity;
        return received;
    }//packetIsReceived


    //---------------------------------------------------------------------------------------------
    // </editor-fold>

    
    
    // <editor-fold defaultstate="expanded" desc="Communication RANGE">
    /**
     * Estima mediante una única ecuación la distancia entre dos nodos para una frecuencia
     * determinada, dada la potencia de transmisión, el umbral de recepción y las ganancias.
     * @param ptx potencia de transmisión (dB)
     * @param prx potencia recibida mínima (dB)
     * @param gtx ganancia tx
     * @param grx ganancia rx
     * @param f frecuencia de operación en las unidades f_units
     * @param d_units unidades de las distancia (m, km)
     * @param f_units unidades de la frecuencia
     * @return alcance (metros o km)
     */
    public static double communicationRange_dB1(double ptx, double prx, double gtx, double grx, double f, Units_Distance d_units, Units_Frequency f_units) {
        // log10(d) = (Ptx - Prx + 10*log10(gtx*grx) - cte)/20 - log10(f)
        double convUnitsDistance = d_units.getSumando();
        // These are the same unit offsets as in pathLoss_dB, so the distance comes out directly in
        // d_units with no later scaling.
        double convUnitsFrecuency = f_units.getSumando();
        double cte = CTE_FSPL_DB_M_HZ-convUnitsDistance-convUnitsFrecuency;
        // Solves pathLoss_dB(d) = ptx - prx for log10(d). Gains are linear here too.
        double y = (ptx - prx + 10d*Math.log10(gtx*grx) - cte)/20d - Math.log10(f);
        double d = Math.pow(10d, y);
        return d;
    }//communicationRange_dB1


    public static double communicationRange_dB2(double ptx, double prx, double gtx, double grx, double f, Units_Distance d_units, Units_Frequency f_units) {
        // Converts both powers to mW and uses the linear formula, so the result can differ
        // slightly from communicationRange_dB1.
        double d = communicationRange_mW(db2mw(ptx), db2mw(prx), gtx, grx, f, d_units, f_units);
        return d;
    }//communicationRange_dB2


    public static double communicationRange_mW(double ptx, double prx, double gtx, double grx, double f, Units_Distance d_units, Units_Frequency f_units) {
        double d = 0d;
        double f_herz = f/f_units.getConv2Hz();
        double lamda = PHY_FSPL.SPEED_OF_LIGHT_MS/f_herz;

        // In free space, received power falls with d squared, so the range is the square root.
        double alpha = 2d;
        double a = (ptx*gtx*grx)*(lamda*lamda);
        // prx must be positive; a value of zero gives an infinite range.
        double b = FOUR_PI*FOUR_PI * prx;
        d = Math.pow(a/b, 1d/alpha);

        // The formula yields metres; convMeters turns them into d_units, e.g. 1500 m * 1e-3 = 1.5
        // km.
        if (d_units != Units_Distance.METERS) d *= d_units.getConv2Meters() ;

        return d;
    }//communicationRange_mW
    //</editor-fold>
    
    // <editor-fold defaultstate="expanded" desc="Conversiones">

    /**
     * Pasa de unidades de mW  a dB : P(dB) = 10*log10[P(mW)/1mW].
     * @param mw (mW)
     * @return valor en dB
     */
    public static double mw2db(double mw) {
        // Zero gives -Infinity and negative values give NaN. Example: 100 mW gives 20 dB.
        double db = 10d*Math.log10(mw);
        return db;
    }//mw2db
    /**
     * Convierte desde dB a mW:   p(mW) = 10^(p[dB]/10)
     * @param db (dB)
     * @return valor en mW
     */
    public static double db2mw(double db) {
        // This is the inverse of mw2db: 20 dB gives 100 mW, and -90 dB gives 1e-9 mW.
        double mw = Math.pow(10d, (db/10d));
        return mw;
    }//db2mw
    //</editor-fold>

}//PHY_FSPL
