/*
 * Mirrors another value. getValue reads through to the wrapped source, and setIValue moves the
 * internal callback from the old source to the new one so that source changes reach
 * onIValueChange.
 */
package dk.brics.util.dynamic;

public class CloneValue<V>
extends AbstractValue<V>
implements InternalIValueCallback
{
	protected IValue<? extends V> ivalue;

	public CloneValue() {
	}

	public CloneValue(IValue<? extends V> ivalue) {
		setIValue(ivalue);
	}

	@Override
	public V getValue() {
		return ivalue == null?null:ivalue.getValue();
	}

	public IValue<? extends V> getIValue() {
		return ivalue;
	}

	public void setIValue(IValue<? extends V> ivalue) {
		if (this.ivalue == null ? ivalue != null : !this.ivalue.equals(ivalue)) {
			V oldValue = getValue();
			if (this.ivalue != null)
				this.ivalue.removeCallback(this);
			this.ivalue = ivalue;
			if (this.ivalue != null)
				this.ivalue.addCallback(this);
			V newValue = getValue();
			// The null-aware equals check means invalidate runs only when swapping sources changes
			// the visible value.
			if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
				invalidate();
			}
		}
	}

	public boolean onIValueChange() {
		invalidate();
		return true;
	}
}
