/*
 * Checks that a StaticValue acts as a constant: callbacks run only when asked to run at once, a
 * subscriber gets the value and then completion, and IsFixedValue sees it as fixed. A
 * TemporaryValue gives its value but is not fixed.
 */
package dk.brics.util.dynamic;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

public class StaticValueTest {

    @Test
    public void staticAndTemporaryValues() {
        StaticValue<Integer> constant = new StaticValue<Integer>(4);
        TemporaryValue<Integer> temporary = new TemporaryValue<Integer>(5);
        AtomicInteger calls = new AtomicInteger();
        IValueCallback callback = () -> calls.incrementAndGet() > 0;
        // Callbacks without the run-now flag, or with it false, are never called, since the value
        // cannot change.
        constant.addCallback(callback, CallbackFrequency.IMMEDIATE);
        constant.addCallback(callback, CallbackFrequency.HALF_SECOND, false);
        Assert.assertEquals(0, calls.get());
        // With the flag true, the callback runs once at registration.
        constant.addCallback(callback, CallbackFrequency.IMMEDIATE, true);
        Assert.assertEquals(1, calls.get());
        Recorder seen = new Recorder();
        // Subscribing gives the value 4 and then completion at once, before dispose is called.
        constant.subscribe(seen).dispose();
        Assert.assertEquals("4 completed ", seen.toString());
        Assert.assertEquals(Integer.valueOf(-4), UnaryExpression.neg(constant).getValue());
        Assert.assertEquals(Integer.valueOf(5), temporary.getValue());
        Assert.assertTrue(new IsFixedValue(constant).getValue());
        Assert.assertFalse(new IsFixedValue(temporary).getValue());
    }
}
