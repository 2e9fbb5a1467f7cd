/*
 * Gives static access to one shared Logger, forwarding every call unchanged to whatever logger the
 * static field holds at that moment. It starts with a SystemLogger, and registerLogger replaces it
 * for all later calls. handleExceptionsAsWarnings sets the default handler so that throwables no
 * thread catches are logged as warnings.
 */
package dk.brics.util.log;

/**
 * Utility class for logging errors and debug messages in aspects that do not
 * themselves implement the Logger interface. When first used, the class will
 * print all messages to System.out and System.err by default.
 * 
 *
 */
public class Log {
	
	/**
	 * Every static method reads this field anew on each call, so a registered logger takes effect
	 * at the next call.
	 */
	private static Logger _logger_ = new SystemLogger();

	public static void handleExceptionsAsWarnings() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// The thread's name is passed as the warning's message, next to the throwable.
				Log.warning(e, t.getName());
			}
		});
	}

	public static void registerLogger(Logger logger) {
		// A null logger falls back to a fresh SystemLogger, so the field is never null.
		if (logger == null) {
			logger = new SystemLogger();
		}
		Log._logger_ = logger;
	}

	public static void log(Class<?> clazz, String string) {
		Log._logger_.log(clazz, string);
	}

	public static void log(Object caller, String string) {
		Log._logger_.log(caller, string);
	}

	public static void log(Throwable throwable) {
		Log._logger_.log(throwable);
	}

	public static void log(Throwable throwable, String string) {
		Log._logger_.log(throwable, string);
	}

	public static void error(Class<?> clazz, String string) {
		Log._logger_.error(clazz, string);
	}

	public static void error(Object caller, String string) {
		Log._logger_.error(caller, string);
	}

	public static void error(Throwable throwable) {
		Log._logger_.error(throwable);
	}

	public static void error(Throwable throwable, String string) {
		Log._logger_.error(throwable, string);
	}

	public static void warning(Class<?> clazz, String string) {
		Log._logger_.warning(clazz, string);
	}

	public static void warning(Object caller, String string) {
		Log._logger_.warning(caller, string);
	}

	public static void warning(Throwable throwable) {
		Log._logger_.warning(throwable);
	}

	public static void warning(Throwable throwable, String string) {
		Log._logger_.warning(throwable, string);
	}

	public static void stackTrace(Throwable throwable) {
		Log._logger_.stackTrace(throwable);
	}

	public static void stackTrace(Throwable throwable, String string) {
		Log._logger_.stackTrace(throwable, string);
	}

	public static void stackTrace(Object caller) {
		Log._logger_.stackTrace(caller);
	}

	public static void stackTrace(Object caller, String string) {
		Log._logger_.stackTrace(caller, string);
	}

	public static void stackTrace(Class<?> clazz) {
		Log._logger_.stackTrace(clazz);
	}

	public static void stackTrace(Class<?> clazz, String string) {
		Log._logger_.stackTrace(clazz, string);
	}
	
}
