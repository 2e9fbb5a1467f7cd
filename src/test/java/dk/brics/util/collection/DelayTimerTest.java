/*
 * Checks that scheduling the same task again replaces its first delay and that a cancelled task
 * never runs.
 */
package dk.brics.util.collection;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

public class DelayTimerTest {
	@Test
	public void delayTimerReplacesAndCancels() throws InterruptedException {
		final DelayTimer timer = new DelayTimer();
		final AtomicInteger runs = new AtomicInteger();
		final Runnable task = runs::incrementAndGet;
		final Runnable cancelled = () -> runs.addAndGet(100);
		timer.schedule(task, 50);
		timer.schedule(task, 400);
		timer.schedule(cancelled, 50);
		timer.cancelTask(cancelled);
		Thread.sleep(100);
		Assert.assertEquals(0, runs.get());
		// By about 700 ms the task has run once, at its 400 ms delay; the cancelled task would
		// have added 100.
		Thread.sleep(600);
		Assert.assertEquals(1, runs.get());
	}
}
