/*
 * Checks DateUtility's conversions between epoch milliseconds, Date objects and "yyyy-MM-dd
 * HH:mm:ss" text, and its arithmetic on such strings. It also checks that conversions from several
 * threads at once round-trip without error. The expected values put epoch zero at 1970-01-01
 * 00:00:00, so the text carries no offset from epoch time.
 */
package dk.brics.util.string;

import java.text.ParseException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

public class DateUtilityTest {

	@Test
	public void conversions() throws ParseException {
		Assert.assertEquals("1970-01-01 00:00:00", DateUtility.toDateString(DateUtility.toDateObject(0L)));
		Assert.assertEquals("1970-01-02 00:00:00", DateUtility.toDateString(86400000L));
		Assert.assertEquals(86400000L, DateUtility.toLongValue("1970-01-02 00:00:00"));
		// 2024 is a leap year, so the arithmetic test below crosses February 29.
		Assert.assertEquals(1709164770000L, DateUtility.toDateObject("2024-02-28 23:59:30").getTime());
		try {
			DateUtility.toDateObject("nope");
			Assert.fail();
		} catch (ParseException e) {
		}
	}

	@Test
	public void arithmetic() throws ParseException {
		String date = "2024-02-28 23:59:30";
		// Adding 45 seconds to 23:59:30 crosses midnight into the leap day.
		Assert.assertEquals("2024-02-29 00:00:15", DateUtility.addSeconds(date, 45));
		Assert.assertEquals("2024-02-29 00:00:30", DateUtility.addMinutes(date, 1));
		// Adding 25 hours goes through the whole of February 29 into March 1.
		Assert.assertEquals("2024-03-01 00:59:30", DateUtility.addHours(date, 25));
		Assert.assertEquals("2024-02-27 23:59:30", DateUtility.addDays(date, -1));
		Assert.assertEquals("2025-01-01 00:00:00", DateUtility.getNextSecond("2024-12-31 23:59:59"));
		// Intervals are the first date minus the second: one day plus 30 seconds gives 86430
		// seconds, and whole minutes give 1440.
		Assert.assertEquals(86430, DateUtility.getSecondsInterval("2024-03-01 00:00:00", date));
		Assert.assertEquals(1440, DateUtility.getMinutesInterval("2024-03-01 00:00:00", date));
		Assert.assertEquals(72, DateUtility.getHoursInterval("2024-03-03 00:00:00", date));
		Assert.assertEquals(3, DateUtility.getDaysInterval("2024-03-03 00:00:00", date));
		// Swapping the arguments gives a negative count.
		Assert.assertEquals(-3, DateUtility.getDaysInterval(date, "2024-03-03 00:00:00"));
	}

	@Test
	public void concurrentConversions() throws InterruptedException {
		final AtomicInteger wrong = new AtomicInteger();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Each thread works on its own range starting 400 days apart. It steps by 1000 ms
			// because the text keeps whole seconds only: 2,000,000 ms gives 2000 values per
			// thread.
			final long base = t * 400 * 86400000L;
			threads[t] = new Thread(() -> {
				for (long value = base; value < base + 2000000L; value += 1000) {
					try {
						// Mismatches and exceptions are counted rather than asserted, because a
						// failure thrown inside a worker thread would not fail the test.
						if (DateUtility.toLongValue(DateUtility.toDateString(value)) != value)
							wrong.incrementAndGet();
					} catch (Exception e) {
						wrong.incrementAndGet();
					}
				}
			});
			threads[t].start();
		}
		// All threads are joined before the count is read.
		for (Thread thread : threads)
			thread.join();
		Assert.assertEquals(0, wrong.get());
	}
}
