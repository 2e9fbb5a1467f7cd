package dk.brics.util.collection;

/**
 * Equalitor based on equals and hashCode, treating null as 0.
 */
public enum DefaultEqualitor implements Equalitor {
	/**
	 * The singleton instance.
	 */
	INSTANCE;

	@Override
	public boolean equals(final Object a, final Object b) {
		if (a == null)
			return b == null;

		return a.equals(b);
	}

	@Override
	public int hashCode(final Object a) {
		return a == null ? 0 : a.hashCode();
	}
}
