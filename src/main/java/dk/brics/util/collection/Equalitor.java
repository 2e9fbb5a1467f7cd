/*
 * Pluggable equality and hashing, replacing Object.equals and hashCode.
 */
package dk.brics.util.collection;

public interface Equalitor {
	public boolean equals(Object o1, Object o2);

	public int hashCode(Object o);
}
