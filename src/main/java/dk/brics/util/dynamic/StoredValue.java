package dk.brics.util.dynamic;

/**
 * A value that is stored, and set by subclasses. Callbacks and observers are
 * told only when the value really changes.
 */
public abstract class StoredValue<V> extends AbstractValue<V> {
	private V value;

	@Override
	public V getValue() {
		return value;
	}

	protected void setValue(V value) {
		if (this.value == null ? value != null : !this.value.equals(value)) {
			this.value = value;
			invalidate();
		}
	}
}
