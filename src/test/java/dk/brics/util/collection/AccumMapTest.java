/*
 * Checks AccumMap, which gathers several values under each key, with tree-map and hash-map key
 * strategies and array-list value collections, along with the AccumListMap and AccumSetMap
 * variants. The first test follows adds, removals and toString output. The second builds maps from
 * explicit ValueStrategy flags to check absent keys, emptied keys and unmodifiable views.
 */
package dk.brics.util.collection;

import java.util.Arrays;
import java.util.Collection;
import java.util.NoSuchElementException;

import org.junit.Assert;
import org.junit.Test;

public class AccumMapTest {
	@Test
	public void gatherValuesPerKey() {
		final AccumMap<String, Integer> map = new AccumMap<String, Integer>(
				AccumFactory.<String, Integer>getTreeMapStrategy(), AccumFactory.<Integer>getArrayListStrategy());
		map.add("b", 3);
		map.add("a", 1);
		map.add("a", 2);
		Assert.assertTrue(map.addAll("c", Arrays.asList(4, 5)));
		// Keys print in sorted tree-map order and values in the order they were added, whatever
		// order the keys arrived in.
		Assert.assertEquals("[a->[1, 2],b->[3],c->[4, 5]]", map.toString());
		Assert.assertTrue(map.get("x").isEmpty());
		// For this map the empty collection returned for an absent key is live: adding to it
		// stores key x.
		map.get("x").add(6);
		Assert.assertEquals(Arrays.asList(6), map.get("x"));
		Assert.assertTrue(map.remove("a", 1));
		Assert.assertFalse(map.remove("a", 9));
		Assert.assertEquals(Integer.valueOf(4), map.removeFirst("c"));
		Assert.assertTrue(map.remove("b", 3));
		// Removing the only value of b drops the key itself.
		Assert.assertFalse(map.containsKey("b"));
		Assert.assertEquals("[a->[2],c->[5],x->[6]]", map.toString());

		final AccumListMap<String, Integer> lists = new AccumListMap<String, Integer>();
		lists.add("a", 1);
		lists.add("a", 1);
		Assert.assertEquals(Arrays.asList(1, 1), lists.get("a"));
		final AccumSetMap<String, Integer> sets = new AccumSetMap<String, Integer>();
		Assert.assertTrue(sets.add("a", 1));
		// The set variant rejects a duplicate value under the same key, while the list variant
		// above keeps both copies.
		Assert.assertFalse(sets.add("a", 1));
		Assert.assertEquals(1, sets.get("a").size());
	}

	/**
	 * Builds a hash-map AccumMap whose ValueStrategy answers with the two given flags.
	 */
	private static AccumMap<String, Integer> withValueStrategy(final boolean ensure, final boolean unmodifiable) {
		return new AccumMap<String, Integer>(AccumFactory.<String, Integer>getHashMapStrategy(),
				AccumFactory.<Integer>getArrayListStrategy(), new ValueStrategy<Integer>() {
					public boolean ensureCollections() {
						return ensure;
					}

					public boolean returnUnmodifiable() {
						return unmodifiable;
					}
				});
	}

	@Test
	public void valueStrategyBranches() {
		final AccumMap<String, Integer> plain = withValueStrategy(false, false);
		Assert.assertNull(plain.get("a"));
		Assert.assertNull(plain.remove("a"));
		Assert.assertFalse(plain.containsKey("a"));
		plain.add("a", 1);
		Assert.assertTrue(plain.remove("a", 1));
		// With these flags, removing the only value leaves the key present.
		Assert.assertTrue(plain.containsKey("a"));
		try {
			// removeFirst throws NoSuchElementException both for a key whose collection is empty
			// and for an absent key.
			plain.removeFirst("a");
			Assert.fail();
		} catch (NoSuchElementException e) {
		}
		try {
			plain.removeFirst("b");
			Assert.fail();
		} catch (NoSuchElementException e) {
		}

		final AccumMap<String, Integer> frozen = withValueStrategy(true, true);
		Assert.assertTrue(frozen.get("a").isEmpty());
		// Reading an absent key returns an empty collection without adding the key.
		Assert.assertFalse(frozen.containsKey("a"));
		Assert.assertTrue(frozen.remove("a").isEmpty());
		frozen.add("a", 1);
		final Collection<Integer> view = frozen.get("a");
		try {
			view.add(2);
			Assert.fail();
		} catch (UnsupportedOperationException e) {
		}
		frozen.add("a", 3);
		// The unmodifiable view still shows values added later through the map.
		Assert.assertArrayEquals(new Object[] { 1, 3 }, view.toArray());
	}
}
