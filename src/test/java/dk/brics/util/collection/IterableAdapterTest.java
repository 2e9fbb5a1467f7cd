/*
 * Checks that an IterableAdapter gives each element of a list through convert, and that removing
 * through its iterator removes the matching element from the list.
 */
package dk.brics.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class IterableAdapterTest {
	@Test
	public void adapterConvertsAndRemoves() {
		final List<Integer> list = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
		final IterableAdapter<Integer, String> adapter = new IterableAdapter<Integer, String>(list) {
			@Override
			public String convert(Integer input) {
				return "#" + input;
			}
		};
		final Iterator<String> it = adapter.iterator();
		Assert.assertEquals("#1", it.next());
		// The iterator last returned "#1", so remove takes 1 out of the list; a new loop then sees
		// only "#2" and "#3".
		it.remove();
		final List<String> result = new ArrayList<String>();
		for (final String s : adapter)
			result.add(s);
		Assert.assertEquals(Arrays.asList("#2", "#3"), result);
		Assert.assertEquals(Arrays.asList(2, 3), list);
	}
}
