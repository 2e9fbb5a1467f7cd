package dk.brics.util.dynamic;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

import dk.brics.util.collection.IDisposable;

public class DynamicValueTest {

    /**
     * Waits, at most three seconds, until the count reaches the wanted number.
     */
    private static void await(AtomicInteger count, int wanted) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 3000;
        while (count.get() < wanted && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        Assert.assertEquals(wanted, count.get());
    }

    @Test
    public void immediateCallbacks() {
        DynamicValue<String> value = new DynamicValue<String>("a");
        AtomicInteger kept = new AtomicInteger(), dropped = new AtomicInteger(), atOnce = new AtomicInteger();
        value.addCallback(() -> kept.incrementAndGet() > 0, CallbackFrequency.IMMEDIATE);
        value.addCallback(() -> dropped.incrementAndGet() < 0, CallbackFrequency.IMMEDIATE);
        value.addCallback(() -> atOnce.incrementAndGet() > 0, CallbackFrequency.IMMEDIATE, true);
        Assert.assertEquals(0, kept.get());
        Assert.assertEquals(1, atOnce.get());
        // Setting an equal value (also null twice) is no change.
        value.setValue("b");
        value.setValue("b");
        value.setValue(null);
        value.setValue(null);
        value.setValue("c");
        Assert.assertEquals(3, kept.get());
        Assert.assertEquals(1, dropped.get());
        Assert.assertEquals(4, atOnce.get());
    }

    @Test
    public void timedCallbacksAreBatched() throws InterruptedException {
        DynamicValue<Integer> value = new DynamicValue<Integer>(0);
        AtomicInteger count = new AtomicInteger();
        value.addCallback(() -> count.incrementAndGet() > 0, CallbackFrequency.HALF_SECOND);
        value.setValue(1);
        value.setValue(2);
        value.setValue(3);
        Assert.assertEquals(0, count.get());
        await(count, 1);
        // One more change gives exactly one more call, so the three above were one.
        value.setValue(4);
        await(count, 2);
    }

    @Test
    public void timedCallbacksRemovedOrDropped() throws InterruptedException {
        DynamicValue<Integer> value = new DynamicValue<Integer>(0);
        AtomicInteger dropped = new AtomicInteger(), removed = new AtomicInteger(), kept = new AtomicInteger();
        IValueCallback remove = () -> removed.incrementAndGet() > 0;
        IValueCallback keep = () -> kept.incrementAndGet() > 0;
        // Called in this order on the timer, so when keep has run the others have too.
        value.addCallback(() -> dropped.incrementAndGet() < 0, CallbackFrequency.HALF_SECOND);
        value.addCallback(remove, CallbackFrequency.HALF_SECOND);
        value.addCallback(keep, CallbackFrequency.HALF_SECOND);
        value.removeCallback(remove);
        value.setValue(1);
        await(kept, 1);
        value.setValue(2);
        await(kept, 2);
        Assert.assertEquals(0, removed.get());
        Assert.assertEquals(1, dropped.get());
        // After the last timed callback of a value is removed, a new one is served again.
        value.removeCallback(keep);
        AtomicInteger later = new AtomicInteger();
        value.addCallback(() -> later.incrementAndGet() > 0, CallbackFrequency.HALF_SECOND);
        value.setValue(3);
        await(later, 1);
        Assert.assertEquals(2, kept.get());
        // A callback that declines on the immediate call is not kept.
        AtomicInteger declined = new AtomicInteger();
        value.addCallback(() -> declined.incrementAndGet() < 0, CallbackFrequency.IMMEDIATE, true);
        value.setValue(4);
        Assert.assertEquals(1, declined.get());
    }

    @Test
    public void subscribeAndDispose() {
        DynamicValue<String> value = new DynamicValue<String>("a");
        Recorder seen = new Recorder();
        IDisposable subscription = value.subscribe(seen);
        value.setValue("b");
        value.setValue("b");
        value.setValue(null);
        subscription.dispose();
        value.setValue("c");
        Assert.assertEquals("b null ", seen.toString());
    }
}
