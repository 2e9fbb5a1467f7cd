package dk.brics.util.log;

import java.util.LinkedList;

/**
 * This pool is a fixed size collection of log entries. Once a certain limit of
 * entries is reached, than new entries will overwrite older ones. Whenever the
 * pool is cleared the old entries can be reused from a pool of deleted
 * LogEntries. This means storing entries in this pool automatically deletes
 * older entries.
 * 
 *
 */
public class LogEntryPool {

	/**
	 * The limit of entries.
	 */
	protected int capacity;
	
	/**
	 * The list of entries.
	 */
	protected LinkedList<LogEntry> list;
	
	/**
	 * The list of reusable entries.
	 */
	protected LinkedList<LogEntry> pool;
	
	public LogEntryPool(int capacity) {
		this.list = new LinkedList<LogEntry>();
		this.pool = new LinkedList<LogEntry>();
		this.capacity = capacity;
	}

	/**
	 * Adds a new LogEntry to the end of the pool.
	 * 
	 * @param type the type of the LogEntry.
	 * @param c the class in which the message was sent.
	 * @param string the message.
	 */
	public synchronized void addEntry(LogEntryType type, Class<?> c, String string) { 
		if (this.list.size() >= this.capacity) {
			LogEntry entry = this.list.removeFirst();
			entry.free();
			entry.init(type, c, string);
			this.list.addLast(entry);
		} else {
			LogEntry entry = this.pool.poll();
			if (entry == null) {
				entry = new LogEntry(type, c, string);
			} else {
				entry.free();
				entry.init(type, c, string);
			}
			this.list.addLast(entry);
		}
	}

	/**
	 * @return an array containing all LogEntries of the pool.
	 */
	public synchronized LogEntry[] getEntries() {
		return this.list.toArray(new LogEntry[this.list.size()]);
	}
	
	/**
	 * Clears the pool of LogEntries. The deleted LogEntries can from now on be
	 * reused by the pool.
	 */
	public synchronized void clear() {
		this.pool.addAll(this.list);
		for (LogEntry entry : this.list) {
			entry.free();
		}
		this.list.clear();
	}
}
