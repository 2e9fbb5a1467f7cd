package dk.brics.util.collection;

/**
 * An optional value: either Some value or None.
 *
 * @param <V> The type of the value
 */
public abstract class Option<V> {
	private static final Option<?> NONE = new Option<Object>() {
		@Override
		public boolean isSome() {
			return false;
		}

		@Override
		public Object getValue() {
			throw new java.util.NoSuchElementException("None has no value");
		}

		@Override
		public String toString() {
			return "None";
		}
	};

	/**
	 * Gets the None option.
	 */
	@SuppressWarnings("unchecked")
	public static <V> Option<V> None() {
		return (Option<V>) NONE;
	}

	/**
	 * Whether this option holds a value.
	 */
	public abstract boolean isSome();

	/**
	 * Gets the value of a Some option.
	 */
	public abstract V getValue();

	/**
	 * An option holding a value.
	 */
	public static class Some<V> extends Option<V> {
		private final V value;

		public Some(final V value) {
			this.value = value;
		}

		@Override
		public boolean isSome() {
			return true;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public boolean equals(final Object o) {
			return o instanceof Some && CollectionUtil.equals(value, ((Some<?>) o).value);
		}

		@Override
		public int hashCode() {
			return value == null ? 0 : value.hashCode();
		}

		@Override
		public String toString() {
			return "Some(" + value + ")";
		}
	}
}
