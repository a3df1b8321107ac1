/*
 * Computes the free-space range of a node in two ways and prints both: once through the single
 * logarithmic formula, and once by converting dB to mW and then applying the linear formula. It
 * also prints the path loss at the first range, then times each way. With unit gains the printed
 * path loss works out to ptx - prx, 102.0103 dB, because the first range solves the dB path-loss
 * formula for distance.
 */
package wireless;

import java.text.DecimalFormat;

/**
 * Comprueba las dos formas de calcular el alcance de un nodo usando FSPL que provocan
 * diferecias en el resultado.
 */
class PHY_FSPL_Test {
    private static final int REPETICIONES = 10;
    private static final int ITERACIONES = 10000000;
    private static final long NANOSECONDS_TO_MILLISECONDS =1000000L;
    private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");
    
    public static void main(String[] args) {
        double d = 0d;
        Units_Distance d_units = Units_Distance.METERS;
        Units_Frequency f_units = Units_Frequency.GHZ;
        // 13.0103 dB becomes about 20 mW through db2mw. The frequency 5.89 is read in GHz, so the
        // mW path divides by getConv2Hz to get 5.89e9 Hz.
        double ptx = 13.0103d;
        double prx = -89d;
        double gtx = 1d;
        double grx = 1d;
        double f = 5.89d;

        double d1 = PHY_FSPL.communicationRange_dB1(ptx, prx, gtx, grx, f, d_units, f_units);
        System.out.println("d1 = "+ f7dec.format(d1));

        double d2 = PHY_FSPL.communicationRange_dB2(ptx, prx, gtx, grx, f, d_units, f_units);
        System.out.println("d2 = "+ f7dec.format(d2));

        double pl = PHY_FSPL.pathLoss_dB(d1, f, gtx, grx, d_units, f_units);
        System.out.println("pl = " + f7dec.format(pl));

        // ****************************************************+
        // Tiempos ejecución

        long time_start, time_end, duration;
        double duration_avg;
        for (int m=0; m<2; m++) {
            duration_avg = 0d;
            System.out.println("Método "+ (m+1)+":");
            for (int r=0; r<REPETICIONES; r++) {
                time_start = System.nanoTime();
                    for (int i=0; i< ITERACIONES; i++) {
                        if (m==0) {
                            d = PHY_FSPL.communicationRange_dB1(ptx, prx, gtx, grx, f, d_units, f_units);
                        } else {
                            d = PHY_FSPL.communicationRange_dB2(ptx, prx, gtx, grx, f, d_units, f_units);
                        }
                    }
                
                time_end = System.nanoTime();
                // Integer division truncates each run to whole milliseconds before it is added to
                // the average.
                duration = (time_end-time_start)/NANOSECONDS_TO_MILLISECONDS;
                duration_avg += duration;
                // Only the result of the last call in the run is printed.
                System.out.println("   d = "+f7dec.format(d));
                System.out.println("   Tiempo transcurrido = "+duration+" ms");
            }//for(int r)
            System.out.println("   Media = "+f7dec.format(duration_avg / REPETICIONES) + " ms\n");
        }//for(int m)
    }//main


}//PHY_FSPL_Test
