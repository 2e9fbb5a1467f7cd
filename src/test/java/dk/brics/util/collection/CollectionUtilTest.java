/*
 * Checks CollectionUtil's factory methods, whose result type follows a global set and map
 * strategy, and its set algebra and min/max helpers. The strategies are shared static state, so
 * the first test resets them in a finally block and later tests see the defaults.
 */
package dk.brics.util.collection;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class CollectionUtilTest {
	@Test
	public void switchStrategies() {
		try {
			Assert.assertTrue(CollectionUtil.newSet() instanceof HashSet);
			Assert.assertTrue(CollectionUtil.newMap() instanceof HashMap);
			CollectionUtil.setDebugStrategies();
			// Exact classes are compared here, not instanceof, because a LinkedHashSet is also a
			// HashSet.
			Assert.assertEquals(LinkedHashSet.class, CollectionUtil.newSet().getClass());
			Assert.assertEquals(LinkedHashMap.class, CollectionUtil.newMap().getClass());
			CollectionUtil.setSetStrategy(new CollectionUtil.ArraySetStrategy(0));
			CollectionUtil.setMapStrategy(CollectionUtil.ARRAY_MAP_STRATEGY);
			Assert.assertTrue(CollectionUtil.newSet() instanceof ArraySet);
			Assert.assertTrue(CollectionUtil.newMap() instanceof ArrayMap);
			// newInsertOrderSet ignores the array strategy and still gives a LinkedHashSet.
			Assert.assertTrue(CollectionUtil.newInsertOrderSet() instanceof LinkedHashSet);
			final Set<Integer> intersect = CollectionUtil.intersect(Arrays.asList(1, 2, 3), Arrays.asList(2, 3, 4));
			// intersect builds its result through the current set strategy.
			Assert.assertTrue(intersect instanceof ArraySet);
			Assert.assertEquals(Set.of(2, 3), intersect);
			try {
				// A null strategy is rejected with IllegalArgumentException.
				CollectionUtil.setSetStrategy(null);
				Assert.fail();
			} catch (IllegalArgumentException e) {
			}
			CollectionUtil.setDefaultStrategies();
			Assert.assertTrue(CollectionUtil.newSet(Arrays.asList(1)) instanceof HashSet);
		} finally {
			CollectionUtil.setDefaultStrategies();
		}
	}

	@Test
	public void helpers() {
		final List<Integer> a = Arrays.asList(3, 1, 2);
		final List<Integer> b = Arrays.asList(2, 4);
		Assert.assertEquals(Set.of(2), CollectionUtil.intersect(a, b));
		Assert.assertEquals(Set.of(1, 2, 3, 4), CollectionUtil.union(a, b));
		Assert.assertEquals(Set.of(1, 3), CollectionUtil.minus(a, b));
		Assert.assertEquals(Integer.valueOf(1), CollectionUtil.min(a, 0));
		Assert.assertEquals(Integer.valueOf(3), CollectionUtil.max(a, 0));
		// An empty collection makes min return the given default, here 7.
		Assert.assertEquals(Integer.valueOf(7), CollectionUtil.min(Collections.<Integer>emptyList(), 7));
		Assert.assertEquals("a", CollectionUtil.min("a", "b"));
		Assert.assertEquals("b", CollectionUtil.max("a", "b"));
	}
}
