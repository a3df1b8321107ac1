package wireless;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PropagationTest {

    @Test
    void freeSpaceLossAndReceivedPower() {
        double db = PHY_FSPL.pathLoss_dB(508, 5.89e9, 1, 1, Units_Distance.METERS, Units_Frequency.HZ);
        // unit gains when none are given
        assertEquals(db, PHY_FSPL.pathLoss_dB(508, 5.89e9), 1e-9);
        // the linear loss is the same loss, and gains divide it
        assertEquals(db - 20, 10 * Math.log10(PHY_FSPL.pathLoss_mW(508, 5.89e9, 10, 10)), 1e-9);
        // 1 mW arrives over that loss, with the distance in metres or in km
        double prx = PHY_FSPL.receivedPower_mW(1, 508, 5.89, 1, 1, Units_Distance.METERS, Units_Frequency.GHZ);
        assertEquals(-db, 10 * Math.log10(prx), 1e-6);
        assertEquals(prx, PHY_FSPL.receivedPower_mW(1, 0.508, 5.89, 1, 1, Units_Distance.KM, Units_Frequency.GHZ), prx * 1e-9);
    }

    @Test
    void twoRayLossAndReceivedPower() {
        // unit gains and 1 m heights: 40*log10(100 m)
        assertEquals(80, PHY_TwoRay.pathLoss_dB(100), 1e-9);
        assertEquals(1e-8, PHY_TwoRay.receivedPower_mW(1, 1, 1, 1, 1, 100, Units_Distance.METERS), 1e-20);
        assertEquals(1e-8, PHY_TwoRay.receivedPower_mW(1, 1, 1, 1, 1, 0.1, Units_Distance.KM), 1e-20);
    }
}
