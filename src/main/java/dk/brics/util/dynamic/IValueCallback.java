package dk.brics.util.dynamic;

/**
 * An interface for receiving invalidation events.
 */
public interface IValueCallback {

	/**
	 * Invoked when the value has changed.
	 * 
	 * @return whether the callback mecahnism should keep this object as a 
	 * listener.
	 */
	boolean onIValueChange();
}
