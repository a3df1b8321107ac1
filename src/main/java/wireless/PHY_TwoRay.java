package wireless;

/**
 * Implementa el modelo de propagación PHY_TwoRay <b>Two-Ray Ground Reflection Model</b>.
 * <ul>
 * <li><i><b>Implementación</b></i>: La distancia se considera con las unidades indicadas en el
 * argumento <i>d_units</i> (m, km); las alturas de las antenas se miden en metros.</li>
 * </ul>
 */
public class PHY_TwoRay extends PHY_FSPL {
    // <editor-fold defaultstate="expanded" desc="Distancia mínima">
    /**
     * Calcula la distancia de separación para el modelo Two-Ray, con las alturas en metros y la
     * distancia en las unidades indicadas en d_units.
     * @param htx altura antena transmisora (metros)
     * @param hrx altura antena receptora (metros)
     * @param f frecuencia de operación en las unidades f_units
     * @param d_units unidades de las distancia (m, km)
     * @param f_units unidades de la frecuencia
     * @return double <i>dc</i> medida en d_units.
     */
    public static double minimumDistance(double htx, double hrx, double f, Units_Distance d_units, Units_Frequency f_units) {
        double f_herz = f / f_units.getConv2Hz();
        double lamda = PHY_FSPL.SPEED_OF_LIGHT_MS / f_herz;

        // The crossover distance is 20*htx*hrx/λ in metres; heights of 1 m at 5.89 GHz give about
        // 393 m.
        double dc = 20d * (htx * hrx) / lamda;

        // getConv2Meters is 1e-3 for km, so 393 m becomes 0.393 km.
        if (d_units != Units_Distance.METERS) {
            //--- Pasa de metros a d_units
            dc *= d_units.getConv2Meters();
        }
        return dc;
    }//minimumDistance
    // </editor-fold>

    
    // <editor-fold defaultstate="collapsed" desc="Path Loss">
    /**
     * Calcula el <i>pathLoss</i> con "ganancias" y alturas unitarias (el mismo resultado
     * se obtiene con pathLoss_mW(d, 1, 1, 1, 1, METERS)).
     * @param d distancia al receptor medida en metros.
     * @return double <i>pathLoss</i> en unidades (mW/mW)
     */
    public static double pathLoss_mW(double d) {
        // The integer arguments widen to double, giving unit gains and 1 m heights.
        double pathloss = PHY_TwoRay.pathLoss_mW(d, 1, 1, 1, 1, Units_Distance.METERS);
        return pathloss;
    }//pathLoss_mW
    
    //---------------------------------------------------------------------------------------------
    
    /**
     * Calcula el <i>pathLoss</i> en unidades de <i>mW/mW</i>
     * en cualesquiera sistema de unidades para la distancia.
     * @param d <i>distancia al receptor medida con las unidades d_units</i>
     * @param gtx ganancia del transmisor (mW/mW)
     * @param grx ganancia del receptor (mW/mW)
     * @param htx altura antena transmisor con respecto al suelo (metros)
     * @param hrx altura antena receptor con respecto al suelo (metros)
     * @param d_units unidades para medir la distancia (m ó km). La altura se mide en metros.
     * @return double <i>pathLoss</i> en unidades (mW/mW)
     */
    public static double pathLoss_mW(double d, double gtx, double grx, double htx, double hrx, Units_Distance d_units) {
        // The distance is first converted to metres: dividing by 1e-3 turns 0.1 km into 100 m.
        // Under the d^4 law, 100 m with unit gains and heights gives 1e8.
        double pathloss = 0d;
        //--- Pasa d a metros
        if (d_units != Units_Distance.METERS) d /= d_units.getConv2Meters();
        //--- Cálculo del Pathloss
        pathloss = Math.pow(d, 4) / (gtx*grx * (htx*htx) * (hrx*hrx));
        return pathloss;
    }//pathLoss_mW


    /**
     * Calcula el <i>pathLoss</i> con pathLoss_dB(d, 1, 1, 1, 1, METERS).
     * @param d distancia al receptor medida en metros.
     * @return double <i>pathLoss</i> adimensional
     */
    public static double pathLoss_dB(double d) {
        double pathloss = PHY_TwoRay.pathLoss_dB(d, 1d, 1d, 1, 1, Units_Distance.METERS);
        return pathloss;
    }//pathLoss_dB


    /**
     * Calcula el pathLoss en unidades de dB en cualesquiera sistema de unidades para la distancia.
     *
     * @param d distancia al receptor medida con las unidades d_units
     * @param gtx ganancia del transmisor (mW/mW)
     * @param grx ganancia del receptor (mW/mW)
     * @param htx altura antena transmisor con respecto al suelo (metros)
     * @param hrx altura antena receptor con respecto al suelo (metros)
     * @param d_units unidades para medir la distancia (m ó km). La altura se mide en metros.
     * @return double <i>pathLoss</i> en unidades (dB/dB)
     */
    public static double pathLoss_dB(double d, double gtx, double grx, double htx, double hrx, Units_Distance d_units) {
        // Converts to metres as pathLoss_mW does, so results in km and in m agree. The dB formula
        // is 10*log10 of pathLoss_mW, so 100 m with unit gains and heights gives 80 dB.
        if (d_units != Units_Distance.METERS) d /= d_units.getConv2Meters();

        //--- Cálculo del pathloss en dB
        double pathloss = 40d*Math.log10(d) -10d*Math.log10(gtx*grx) -20d*Math.log10(htx*hrx);
        return pathloss;
    }//pathLoss_dB
    // </editor-fold>

    
    // <editor-fold defaultstate="expanded" desc="Potencia recibida">
    /**
     * Dado un pathLoss (dB) y la Potencia transmitida Ptx calcula la potencia de recepción
     * Prx. <br>
     * Se calcula según la expresión: <tt>Prx = Ptx-pathLoss</tt>
     * @param ptx potencia de transmisión (dB)
     * @param pathLoss <i>pathLoss</i> en unidades (dB/dB)
     * @return double <i>pr potencia recibida</i> (dB)
     */
    public static double receivedPower_dB(double ptx, double pathLoss) {
        // This hides PHY_FSPL.receivedPower_dB with the same rule; both dB values must share one
        // reference.
        double prx = ptx - pathLoss;
        return prx;
    }//receivedPower_dB


