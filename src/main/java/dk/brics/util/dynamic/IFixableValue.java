package dk.brics.util.dynamic;

public interface IFixableValue<V> extends IValue<V> {

	/**
	 * @return whether the value is fixed.
	 */
	boolean isFixed();
}
