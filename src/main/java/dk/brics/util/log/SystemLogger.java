package dk.brics.util.log;

import java.util.Date;

/**
 * This Logger utility will print errors and stack traces to System.err and
 * all other messages to System.out.
 * 
 * 
 */
public class SystemLogger extends AbstractLogger {

	@Override
	public void log(Class<?> clazz, String string) {
		printlnOut(clazz, string);
	}
	
	@Override
	public void error(Class<?> clazz, String string) {
		printlnErr(clazz, string);
	}

	@Override
	public void warning(Class<?> clazz, String string) {
		printlnOut(clazz, string);
	}

	/*
	 * Prints the current stack trace to System.err.
	 **/
	@Override
	public void stackTrace(Class<?> clazz, String string) {
		try {
			throw new Throwable();
		} catch (Throwable trace) {
			printlnErr(clazz, getThrowableText(trace, string));
		}
	}

	protected void printlnOut(Class<?> clazz, String string) {
		System.out.println(createLine(new Date(), clazz, string));
	}
	
	protected void printlnErr(Class<?> clazz, String string) {
		System.err.println(createLine(new Date(), clazz, string));
	}
	
}
