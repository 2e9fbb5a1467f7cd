package dk.brics.util.collection;

/**
 * Produces the string representation of an object.
 *
 * @param <T>
 */
public interface Stringifier<T> {
	public String toString(T t);
}
