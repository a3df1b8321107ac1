/*
 * Static conversions for power, antenna gain, speed and temperature; the kelvin and fahrenheit
 * conversions both go through celsius.
 */
package util;

/**
 * Unit conversions used by the calculators.
 */
public class Conv {

	/**
	 * 30 dBm gives 1 W and 0 dBm gives 0.001 W.
	 */
	public static double dBm_to_watts(double dBm) {
		return Math.pow(10, (dBm - 30) / 10);
	}

	/**
	 * 0 W gives negative infinity, as Math.log10(0) does.
	 */
	public static double watts_to_dBm(double watts) {
		return 10 * Math.log10(watts) + 30;
	}

	/**
	 * 3 dBi gives about 2.0.
	 */
	public static double dBi_to_absolute(double dBi) {
		return Math.pow(10, dBi / 10);
	}

	// m/s to Km/h
	public static double ms_to_kh(double ms) {
		// 1 m/s gives 3.6 km/h.
		return ms * 3.6;
	}

	public static double kh_to_ms(double kh) {
		return kh / 3.6;
	}

	public static double celsius_to_fahrenheit(double c) {
		return c * 9 / 5 + 32;
	}

	public static double fahrenheit_to_celsius(double f) {
		return (f - 32) * 5 / 9;
	}

	public static double celsius_to_kelvin(double c) {
		return c + 273.15;
	}

	public static double kelvin_to_celsius(double k) {
		return k - 273.15;
	}

	public static double fahrenheit_to_kelvin(double f) {
		return celsius_to_kelvin(fahrenheit_to_celsius(f));
	}

	public static double kelvin_to_fahrenheit(double k) {
		return celsius_to_fahrenheit(kelvin_to_celsius(k));
	}
}
