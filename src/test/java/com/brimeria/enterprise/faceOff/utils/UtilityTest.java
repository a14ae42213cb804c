/*
 * Pins the boundaries of Utility's scaling helpers through fixed sizes and their expected results.
 * The expected values put the sample-size cut-offs at 1.5 MP and 8.0 MP, after the count is
 * rounded to one decimal. Other cases set where a free-memory figure is large enough and check the
 * megapixel limit tests.
 */
package com.brimeria.enterprise.faceOff.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void scaleByMegapixelsAtItsBounds() {
		assertEquals(1, Utility.getScaleSize(1500, 1000));  // exactly 1.5 MP
		assertEquals(1, Utility.getScaleSize(1540, 1000));  // 1.54 rounds to 1.5
		assertEquals(2, Utility.getScaleSize(1560, 1000));  // 1.56 rounds to 1.6
		assertEquals(2, Utility.getScaleSize(3264, 2448));  // 7.99 rounds to 8.0
		assertEquals(4, Utility.getScaleSize(4000, 2025));  // 8.1 MP
		assertEquals(8.0, Utility.getMPCountToOneDecimal(3264, 2448), 0);
		assertEquals(3, Utility.getMPCount(2000, 1250));    // 2.5 MP rounds up
		// 1.25 is exact in binary, so this is a true half, and it rounds up.
		assertEquals(1.3, Utility.Round(1.25, 1), 0);
	}

	@Test
	public void scaleByFreeMemoryStepsUntilItFits() {
		assertEquals(1, Utility.getScaleBasedOnMemoryAvailable(48000001, 4000, 3000, 1));
		// 4000 × 3000 × 4 is 48,000,000, and only a free amount strictly above that keeps the
		// scale at 1.
		assertEquals(2, Utility.getScaleBasedOnMemoryAvailable(48000000, 4000, 3000, 1)); // must exceed
		assertEquals(4, Utility.getScaleBasedOnMemoryAvailable(10000000, 4000, 3000, 1));
		// At a scale of 4, 1000 × 750 × 4 is exactly 3,000,000, which is not strictly above it, so
		// the result moves past 4.
		assertEquals(6, Utility.getScaleBasedOnMemoryAvailable(3000000, 4000, 3000, 1));
	}

	@Test
	public void megapixelLimits() {
		assertTrue(Utility.isWithinMPLimit(2000, 1745));      // 3.49 MP
		// The counts round half up to a whole number: 3.49 gives 3, which is allowed, and 3.5
		// gives 4, which is not.
		assertFalse(Utility.isWithinMPLimit(2000, 1750));     // 3.5 MP rounds to 4
		assertFalse(Utility.isWithinDefaultMPLimit(1000, 1000, 1000, 1000)); // not larger
		// The first size must be strictly larger than the second and must still be at most 1.5 MP
		// after rounding to one decimal.
		assertTrue(Utility.isWithinDefaultMPLimit(1500, 1000, 1000, 1000));
		assertFalse(Utility.isWithinDefaultMPLimit(1560, 1000, 1000, 1000)); // 1.56 rounds to 1.6
	}
}
