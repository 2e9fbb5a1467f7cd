/*
 * JUnit checks of ArraySet's add, contains, remove and size with one, two and a hundred elements.
 * Each step asserts the boolean that add or remove returns as well as the size afterwards, so both
 * the membership answer and the element count are pinned down. The same instances are reused to
 * test duplicate adds and repeat removals.
 */
package dk.brics.util.collection;

import org.junit.Assert;
import org.junit.Test;

import test.IntegerPair;

public class ArraySetTest {

    /**
     * Test adding, testing content, and removing single elements.
     */
    @Test
    public void addTest1(){
        ArraySet<IntegerPair> set = new ArraySet<IntegerPair>();
        // Reusing this one instance lets the test see whether a repeated add or remove is
        // recognised.
        IntegerPair p0_0 = new IntegerPair(0, 0, true);

        Assert.assertTrue("Size mismatch", set.size() == 0);

        Assert.assertTrue("New added, false returned", set.add(p0_0));
        Assert.assertTrue("Size mismatch", set.size() == 1);
        Assert.assertTrue("Added, contains returned false", set.contains(p0_0));

        // A second add of the same element must return false and leave the size at 1.
        Assert.assertFalse("Existing added, true returned", set.add(p0_0));
        Assert.assertTrue("Size mismatch", set.size() == 1);

        Assert.assertTrue("Added, removed returned false", set.remove(p0_0));
        Assert.assertTrue("Size mismatch", set.size() == 0);
        Assert.assertFalse("Removed, contains returned true", set.contains(p0_0));
        // Removing an element no longer present must return false.
        Assert.assertFalse("Removed, removed returned true", set.remove(p0_0));
    }

    /**
     * Test adding, testing content, and removing two elements.
     */
    @Test
    public void addTest2(){
        ArraySet<IntegerPair> set = new ArraySet<IntegerPair>();
        IntegerPair p0_0 = new IntegerPair(0, 0, true);
        // A second pair with coordinates different from p0_0, so the set must hold two separate
        // entries.
        IntegerPair p46324852_8402410 = new IntegerPair(46324852, 8402410, true);

        Assert.assertTrue("Size mismatch", set.size() == 0);

        Assert.assertTrue("New added, false returned", set.add(p0_0));
        Assert.assertTrue("Size mismatch", set.size() == 1);
        Assert.assertTrue("Added, contains returned false", set.contains(p0_0));
        // Looked up before being added, to check contains does not report an unadded element.
        Assert.assertFalse("Unadded, contains returned true", set.contains(p46324852_8402410));

        Assert.assertTrue("New added, false returned", set.add(p46324852_8402410));
        Assert.assertTrue("Size mismatch", set.size() == 2);
        Assert.assertTrue("Added, contains returned false", set.contains(p46324852_8402410));

        Assert.assertFalse("Existing added, true returned", set.add(p0_0));
        Assert.assertTrue("Size mismatch", set.size() == 2);
        Assert.assertFalse("Existing added, true returned", set.add(p46324852_8402410));
        Assert.assertTrue("Size mismatch", set.size() == 2);

        // After one removal the other element must still be found, so removal must not disturb the
        // rest.
        Assert.assertTrue("Added, removed returned false", set.remove(p0_0));
        Assert.assertTrue("Size mismatch", set.size() == 1);
        Assert.assertTrue("Added, contains returned false", set.contains(p46324852_8402410));
        Assert.assertFalse("Removed, contains returned true", set.contains(p0_0));

        Assert.assertTrue("Added, removed returned false", set.remove(p46324852_8402410));
    }

    /**
     * Try adding lots of elements.
     */
    @Test
    public void addTest3(){
        ArraySet<IntegerPair> set = new ArraySet<IntegerPair>();

        for(int i = 0; i < 100; ++i){
            // The first coordinate is fixed and the second steps by 456248, from 0 at i=0 to
            // 45168552 at i=99, so the hundred values differ and stay well within int range.
            IntegerPair p46324852_x = new IntegerPair(46324852, i * 456248, false);
            Assert.assertFalse("Pre-contains failed on " + i + ": " + p46324852_x, set.contains(p46324852_x));
            Assert.assertTrue("Add failed on " + i + ": " + p46324852_x, set.add(p46324852_x));
            Assert.assertTrue("Contains failed on " + i + ": " + p46324852_x, set.contains(p46324852_x));
            // The size must be i+1 after each add, so every add grows the set by exactly one.
            Assert.assertTrue("Size failed on " + i + ": " + p46324852_x, set.size() == (i + 1));
        }
    }
}
