package util;

import java.util.Random;

/**
 * Seeded random numbers, so a scenario can be built again with the same values.
 */
public class RNG {
	private Random random;

	public RNG(long seed) {
		random = new Random(seed);
	}

	/**
	 * Uniform in [min, max).
	 */
	public double random(double min, double max) {
		return min + random.nextDouble() * (max - min);
	}
}
