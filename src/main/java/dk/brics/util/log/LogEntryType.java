/*
 * Kinds of log entry that loggers record and observers receive.
 */
package dk.brics.util.log;

public enum LogEntryType {
	ERROR, WARNING, LOG, STACK_TRACE;
}
