/*
 * Mirrors another fixable value. getValue and isFixed read through to the wrapped source, and
 * setIValue moves this object's internal callback from the old source to the new one. Changes from
 * the source then arrive through onIValueChange, which calls invalidate.
 */
package dk.brics.util.dynamic;

public class CloneFixableValue<V>
extends AbstractValue<V>
implements IFixableValue<V>,
		   InternalIValueCallback
{
	protected IFixableValue<? extends V> ivalue;

	public CloneFixableValue() {
	}

	public CloneFixableValue(IFixableValue<? extends V> ivalue) {
		setIValue(ivalue);
	}

	@Override
	public V getValue() {
		return ivalue == null?null:ivalue.getValue();
	}

	@Override
	public boolean isFixed() {
		return ivalue == null?false:ivalue.isFixed();
	}

	public IFixableValue<? extends V> getIValue() {
		return ivalue;
	}

	public void setIValue(IFixableValue<? extends V> ivalue) {
		// Once the current source reports fixed, later calls keep that source.
		if (isFixed()) // don't change ivalue after fixing...
			return;
		if (this.ivalue == null ? ivalue != null : !this.ivalue.equals(ivalue)) {
			V oldValue = getValue();
			if (this.ivalue != null)
				this.ivalue.removeCallback(this);
			this.ivalue = ivalue;
			if (this.ivalue != null)
				this.ivalue.addCallback(this);
			V newValue = getValue();
			// Invalidates only when the visible value differs by a null-aware equals, so swapping
			// to a source with an equal value stays silent.
			if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
				invalidate();
			}
		}
	}

	public boolean onIValueChange() {
		invalidate();
		// Returning false once fixed asks the source to drop this listener, per the IValueCallback
		// contract.
		return !isFixed();
	}
}
