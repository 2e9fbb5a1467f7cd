package dk.brics.util.log;

import dk.brics.util.collection.CollectionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Set;

/**
 * This class contains some reusable code.
 * 
 *
 */
public abstract class AbstractLogger implements Logger {
	
	private static String nl = System.getProperty("line.separator", "\n");
	
	private static DateFormat dateFormat = DateFormat.getTimeInstance();

	/**
	 * Logs the message under the caller's class.
	 */
	@Override
	public void log(Object caller, String string) {
		log(caller != null ? caller.getClass() : null, string);
	}
	

	@Override
	public void log(Throwable throwable) {
		log(throwable, null);
	}


	@Override
	public void log(Throwable throwable, String string) {
		if (throwable == null) {
			throw new NullPointerException(new StringBuilder("Throwable was null for ")
							.append(this.getClass().getName())
							.append(".log(Throwable,String)")
							.toString()
					);
		}
		log(throwable.getClass(), getThrowableText(throwable, string));
	}
	
	/**
	 * Logs the error under the caller's class.
	 */
	@Override
	public void error(Object caller, String string) {
		error(caller != null ? caller.getClass() : null, string);
	}
	
	@Override
	public void error(Throwable throwable) {
		error(throwable, null);
	}

	@Override
	public void error(Throwable throwable, String string) {
		if (throwable == null) {
			throw new NullPointerException(new StringBuilder("Throwable was null for ")
							.append(this.getClass().getName())
							.append(".error(Throwable,String)")
							.toString()
					);
		}
		error(throwable.getClass(), getThrowableText(throwable, string));
	}

	/**
	 * Logs the warning under the caller's class.
	 */
	@Override
	public void warning(Object caller, String string) {
		warning(caller != null ? caller.getClass() : null, string);
	}

	@Override
	public void warning(Throwable throwable) {
		warning(throwable, null);
	}

	@Override
	public void warning(Throwable throwable, String string) {
		if (throwable == null) {
			throw new NullPointerException(new StringBuilder("Throwable was null for ")
							.append(this.getClass().getName())
							.append(".warning(Throwable,String)")
							.toString()
					);
		}
		warning(throwable.getClass(), getThrowableText(throwable, string));
	}
	
	@Override
	public void stackTrace(Throwable throwable) {
		stackTrace(throwable, null);
	}

	@Override
	public void stackTrace(Throwable throwable, String string) {
		stackTrace(throwable.getClass(), getThrowableText(throwable, string));
	}
	
	@Override
	public void stackTrace(Object caller) {
		stackTrace(caller, null);
	}

	@Override
	public void stackTrace(Class<?> clazz) {
		stackTrace(clazz, null);
	}

	/**
	 * Logs the current stack trace under the caller's class.
	 */
	@Override
	public void stackTrace(Object caller, String string) {
		stackTrace(caller != null ? caller.getClass() : null, string);
	}
	
	public String getThrowableText(Throwable throwable, String string) {
		StringBuilder sb = new StringBuilder();
		sb.append(throwable.getMessage());
		if (string != null) {
			sb.append(": ").append(string);
		}
		sb.append(nl);
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		BufferedReader bufferReader = new BufferedReader(new StringReader(writer.getBuffer().toString()));
		try {
			Set<String> lines = CollectionUtil.newSet();
			boolean ellipsis = false;
			string = bufferReader.readLine();
			while (string != null) {
				if (lines.contains(string)) {
					ellipsis = true;
				} else {
					if (ellipsis) {
						sb.append("...");
						sb.append(nl);
						ellipsis = false;
					}
					sb.append(string);
					lines.add(string);
					sb.append(nl);
				}
				string = bufferReader.readLine();
			}
			if (ellipsis) {
				sb.append("...");
				sb.append(nl);
			}
		} catch (IOException e) {
		}
		return sb.toString();
	}

	/**
	 * Creates for instance the following string:
	 * <pre>3:30 pm MyClass: Hello world!</pre>
	 * @param date the date of the message.
	 * @param clazz the class in which the message was sent (may be <code>null</code>).
	 * @param message the message.
	 * @return a formatted string containing information about the
	 * message, as demonstrated in the example above.
	 */
	public static synchronized String createLine(Date date, Class<?> clazz, String message) {
		return new StringBuilder().append(dateFormat.format(date))
				.append(" ").append(clazz != null ? clazz.getSimpleName() : "")
				.append(": ").append(message).toString();
	}	
}
