package dk.brics.util.dynamic;

import dk.brics.util.collection.IObservable;

/**
 * A dynamic value that can be read and changed dynamically. A value can be a
 * value, dependant on a number of other dynamic values, or a number of dynamic
 * options.
 */
public interface IValue<V> extends IObservable<V> {

	V getValue();

	/**
	 * Adds a callback that will be notified when the value changes.
	 */
	void addCallback(InternalIValueCallback ivalueCallback);
	
	/**
     * Adds a callback that will be notified when the value changes.
     * 
     * @param ivalueCallback
     *            the callback to add.
     * @param callbackFrequency
     *            the frequency when the result of the getValue method will be
     *            checked for a change.
     */
    void addCallback(IValueCallback ivalueCallback, CallbackFrequency callbackFrequency);

	/**
	 * Adds a callback that will be notified when the value changes.
	 * 
	 * @param ivalueCallback
	 *            the callback to add.
	 * @param callbackFrequency
	 *            the frequency when the result of the getValue method will be
	 *            checked for a change.
	 * @param notifyImmediately
	 *            if the callback should be notified immediately.
	 */
	void addCallback(IValueCallback ivalueCallback, CallbackFrequency callbackFrequency, boolean notifyImmediately);

	/**
	 * Removes a callback that was previousely added to the IValue.
	 * 
	 * @param ivalueCallback
	 *            the callback to remove.
	 */
	void removeCallback(IValueCallback ivalueCallback);
}
