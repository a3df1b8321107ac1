/*
 * Prints the Two-Ray separation distance and two ranges. It then prints the Two-Ray path loss at
 * the first range, with the distance in metres, in kilometres and in linear units.
 */
package wireless;

import java.text.DecimalFormat;

import util.Conv;

/**
 * Comprueba las formas de calcular el alcance de un nodo y el pathloss usando el modelo
 * Two-Ray.
 */
class PHY_TwoWay_Test {

    private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");

    public static void main(String[] args) {
        Units_Distance d_units = Units_Distance.METERS;
        Units_Frequency f_units = Units_Frequency.GHZ;
        double ptx = 13.0103d;
        double prx = -89d;
        double gtx = 1d;
        double grx = 1d;
        double htx = 1d; // Altura del emisor
        double hrx = 1d; // Altura del receptor
        double f = 5.89d;

        // With unit heights at 5.89 GHz the wavelength is about 0.0509 m, so dc is about 392.7 m.
        double dc = PHY_TwoRay.minimumDistance(htx, hrx, f, d_units, f_units);
        System.out.println("dc = " + f7dec.format(dc));

        // This argument list ends with a frequency unit, so it resolves to the free-space version
        // inherited from PHY_FSPL.
        double d1 = PHY_TwoRay.communicationRange_dB1(ptx, prx, gtx, grx, f, d_units, f_units);
        System.out.println("d1 = " + f7dec.format(d1));

        double d2 = PHY_TwoRay.communicationRange_dB2(ptx, prx, gtx, grx, f, d_units, f_units);
        System.out.println("d2 = " + f7dec.format(d2));

        double pl_dB = PHY_TwoRay.pathLoss_dB(d1, gtx, grx, htx, hrx, d_units);
        System.out.println("pl(dB) = " + f7dec.format(pl_dB));

        double d1_km = d1 / 1000d;
        // pathLoss_dB divides the km value by 1e-3 to get metres back, so this prints the same
        // loss as the metre call.
        pl_dB = PHY_TwoRay.pathLoss_dB(d1_km, gtx, grx, htx, hrx, Units_Distance.KM);
        System.out.println("pl(dB) = " + f7dec.format(pl_dB));


        double pl_mW = PHY_TwoRay.pathLoss_mW(d1_km, gtx, grx, htx, hrx, Units_Distance.KM);
        System.out.println("pl(mW) = " + f7dec.format(pl_mW));

        double pl_db2 = Conv.watts_to_dBm(pl_mW / 1000d);
        System.out.println("pl(dB) = " + f7dec.format(pl_db2));
    }//main
}//PHY_TwoWay_Test
