package dk.brics.util.log;

import java.util.Date;

/**
 * Basic log message of a Logger. A LogEntry contains information about the
 * class in which the log message was sent, the date it was received by the
 * Logger, the type and the actual message.
 * 
 *
 */
public class LogEntry {
	
	/**
	 * The type of the log message.
	 */
	protected LogEntryType type;
	
	/**
	 * The class in which the message was sent. This may be null.
	 */
	protected Class<?> clazz;
	
	/**
	 * The time when the message was sent.
	 */
	protected Date date;
	
	/**
	 * The actual message.
	 */
	protected String message;

	public LogEntry(LogEntryType type, Class<?> clazz, String message) {
		this.init(type, clazz, message);
	}
	
	public Class<?> getClazz() {
		return this.clazz;
	}

	public Date getDate() {
		return this.date;
	}

	public String getMessage() {
		return this.message;
	}

	public LogEntryType getType() {
		return this.type;
	}
	
	protected void init(LogEntryType type, Class<?> clazz, String message) {
		this.date = new Date();
		this.type = type;
		this.clazz = clazz;
		this.message = message;
	}
	
	protected void free() {
		this.date = null;
		this.type = null;
		this.clazz = null;
		this.message = null;
	}
	
	/**
	 * Converts the LogEntry into the following form:
	 * <pre>3:30 pm MyClass: Hello world!</pre>
	 */
	@Override
	public String toString() {
		return AbstractLogger.createLine(this.date, this.clazz, this.message);
	}
}
