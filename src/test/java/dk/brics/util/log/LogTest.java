/*
 * Checks the Log facade against its default logger and against a registered BufferedLogger. The
 * default logger is observed by swapping System.out and System.err for in-memory buffers, and the
 * BufferedLogger through an observer that records entry types. tearDown restores the real streams
 * and registers null. The tests that read the captured streams depend on Log writing to them again
 * once that is done, whatever order the tests run in.
 */
package dk.brics.util.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

import dk.brics.util.collection.IDisposable;
import dk.brics.util.collection.IObserver;

public class LogTest {

	/**
	 * Keeps the real streams so tearDown can put them back after captureSystemStreams replaced
	 * them.
	 */
	private final PrintStream systemOut = System.out;

	private final PrintStream systemErr = System.err;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private final ByteArrayOutputStream err = new ByteArrayOutputStream();

	private final List<LogEntryType> seen = new ArrayList<LogEntryType>();

	/**
	 * Only onNext matters; it appends each entry type in arrival order for comparison with the
	 * expected sequence.
	 */
	private final IObserver<LogEntryType> observer = new IObserver<LogEntryType>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Exception exception) {
		}

		@Override
		public void onNext(LogEntryType value) {
			seen.add(value);
		}
	};

	@After
	public void tearDown() {
		System.setOut(systemOut);
		System.setErr(systemErr);
		Log.registerLogger(null);
	}

	private void captureSystemStreams() {
		// Autoflush makes each println reach the byte buffer before the assertions read it.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	/**
	 * The default SystemLogger prints logs and warnings to System.out, errors and stack traces to System.err.
	 */
	@Test
	public void systemLogger() {
		captureSystemStreams();
		Log.log(LogTest.class, "a log");
		Log.warning(this, "a warning");
		Log.error(new IllegalStateException("boom"), "context");
		Log.stackTrace(LogTest.class, "here");
		String nl = System.getProperty("line.separator");
		// With (?s) the .* spans line breaks, so each entry is matched only from " LogTest" on and
		// the text before it is left free.
		Assert.assertTrue(out.toString().matches("(?s).* LogTest: a log" + nl + ".* LogTest: a warning" + nl));
		// error(Throwable, String) prints the exception's simple name, its message and the
		// context, then its stack trace. stackTrace(Class, String) prints "null" for the message,
		// then the trace of a fresh Throwable.
		Assert.assertTrue(err.toString().matches("(?s).* IllegalStateException: boom: context" + nl
				+ "java.lang.IllegalStateException: boom" + nl + "\tat dk.brics.util.log.LogTest.systemLogger.*"
				+ " LogTest: null: here" + nl + "java.lang.Throwable" + nl + ".*"));
	}

	/**
	 * A BufferedLogger keeps the most recent entries, hands them out by type and tells its observers.
	 */
	@Test
	public void bufferedLogger() {
		// Capacity 3: the observer sees all five entries, but only e1, e2 and the stack trace stay
		// buffered.
		BufferedLogger logger = new BufferedLogger(3);
		Log.registerLogger(logger);
		IDisposable subscription = logger.subscribe(observer);
		Log.log(LogTest.class, "l1");
		Log.warning(LogTest.class, "w1");
		Log.error(LogTest.class, "e1");
		Log.error(this, "e2");
		Log.stackTrace(LogTest.class);
		Assert.assertEquals(Arrays.asList(LogEntryType.LOG, LogEntryType.WARNING, LogEntryType.ERROR, LogEntryType.ERROR,
				LogEntryType.STACK_TRACE), seen);
		// getEntries reports the buffer without removing anything, since the typed getters below
		// still find entries.
		Assert.assertEquals(3, logger.getEntries().length);
		String[] errors = logger.getErrors();
		Assert.assertEquals(2, errors.length);
		Assert.assertTrue(errors[0].endsWith(" LogTest: e1") && errors[1].endsWith(" LogTest: e2"));
		// w1 was pushed out by the capacity, so no warnings are left.
		Assert.assertEquals(0, logger.getWarnings().length);
		String[] logs = logger.getLogs();
		Assert.assertEquals(1, logs.length);
		// The stack trace entry is returned by getLogs, with the trace text after the message.
		Assert.assertTrue(logs[0].contains(" LogTest: null" + System.getProperty("line.separator") + "java.lang.Throwable"));
		// The typed getters removed what they returned, so nothing is left.
		Assert.assertEquals(0, logger.getEntries().length);

		subscription.dispose();
		Log.warning(LogTest.class, "w2");
		// After dispose the observer gets nothing more, but the logger still buffers w2.
		Assert.assertEquals(5, seen.size());
		Assert.assertEquals(1, logger.getWarnings().length);

		// Entries fetched for one getter stay until their own getter reads them.
		logger.getErrors();
		Log.warning(LogTest.class, "w3");
		logger.getErrors();
		logger.getErrors();
		// w2 was consumed by the getWarnings call above, so only w3 remains.
		Assert.assertEquals(1, logger.getWarnings().length);
	}

	/**
	 * stackTrace(Throwable, String) is a stack trace entry, not a log entry.
	 */
	@Test
	public void stackTraceOfThrowable() {
		captureSystemStreams();
		Log.stackTrace(new IllegalStateException("st"), "where");
		// stackTrace(Throwable, String) writes nothing to System.out; the output goes to
		// System.err.
		Assert.assertEquals("", out.toString());
		Assert.assertTrue(err.toString().contains("IllegalStateException: null: st: where"));

		BufferedLogger logger = new BufferedLogger(3);
		Log.registerLogger(logger);
		logger.subscribe(observer);
		Log.stackTrace(new IllegalStateException("st"));
		Assert.assertEquals(Arrays.asList(LogEntryType.STACK_TRACE), seen);
		Assert.assertEquals(LogEntryType.STACK_TRACE, logger.getEntries()[0].getType());
		// The entry's class is the throwable's own class.
		Assert.assertEquals(IllegalStateException.class, logger.getEntries()[0].getClazz());
	}
}
