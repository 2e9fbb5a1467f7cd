/*
 * Compares objects by reference and hashes with their identity hash code, treating null as 0, so
 * one reference always gives one hash.
 */
package dk.brics.util.collection;

/**
 * Equalitor based on identity.
 */
public enum IdentityEqualitor implements Equalitor {
	/**
	 * The singleton instance.
	 */
	INSTANCE;
	
	@Override
	public boolean equals(final Object a, final Object b) {
		if (a == b)
			return true;
		
		return false;
	}

	@Override
	public int hashCode(final Object a) {
		return System.identityHashCode(a);
	}
}
