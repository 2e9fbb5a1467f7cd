/*
 * Connects a dynamic value to a target object while holding both only through weak references, so
 * neither is kept reachable by this callback. On each change notification, the subclass's setValue
 * receives the target and the value's current content. Once either referent has been
 * garbage-collected, a notification does nothing and returns false. Equality and hashing follow
 * the current referents, so two callbacks for the same object and value instance match.
 */
package dk.brics.util.dynamic;

import java.lang.ref.WeakReference;

/**
 * This is a internal class for updating objects using callbacks to
 * dynamic values with weak references, which therefore allows garbage collection.
 * 
 *
 * @param <O> - Type of the object
 * @param <V> - Type of the value
 */
public abstract class WeakCallback<O, V> implements IValueCallback {
	
	protected final WeakReference<O> objectRef;
	protected final WeakReference<IValue<? extends V>> valueRef;

	/**
	 * Constructor of the WeakCallback class.
	 * 
	 * @param object - This is the object, which must be set once the value changes, i.e. with a {@link #setValue(O, V)} call
	 * @param value - The dynamic value from which changes are obtained
	 */
	public WeakCallback(O object, IValue<? extends V> value) {
		this.objectRef = new WeakReference<O>(object);
		this.valueRef = new WeakReference<IValue<? extends V>>(value);
	}

	/**
	 * This sets the new object value after it was obtained from the event.
	 * 
	 * @param o - This is an object of type O
	 * @param value - This is the new value assigned to the object o
	 */
	protected abstract void setValue(O o, V value);

	@Override
	public boolean onIValueChange() {
		O object = objectRef.get();
		IValue<? extends V> value = valueRef.get();
		
		// Both referents are read once into locals above, so they cannot be collected between this
		// check and the use below.
		if (object != null && value != null) {
			this.setValue(object, value.getValue());
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash follows the current referents, and a collected referent contributes 0. The hash
		// of the same instance can therefore change after garbage collection.
		result = prime * result + ((objectRef.get() == null) ? 0 : objectRef.get().hashCode());
		result = prime * result + ((valueRef.get() == null) ? 0 : valueRef.get().hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		WeakCallback<?, ?> other = (WeakCallback<?, ?>) obj;
		// This compares by identity, not equals, so only the very same object and value instances
		// match. Two callbacks whose referents have all been collected compare equal.
		if (objectRef.get() != other.objectRef.get()) {
			return false;
		}
		if (valueRef.get() != other.valueRef.get()) {
			return false;
		}
		return true;
	}
}