    /**
     * Calcula la potencia recibida en unidades de dB.<br>
     * Se emplea el método {@link #pathLoss_dB(double, double, double, double, double, Units_Distance)
     * } para calcular el pathloss a utilizar.
     * @param ptx potencia de transmisión (dB)
     * @param gtx <i>ganancia</i> antena transmisora
     * @param grx <i>ganancia</i> antena receptora
     * @param htx altura antena transmisor con respecto al suelo (metros)
     * @param hrx altura antena receptor con respecto al suelo (metros)
     * @param d distancia entre nodos (i, j) en las unidades d_units
     * @param d_units unidades para medir la distancia (m ó km). La altura se mide en metros.
     * @return double <i>pr potencia recibida</i> (dB)
     */
    public static double receivedPower_dB(double ptx, double gtx, double grx, double htx, double hrx, double d, Units_Distance d_units) {
        //--- Obtiene pr = P(tx) - path Loss
        double prx = ptx - PHY_TwoRay.pathLoss_dB(d, gtx, grx, htx, hrx, d_units);
        return prx;
    }//receivedPower_dB


    /**
     * Calcula la Potencia recibida en unidades mW.<br>
     * @param ptx potencia transmitida (mW)
     * @param gtx <i>ganancia</i> antena transmisora (mW/mW)
     * @param grx <i>ganancia</i> antena receptora (mW/mW)
     * @param htx altura antena transmisor con respecto al suelo (metros)
     * @param hrx altura antena receptor con respecto al suelo (metros)
     * @param d distancia entre nodos (i, j) en las unidades d_units
     * @param d_units unidades para medir la distancia (m ó km). La altura se mide en metros.
     * @return double <i>pr potencia recibida</i> (mW)
     */
    public static double receivedPower_mW(double ptx, double gtx, double grx, double htx, double hrx, double d, Units_Distance d_units) {
        //--- Pasa d a metros, como pathLoss_mW
        if (d_units != Units_Distance.METERS) d /= d_units.getConv2Meters();
        // Factores importantes que intervienen en el cálculo Prx
        double a = (ptx*gtx*grx) * (htx*htx) * (hrx*hrx);
        double b = (Math.pow(d, 4)) * L;
        
        double prx = a/b;
        return prx;
    }//receivedPower_mW
    // </editor-fold>

    
    // <editor-fold defaultstate="expanded" desc="Communication RANGE">
    /**
     * Estima mediante una única ecuación la distancia entre dos nodos, dada la potencia de
     * transmisión, el umbral de recepción, las ganancias y las alturas de las antenas.
     * @param ptx potencia de transmisión (dB)
     * @param prx potencia recibida mínima (dB)
     * @param gtx ganancia tx
     * @param grx ganancia rx
     * @param htx altura antena transmisor (metros)
     * @param hrx altura antena receptor (metros)
     * @param d_units unidades de las distancia (m, km)
     * @return alcance (metros o km)
     */
    public static double communicationRange_dB1(double ptx, double prx, double gtx, double grx, double htx, double hrx, Units_Distance d_units) {
        // log10(d) = (Ptx - Prx + 10*log10(gtx*grx) + 20*log10(htx*hrx))/40
        double y = (ptx - prx + 10d*Math.log10(gtx*grx) + 20d*Math.log10(htx*hrx))/40d;
        // Solves pathLoss_dB(d) = ptx - prx, and the result stays in metres until it is scaled
        // below. Example: an 80 dB margin with unit gains and heights gives 10^2 = 100 m.
        double d = Math.pow(10d, y);
        // Heights are always in metres; only the distance result is rescaled.
        if (d_units != Units_Distance.METERS) d *= d_units.getConv2Meters();
        return d;
    }//communicationRange_dB1


    public static double communicationRange_dB2(double ptx, double prx, double gtx, double grx, double htx, double hrx, Units_Distance d_units) {
        // Converts both powers to mW and reuses the linear formula, so the result can differ
        // slightly from communicationRange_dB1.
        double d = communicationRange_mW(db2mw(ptx), db2mw(prx), gtx, grx, htx, hrx, d_units);
        return d;
    }//communicationRange_dB2


    public static double communicationRange_mW(double ptx, double prx, double gtx, double grx, double htx, double hrx, Units_Distance d_units) {
        double d = 0d;
        // Two-ray received power falls with d^4, hence the fourth root below.
        double a = (ptx*gtx*grx) * (htx*htx) * (hrx*hrx);
        // prx must be positive; a value of zero gives an infinite range.
        double b = prx * L;
        d = Math.pow(a/b, 0.25d);

        if (d_units != Units_Distance.METERS) d *= d_units.getConv2Meters();

        return d;
    }//communicationRange_mW
    // </editor-fold>
}//PHY_TwoRay
