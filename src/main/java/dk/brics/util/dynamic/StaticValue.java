/*
 * Holds one value that never changes and implements the dynamic-value contract as a constant.
 * Registering or removing a callback does nothing, except that a request for an immediate callback
 * fires it once right away. subscribe delivers the value and then completion synchronously, before
 * it returns. isFixed reports true.
 */
package dk.brics.util.dynamic;

import dk.brics.util.collection.IDisposable;
import dk.brics.util.collection.IObserver;

/**
 * Container for a static value, which is not updatable. CallbackFrequency has
 * no effect here!
 * 
 * 
 * 
 * @param <V>
 */
public class StaticValue<V> implements IFixableValue<V> {
	
	/**
	 * The actual value of this StaticValue container.
	 */
	protected final V value;
	
	/**
	 * Default constructor for this callback, which includes the value of this
	 * StaticValue.
	 * 
	 * @param value
	 *            for this StaticValue.
	 */
	public StaticValue(V value) {
		this.value = value;
	}
	
	@Override
	public void addCallback(InternalIValueCallback callback) {
		// intentionally left empty
	}
	
	@Override
	public void addCallback(IValueCallback callback, CallbackFrequency callbackFrequency) {
		// intentionally left empty
	}
	
	@Override
	public void addCallback(IValueCallback callback, CallbackFrequency callbackFrequency, boolean immediateCallback) {
		// This is the only callback overload with any effect: it gives a single synchronous
		// notification, and nothing is kept to notify later.
		if (immediateCallback) {
			callback.onIValueChange();
		}
	}
	
	@Override
	public IDisposable subscribe(IObserver<? super V> observer) {
		// The observer sees onNext and onCompleted before subscribe returns, so the returned
		// disposable has nothing left to cancel.
		observer.onNext(getValue());
		observer.onCompleted();
		return new IDisposable() {
			@Override
			public void dispose() {
				// since this is a static value, it cannot be altered, intentionally left empty
			}
		};
	}
	
	@Override
	public V getValue() {
		return this.value;
	}
	
	@Override
	public void removeCallback(IValueCallback callback) {
		// intentionally left empty
	}
	
	@Override
	public boolean isFixed() {
		return true;
	}
	
	@Override
	public String toString() {
		// Concatenating with an empty string gives "null" for a null value instead of throwing.
		return "" + this.value;
	}
}
