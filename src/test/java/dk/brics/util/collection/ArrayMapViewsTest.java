/*
 * Checks that ArrayMap acts as a java.util.Map through its key, value and entry views, and that
 * its static sort moves a values array along with the keys.
 */
package dk.brics.util.collection;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class ArrayMapViewsTest {
	@Test
	public void asMap() {
		// A capacity of 2 is below the eight entries put, so the map has to grow.
		final ArrayMap<String, Integer> map = new ArrayMap<String, Integer>(2);
		for (final String s : "h g f e d c b a".split(" "))
			map.put(s, (int) s.charAt(0));
		final Map<String, Integer> hash = new HashMap<String, Integer>(map);
		Assert.assertEquals(hash, map);
		Assert.assertEquals(map, hash);
		// The hashCode must match a HashMap holding the same entries.
		Assert.assertEquals(hash.hashCode(), map.hashCode());
		Assert.assertEquals(Integer.valueOf('c'), map.get("c"));
		Assert.assertNull(map.get("z"));

		final Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext())
			if (keys.next().compareTo("c") < 0)
				keys.remove();
		Assert.assertTrue(map.values().remove((int) 'h'));
		for (final Map.Entry<String, Integer> e : map.entrySet())
			e.setValue(e.getValue() - 'a');
		Assert.assertEquals(Map.of("c", 2, "d", 3, "e", 4, "f", 5, "g", 6), map);
		Assert.assertTrue(map.containsValue(6));
		Assert.assertEquals(map, new ArrayMap<String, Integer>(map).clone());
	}

	@Test
	public void sortCarriesValuesAndIsStable() {
		final String[] keys = { "pear", "fig", "apple", "kiwi", "plum", "date", "lime", "banana", "cherry", "grape" };
		final Integer[] values = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		ArrayMap.sort(keys, values, Comparator.comparingInt(String::length));
		// The sort is stable: words of equal length keep their input order, e.g. pear before kiwi,
		// plum, date and lime.
		Assert.assertEquals(Arrays.asList("fig", "pear", "kiwi", "plum", "date", "lime", "apple", "grape", "banana", "cherry"),
				Arrays.asList(keys));
		Assert.assertEquals(Arrays.asList(1, 0, 3, 4, 5, 6, 2, 9, 7, 8), Arrays.asList(values));
	}
}
