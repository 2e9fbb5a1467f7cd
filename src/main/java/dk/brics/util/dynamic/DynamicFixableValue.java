package dk.brics.util.dynamic;

/**
 * A DynamicValue that is also fixable.
 * 
 */
public class DynamicFixableValue<V>
extends DynamicValue<V>
implements IFixableValue<V>
{
	protected boolean fixed = false;

	/**
	 * Creates a new DynamicFixableValue.
	 * 
	 * @param value
	 *            the value.
	 */
	public DynamicFixableValue(V value) {
		super(value);
	}

	/**
	 * Creates a new DynamicFixableValue.
	 * 
	 * @param value
	 *            the value.
	 * @param fixed
	 *            the fixed state.
	 */
	public DynamicFixableValue(V value, boolean fixed) {
		super(value);
		setFixed(fixed);
	}

	/**
	 * Sets the fixed state. Once fixed, the value cannot be unfixed.
	 */
	public void setFixed(boolean fixed) {
		if (!this.fixed && this.fixed != fixed) {
			this.fixed = fixed;
			invalidate();
		}
	}

	public boolean isFixed() {
		return fixed;
	}

	@Override
	public void setValue(V value) {
		if (!fixed) { 
			super.setValue(value);
		}
	}

	/**
	 * Sets the value and the fixed state.
	 * 
	 * @param value
	 *            the value.
	 * @param fixed
	 *            the fixed state.
	 */
	public void setValue(V value, boolean fixed) {
		beginUpdate();
		setValue(value);
		setFixed(fixed);
		endUpdate();
	}

	@Override
	public String toString() {
		return getValue() + (isFixed() ? " (fixed)" : "");
	}
}
