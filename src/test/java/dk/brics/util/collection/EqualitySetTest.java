/*
 * Checks EqualitySet and EqualityMap under value equality and under IdentityEqualitor, including
 * copies and clones, then checks ArraySet's iterator removal and Java serialization.
 */
package dk.brics.util.collection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class EqualitySetTest {
	@Test
	public void valueAndIdentityEquality() {
		final String a = new String("x");
		final String b = new String("x");
		// Two distinct but equal strings collapse to one element under the default equality.
		Assert.assertEquals(1, new EqualitySet<String>(Arrays.asList(a, b)).size());
		final EqualitySet<String> identity = new EqualitySet<String>(Arrays.asList(a, b), IdentityEqualitor.INSTANCE);
		Assert.assertEquals(2, identity.size());
		Assert.assertTrue(identity.contains(b));
		Assert.assertFalse(identity.contains(new String("x")));

		final EqualitySet<String> copy = new EqualitySet<String>(identity);
		Assert.assertTrue(copy.remove(a));
		Assert.assertFalse(copy.remove(a));
		final EqualitySet<String> clone = identity.clone();
		Assert.assertTrue(clone.add(new String("x")));
		// copy lost a, identity is unchanged and the clone gained a third string, so the three
		// sets are independent.
		Assert.assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(copy.size(), identity.size(), clone.size()));

		final EqualityMap<String, Integer> identityMap = new EqualityMap<String, Integer>(IdentityEqualitor.INSTANCE);
		identityMap.put(a, 1);
		identityMap.put(b, 2);
		Assert.assertEquals(Integer.valueOf(1), identityMap.get(a));
		Assert.assertNull(identityMap.get(new String("x")));
		final EqualityMap<String, Integer> valueMap = new EqualityMap<String, Integer>(identityMap);
		// The copy compares keys by value, so the two equal strings merge into one entry.
		Assert.assertEquals(1, valueMap.size());
		Assert.assertNotNull(valueMap.get(new String("x")));
		Assert.assertEquals(2, identityMap.clone().size());

		// An element found by identity stays found when its own hash code changes.
		final List<Integer> list = new ArrayList<Integer>();
		final EqualitySet<Object> identities = new EqualitySet<Object>(Arrays.asList(list, "a", "b"), IdentityEqualitor.INSTANCE);
		list.add(200);
		Assert.assertTrue(identities.contains(list));
	}

	@Test
	public void arraySetIteratorRemoveAndSerialization() throws Exception {
		final Set<Integer> set = new ArraySet<Integer>(Arrays.asList(5, 1, 4, 2, 3));
		final Iterator<Integer> it = set.iterator();
		// ArraySet keeps Integers in hash-code order 1 to 5, and iterator remove sets the cursor
		// back to the removed slot, so after removing 2 the next call returns 3 rather than
		// skipping it.
		while (it.hasNext())
			if (it.next() % 2 == 0)
				it.remove();
		Assert.assertEquals(Set.of(1, 3, 5), set);
		try {
			// A fresh iterator has not returned an element yet, so remove throws
			// IllegalStateException.
			set.iterator().remove();
			Assert.fail();
		} catch (IllegalStateException e) {
		}

		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(set);
		final Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		Assert.assertEquals(set, read);
		// The deserialized set still accepts new elements.
		Assert.assertTrue(((Set<Integer>) read).add(7));
	}
}
