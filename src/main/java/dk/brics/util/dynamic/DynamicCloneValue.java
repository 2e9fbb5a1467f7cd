/*
 * Mirrors a settable value in both directions. Reads pass through to the wrapped source and writes
 * are forwarded to it. setIDynamicValue moves this object's internal callback between sources so
 * that changes arrive through onIValueChange.
 */
package dk.brics.util.dynamic;

/**
 * A value that reflects another value, but is also able to forward any 
 * setValue() calls to this other value.
 */
public class DynamicCloneValue<V> extends AbstractValue<V>
    implements IDynamicValue<V>, InternalIValueCallback
{

	protected IDynamicValue<V> ivalue;

	public DynamicCloneValue() {
	}

	public DynamicCloneValue(IDynamicValue<V> ivalue) {
		setIDynamicValue(ivalue);
	}

	@Override
	public V getValue() {
		return ivalue == null?null:ivalue.getValue();
	}

    public void setValue(V value) {
        // With no source set, writes are dropped and getValue stays null.
        if (ivalue != null) {
            ivalue.setValue(value);
        }
    }

	public IDynamicValue<V> getIDynamicValue() {
		return ivalue;
	}

	public void setIDynamicValue(IDynamicValue<V> ivalue) {
		if (this.ivalue == null ? ivalue != null : !this.ivalue.equals(ivalue)) {
			V oldValue = getValue();
			if (this.ivalue != null)
				this.ivalue.removeCallback(this);
			this.ivalue = ivalue;
			if (this.ivalue != null)
				this.ivalue.addCallback(this);
			V newValue = getValue();
			// Invalidates only when the visible value changes by a null-aware equals.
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
