package dk.brics.util.log;

import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.collection.IDisposable;
import dk.brics.util.collection.IObservable;
import dk.brics.util.collection.IObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This logger collects log entries in a pool with a fixed amount of
 * entries. This logger is not intended to hold the entire log, but rather to
 * provide access to the most recent messages.
 * 
 *
 */
public class BufferedLogger extends AbstractLogger implements IObservable<LogEntryType> {

	/**
	 * The actual list of entries.
	 */
	protected LogEntryPool pool;
	
	/**
	 * The whole log of errors, warnings and information messages in string form.
	 * Once read by its getter, this is set to null, so the next read
	 * fetches the log again.
	 */
	protected Set<String> all;
	
	/**
	 * The warning log entries in string form.
	 * Once read by its getter, this is set to null, so the next read
	 * fetches the log again.
	 */
	protected Set<String> warnings; 
	
	/**
	 * The error log entries in string form.
	 * Once read by its getter, this is set to null, so the next read
	 * fetches the log again.
	 */
	protected Set<String> errors;
	
	/**
	 * The general log entries in string form.
	 * Once read by its getter, this is set to null, so the next read
	 * fetches the log again.
	 */
	protected Set<String> logs;
	
	/**
	 * The listening observers.
	 */
	protected Set<IObserver<? super LogEntryType>> observers = new CopyOnWriteArraySet<>();
	
	public BufferedLogger(int capacity) {
		this.pool = new LogEntryPool(capacity);
	}
	
	public LogEntry[] getEntries() {
		return this.pool.getEntries();
	}

	public void clear() {
		this.pool.clear();
	}
	
	public String[] getAll() {
		if (this.all == null) {
			fetchLog();
		}
		String[] temp = this.all.toArray(new String[this.all.size()]);
		this.all = null;
		return temp;
	}
	
	public String[] getErrors() {
		if (this.errors == null) {
			fetchLog();
		}
		String[] temp = this.errors.toArray(new String[this.errors.size()]);
		this.errors = null;
		return temp;
	}
	
	public String[] getWarnings() {
		if (this.warnings == null) {
			fetchLog();
		}
		String[] temp = this.warnings.toArray(new String[this.warnings.size()]);
		this.warnings = null;
		return temp;
	}
	
	public String[] getLogs() {
		if (this.logs == null) {
			fetchLog();
		}
		String[] temp = this.logs.toArray(new String[this.logs.size()]);
		this.logs = null;
		return temp;
	}
	
	/**
	 * Fetches the log and adds it to the all, error, warning and log sets,
	 * keeping what they hold unread. Then clears the pool.
	 */
	protected void fetchLog() {
		if (this.all == null)
			this.all = CollectionUtil.newInsertOrderSet();
		if (this.errors == null)
			this.errors = CollectionUtil.newInsertOrderSet();
		if (this.warnings == null)
			this.warnings = CollectionUtil.newInsertOrderSet();
		if (this.logs == null)
			this.logs = CollectionUtil.newInsertOrderSet();
		LogEntry[] entries = this.pool.getEntries();
		for (LogEntry entry : entries) {
			this.all.add(entry.toString());
			switch (entry.getType()) {
				case ERROR : {
					this.errors.add(entry.toString());
					break;
				}
				case WARNING : {
					this.warnings.add(entry.toString());
					break;
				}
				case LOG:
				case STACK_TRACE : {
					this.logs.add(entry.toString());
					break;
				}
				default:
					break;
			}
		}
		this.pool.clear();
	}

	@Override
	public void error(Class<?> clazz, String string) {
		this.pool.addEntry(LogEntryType.ERROR, clazz, string);
		notify(LogEntryType.ERROR);
	}

	@Override
	public void log(Class<?> clazz, String string) {
		this.pool.addEntry(LogEntryType.LOG, clazz, string);
		notify(LogEntryType.LOG);
	}

	@Override
	public void stackTrace(Class<?> clazz, String string) {
		try {
			throw new Throwable();
		} catch (Throwable trace) {
			this.pool.addEntry(LogEntryType.STACK_TRACE, clazz, getThrowableText(trace, string));
			notify(LogEntryType.STACK_TRACE);
		}
	}

	@Override
	public void warning(Class<?> clazz, String string) {
		this.pool.addEntry(LogEntryType.WARNING, clazz, string);
		notify(LogEntryType.WARNING);
	}
	
	@Override
	public IDisposable subscribe(IObserver<? super LogEntryType> observer) {
		this.observers.add(observer);
		return new IDisposable() {
			@Override
			public void dispose() {
				BufferedLogger.this.observers.remove(observer);
			}
		};
	}

	protected void notify(LogEntryType logEntryType) {
		for (IObserver<? super LogEntryType> observer : this.observers) {
			observer.onNext(logEntryType);
		}
	}
}
