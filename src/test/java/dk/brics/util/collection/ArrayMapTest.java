/*
 * JUnit tests of ArrayMap's put, containsKey, remove and size with IntegerPair keys. Each test
 * builds its own map. One test uses a single key, one uses two keys, and one inserts a hundred
 * distinct keys, checking after each step the return values and the size.
 */
package dk.brics.util.collection;

import org.junit.Assert;
import org.junit.Test;

import test.IntegerPair;

public class ArrayMapTest {

    @Test
    public void addTest1() {
        final ArrayMap<IntegerPair, Integer> map = new ArrayMap<IntegerPair, Integer>();
        final IntegerPair p0_0 = new IntegerPair(0, 0, true);
        Assert.assertTrue("Size mismatch", map.size() == 0);
        // A key that is absent takes the insertion branch of put, which returns null.
        Assert.assertTrue("New added, false returned", map.put(p0_0, 0) == null);
        Assert.assertTrue("Size mismatch", map.size() == 1);
        Assert.assertTrue("Added, contains returned false", map.containsKey(p0_0));
        // The key is already present, so put overwrites the value and returns the old value 0, and
        // the size stays 1.
        Assert.assertTrue("Existing added, true returned", map.put(p0_0, 1) == 0);
        Assert.assertTrue("Size mismatch", map.size() == 1);
        // remove returns the value last stored for the key, 1.
        Assert.assertTrue("Added, removed returned false", map.remove(p0_0) == 1);
        Assert.assertTrue("Size mismatch", map.size() == 0);
        Assert.assertFalse("Removed, contains returned true", map.containsKey(p0_0));
        // The key is already gone, so remove finds nothing and returns null.
        Assert.assertTrue("Removed, removed returned true", map.remove(p0_0) == null);
    }

    @Test
    public void addTest2() {
        final ArrayMap<IntegerPair, Integer> map = new ArrayMap<IntegerPair, Integer>();
        final IntegerPair p0_0 = new IntegerPair(0, 0, true);
        final IntegerPair p46324852_8402410 = new IntegerPair(46324852, 8402410, true);
        Assert.assertTrue("Size mismatch", map.size() == 0);
        Assert.assertTrue("New added, false returned", map.put(p0_0, 0) == null);
        Assert.assertTrue("Size mismatch", map.size() == 1);
        Assert.assertTrue("Added, contains returned false", map.containsKey(p0_0));
        // The second key is looked up before it is inserted, so its binary search must miss.
        Assert.assertFalse("Unadded, contains returned true", map.containsKey(p46324852_8402410));
        Assert.assertTrue("New added, false returned", map.put(p46324852_8402410, 0) == null);
        Assert.assertTrue("Size mismatch", map.size() == 2);
        Assert.assertTrue("Added, contains returned false", map.containsKey(p46324852_8402410));
        Assert.assertTrue("Existing added, true returned", map.put(p0_0, 1) == 0);
        Assert.assertTrue("Size mismatch", map.size() == 2);
        // The second key was stored with 0, so replacing it returns 0 even though the first key
        // now holds 1.
        Assert.assertTrue("Existing added, true returned", map.put(p46324852_8402410, 1) == 0);
        Assert.assertTrue("Size mismatch", map.size() == 2);
        Assert.assertTrue("Added, removed returned false", map.remove(p0_0) == 1);
        Assert.assertTrue("Size mismatch", map.size() == 1);
        Assert.assertTrue("Added, contains returned false", map.containsKey(p46324852_8402410));
        Assert.assertFalse("Removed, contains returned true", map.containsKey(p0_0));
        Assert.assertTrue("Added, removed returned false", map.remove(p46324852_8402410) == 1);
    }

    @Test
    public void addTest3() {
        final ArrayMap<IntegerPair, Integer> map = new ArrayMap<IntegerPair, Integer>();
        // A hundred inserts exceed the default capacity of 10, so the arrays grow 10, 16, 25, 38,
        // 58, 88, 133 through ensureCapacity's 1.5x+1 rule.
        for (int i = 0; i < 100; i++) {
            // The largest product, 99 * 456248 = 45168552, fits in an int.
            final IntegerPair p46324852_x = new IntegerPair(46324852, i * 456248, false);
            Assert.assertFalse("Pre-contains failed on "+i+": "+p46324852_x, map.containsKey(p46324852_x));
            Assert.assertTrue("Add failed on "+i+": "+p46324852_x,
                    map.put(p46324852_x, i * 456248) == null);
            Assert.assertTrue("Contains failed on "+i+": "+p46324852_x,
                    map.containsKey(p46324852_x));
            // A size of i + 1 shows each put inserted a new entry rather than replacing an
            // existing one.
            Assert.assertTrue("Size failed on "+i+": "+p46324852_x, map.size() == i + 1);
        }
    }

}
