/*
 * Mirrors another value until a boolean value turns true, then freezes the last mirrored value and
 * completes its observers. setFixed only acts on a change from unfixed to fixed, so once fixed it
 * stays fixed.
 */
package dk.brics.util.dynamic;

public class AutoFixableValue<V> extends StoredValue<V> implements
		IFixableValue<V>, InternalIValueCallback {

	private boolean fixed;

	private IValue<Boolean> fixValue;

	private IValue<? extends V> ivalue;

	public AutoFixableValue(IValue<Boolean> fixValue,
			IValue<? extends V> ivalue) {
		this.fixValue = fixValue;
		this.fixValue.addCallback(this);
		this.ivalue = ivalue;
		// fixValue must be assigned first, because the immediate callback runs onIValueChange,
		// which reads it.
		this.ivalue.addCallback(this, CallbackFrequency.IMMEDIATE, true);
	}

	public void setFixed(boolean fixed) {
		if (!this.fixed && this.fixed != fixed) {
			setValue(ivalue.getValue());
			this.fixed = fixed;
			invalidate();
			notifyFixed();
		}
	}

	@Override
	public boolean isFixed() {
		return fixed;
	}

	@Override
	public boolean onIValueChange() {
		if (!isFixed())
			setValue(ivalue.getValue());
		setFixed(fixValue.getValue());
		return !isFixed();
	}
}
