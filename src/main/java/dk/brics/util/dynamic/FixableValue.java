package dk.brics.util.dynamic;

/**
 * An IFixableValue that follows another ivalue until it is fixed.
 */
public class FixableValue<V>
extends StoredValue<V>
implements IFixableValue<V>,
		   InternalIValueCallback
{
	private boolean fixed = false;
	private final IValue<? extends V> ivalue;

	/**
	 * Creates a new FixableValue.
	 * 
	 * @param ivalue
	 *            the ivalue to follow.
	 */
	public FixableValue(IValue<? extends V> ivalue) {
		this.ivalue = ivalue;
		this.ivalue.addCallback(this, CallbackFrequency.IMMEDIATE, true);
	}

	/**
	 * Sets the fixed state. If fixed, then the value will be fixed to the value
	 * of the ivalue.
	 */
	public void setFixed(boolean fixed) {
		if (!this.fixed && this.fixed != fixed) {
			setValue(ivalue.getValue());
			this.fixed = fixed;
			invalidate();
		}
	}

	public boolean isFixed() {
		return fixed;
	}

	public boolean onIValueChange() {
		if (!isFixed())
			setValue(ivalue.getValue());
		return !isFixed();
	}
}
