/*
 * Tests HistoricMap as an ordinary Map, both directly and through its key, value and entry views.
 * Each put and each removal also appends an entry to that key's history, which getHistory returns
 * as a list of Options.
 */
package dk.brics.util.collection;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class HistoricMapTest {
	@Test
	public void putRemoveGetHistory() {
		final HistoricMap<String, Integer> map = new HistoricMap<String, Integer>();
		// put returns the value it replaced, so the first put of a key gives null and the second
		// gives 1.
		Assert.assertNull(map.put("a", 1));
		Assert.assertEquals(Integer.valueOf(1), map.put("a", 2));
		Assert.assertEquals(Integer.valueOf(2), map.remove("a"));
		// Removing a key that is absent still returns null here, and the history below shows that
		// it is recorded too.
		Assert.assertNull(map.remove("a"));
		Assert.assertNull(map.get("a"));
		Assert.assertFalse(map.containsKey("a"));
		Assert.assertEquals(0, map.size());
		Assert.assertNull(map.put("a", 3));
		map.put("b", 4);
		Assert.assertEquals(Map.of("a", 3, "b", 4), map);
		// Put 1, put 2, remove, remove again, put 3 give Some(1), Some(2), None, None, Some(3),
		// one entry per call, even for the remove that found nothing.
		Assert.assertEquals(Arrays.asList(new Option.Some<Integer>(1), new Option.Some<Integer>(2),
				Option.<Integer>None(), Option.<Integer>None(), new Option.Some<Integer>(3)), map.getHistory("a"));
		// A key that was never touched has an empty history.
		Assert.assertTrue(map.getHistory("c").isEmpty());
		map.clear();
		Assert.assertTrue(map.isEmpty());
		// The history of b was [Some(4)], so clear must append a None for each key it drops.
		Assert.assertFalse(map.getHistory("b").get(1).isSome());
	}

	@Test
	public void removeThroughViews() {
		final HistoricMap<String, Integer> map = new HistoricMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		map.put("c", 3);
		map.put("d", 4);
		// Removing through keySet, values and entrySet goes through the map, so b, c and a leave
		// both the map and the size.
		Assert.assertTrue(map.keySet().remove("b"));
		Assert.assertTrue(map.values().remove(3));
		Assert.assertTrue(map.entrySet().removeIf(e -> e.getValue() == 1));
		Assert.assertEquals(Map.of("d", 4), map);
		// hashCode must match that of a standard Map with the same entries.
		Assert.assertEquals(Map.of("d", 4).hashCode(), map.hashCode());
		// Keeping only entries the map already holds changes nothing, so retainAll returns false.
		Assert.assertFalse(map.entrySet().retainAll(Map.of("d", 4).entrySet()));
		Assert.assertEquals(1, map.size());
		// The removal of b through keySet added a None after its first Some.
		Assert.assertFalse(map.getHistory("b").get(1).isSome());

		// A hasNext between next and remove must not move the removal to the following key.
		map.put("e", 5);
		final Iterator<String> it = map.keySet().iterator();
		final String removed = it.next();
		Assert.assertTrue(it.hasNext());
		it.remove();
		Assert.assertFalse(map.containsKey(removed));
		Assert.assertEquals(1, map.size());
		Assert.assertEquals(1, map.keySet().size());
		// A second remove with no next call in between must throw IllegalStateException.
		try {
			it.remove();
			Assert.fail();
		} catch (IllegalStateException e) {
		}
	}
}
