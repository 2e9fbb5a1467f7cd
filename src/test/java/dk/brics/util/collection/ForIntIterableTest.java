/*
 * Checks that a ForIntIterable from another package yields 0, 30, 90 and 120, in that order, from
 * a plain for-each loop, and does so again on a second loop over the same object.
 */
package dk.brics.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import test.SkipAndStopLoop;

public class ForIntIterableTest {
	@Test
	public void loopWithContinueAndBreakFromAnotherPackage() {
		final ForIntIterable<Integer> loop = new SkipAndStopLoop();
		// Looping twice over one object shows that each for-each starts over, instead of resuming
		// where the last one ended or yielding nothing.
		for (int pass = 0; pass < 2; pass++) {
			final List<Integer> result = new ArrayList<Integer>();
			for (final Integer value : loop)
				result.add(value);
			Assert.assertEquals(Arrays.asList(0, 30, 90, 120), result);
		}
	}
}
