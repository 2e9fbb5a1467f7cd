package dk.brics.util.dynamic;

/**
 * A stored value that can be changed through setValue.
 *
 */
public class DynamicValue<V>
extends StoredValue<V>
implements IDynamicValue<V>
{

	/**
	 * Create a new dynamic value.
	 * @param value the value to set
	 */
	public DynamicValue(V value) {
		setValue(value);
	}

	public void setValue(V value) {
		super.setValue(value);
	}
}
