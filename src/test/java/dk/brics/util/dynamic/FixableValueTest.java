/*
 * Tests values that can be fixed, so that they stop following changes. A DynamicFixableValue is
 * fixed by hand, a FixableValue follows a source until it is fixed, and an AutoFixableValue fixes
 * itself once a Boolean value becomes true. IsFixedValue reports the fixed state, and the clone
 * values follow a source, either read-only or, for DynamicCloneValue, by writing back to it.
 */
package dk.brics.util.dynamic;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

public class FixableValueTest {

    @Test
    public void fixableValues() {
        DynamicFixableValue<String> dynamic = new DynamicFixableValue<String>("a");
        IsFixedValue dynamicFixed = new IsFixedValue(dynamic);
        dynamic.setValue("b");
        Assert.assertFalse(dynamicFixed.getValue());
        // While fixed, setValue("c") is ignored, and setFixed(false) afterwards leaves it fixed,
        // as the toString "b (fixed)" shows.
        dynamic.setFixed(true);
        dynamic.setValue("c");
        dynamic.setFixed(false);
        Assert.assertEquals("b (fixed)", dynamic.toString());
        Assert.assertTrue(dynamicFixed.getValue());

        DynamicValue<String> source = new DynamicValue<String>("x");
        DynamicValue<Boolean> fix = new DynamicValue<Boolean>(false);
        // follower is fixed by hand after "y", and auto only when fix turns true after "z", so
        // each keeps the source value it had when it was fixed.
        FixableValue<String> follower = new FixableValue<String>(source);
        AutoFixableValue<String> auto = new AutoFixableValue<String>(fix, source);
        source.setValue("y");
        follower.setFixed(true);
        source.setValue("z");
        fix.setValue(true);
        Assert.assertEquals("y", follower.getValue());
        Assert.assertEquals("z", auto.getValue());
        Assert.assertTrue(follower.isFixed() && auto.isFixed());

        CloneValue<String> clone = new CloneValue<String>(source);
        CloneFixableValue<String> fixedClone = new CloneFixableValue<String>(follower);
        DynamicCloneValue<String> dynamicClone = new DynamicCloneValue<String>(source);
        // A DynamicCloneValue writes its value into its source, so source, clone and dynamicClone
        // all show "w".
        dynamicClone.setValue("w");
        Assert.assertEquals("w", source.getValue());
        Assert.assertEquals("w", clone.getValue());
        Assert.assertEquals("w", dynamicClone.getValue());
        // Cloning a fixed value gives its fixed value "y", and the clone is fixed as well.
        Assert.assertEquals("y", fixedClone.getValue());
        Assert.assertTrue(fixedClone.isFixed());
    }

    @Test
    public void fixedValuesStopFollowingTheirSource() {
        DynamicValue<String> source = new DynamicValue<String>("a");
        DynamicValue<Boolean> fix = new DynamicValue<Boolean>(false);
        FixableValue<String> follower = new FixableValue<String>(source);
        AutoFixableValue<String> auto = new AutoFixableValue<String>(fix, source);
        // Both are fixed before the source changes, so neither sees "b" or "c".
        follower.setFixed(true);
        fix.setValue(true);
        source.setValue("b");
        source.setValue("c");
        Assert.assertEquals("a", follower.getValue());
        Assert.assertEquals("a", auto.getValue());
    }

    @Test
    public void isFixedValueSeesFixing() {
        DynamicValue<String> source = new DynamicValue<String>("a");
        DynamicValue<Boolean> fix = new DynamicValue<Boolean>(false);
        FixableValue<String> follower = new FixableValue<String>(source);
        AutoFixableValue<String> auto = new AutoFixableValue<String>(fix, source);
        // IsFixedValue sees fixing by hand and fixing through the fix value alike.
        IsFixedValue followerFixed = new IsFixedValue(follower), autoFixed = new IsFixedValue(auto);
        Assert.assertFalse(followerFixed.getValue() || autoFixed.getValue());
        follower.setFixed(true);
        fix.setValue(true);
        Assert.assertTrue(followerFixed.getValue());
        Assert.assertTrue(autoFixed.getValue());
    }

    @Test
    public void fixingNotifiesObservers() {
        // Value and fixed state set together give one notification.
        DynamicFixableValue<String> dynamic = new DynamicFixableValue<String>("a");
        Recorder dynamicSeen = new Recorder();
        dynamic.subscribe(dynamicSeen);
        // Setting the value and the fixed state in one call gives exactly one notification,
        // carrying "b".
        dynamic.setValue("b", true);
        Assert.assertEquals("b ", dynamicSeen.toString());
        Assert.assertTrue(dynamic.isFixed());

        DynamicValue<Boolean> fix = new DynamicValue<Boolean>(false);
        AutoFixableValue<String> auto = new AutoFixableValue<String>(fix, new DynamicValue<String>("x"));
        Recorder autoSeen = new Recorder();
        auto.subscribe(autoSeen);
        // Once fixed, auto sends its current value and then completes, since it will not change
        // again.
        fix.setValue(true);
        Assert.assertEquals("x completed ", autoSeen.toString());
        // Fixed already when made.
        Assert.assertTrue(new AutoFixableValue<String>(fix, new DynamicValue<String>("y")).isFixed());
    }

    @Test
    public void clonesSwitchSources() {
        DynamicValue<String> one = new DynamicValue<String>("same"), two = new DynamicValue<String>("same");
        CloneValue<String> clone = new CloneValue<String>(one);
        AtomicInteger calls = new AtomicInteger();
        clone.addCallback(() -> calls.incrementAndGet() > 0, CallbackFrequency.IMMEDIATE);
        // An equal value from the new source is no change.
        clone.setIValue(two);
        one.setValue("old");
        Assert.assertEquals(0, calls.get());
        two.setValue("new");
        Assert.assertEquals(1, calls.get());
        Assert.assertEquals("new", clone.getValue());

        // A fixed clone keeps its source.
        CloneFixableValue<String> fixedClone = new CloneFixableValue<String>(new DynamicFixableValue<String>("f", true));
        // A fixed clone ignores a new source and keeps "f".
        fixedClone.setIValue(new DynamicFixableValue<String>("g"));
        Assert.assertEquals("f", fixedClone.getValue());
    }
}
