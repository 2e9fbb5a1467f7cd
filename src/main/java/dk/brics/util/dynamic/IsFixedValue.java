package dk.brics.util.dynamic;

/**
 * An IFixableValue whose value is fixed when the ivalue is fixed.
 */
public class IsFixedValue
extends StoredValue<Boolean>
implements IFixableValue<Boolean>,
		   InternalIValueCallback
{
	private final IFixableValue<?> ivalue;

	/**
	 * Creates a new IsFixedValue.
	 * 
	 * @param ivalue
	 *            the ivalue whose fixed state is reflected.
	 */
	public IsFixedValue(IFixableValue<?> ivalue) {
		this.ivalue = ivalue;
		ivalue.addCallback(this, CallbackFrequency.IMMEDIATE, true);
	}

	public boolean onIValueChange() {
		setValue(ivalue.isFixed());
		return !ivalue.isFixed();
	}

	public boolean isFixed() {
		return getValue();
	}
}
