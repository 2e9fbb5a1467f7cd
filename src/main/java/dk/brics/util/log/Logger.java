/*
 * Declares the methods every logger offers: log, error, warning and stackTrace, each taking a
 * class, a caller object or a throwable, with an optional message.
 */
package dk.brics.util.log;

/**
 * Interface that ensures that all self made loggers will have the same api.
 * 
 *
 */
public interface Logger {
	
	/**
	 * The Class-taking forms with a message are the ones AbstractLogger leaves to subclasses; its
	 * other overloads reduce to these.
	 */
	void log(Class<?> clazz, String string);
	
	void log(Object caller, String string);

	void log(Throwable throwable);

	void log(Throwable throwable, String string);

	void error(Class<?> clazz, String string);

	void error(Object caller, String string);

	void error(Throwable throwable);

	void error(Throwable throwable, String string);

	void warning(Class<?> clazz, String string);

	void warning(Object caller, String string);

	void warning(Throwable throwable);

	void warning(Throwable throwable, String string);
	
	void stackTrace(Throwable throwable, String string);
	
	void stackTrace(Throwable throwable);
	
	void stackTrace(Object caller); 
	
	void stackTrace(Object caller, String string);

	void stackTrace(Class<?> clazz);
	
	void stackTrace(Class<?> clazz, String string);
}
