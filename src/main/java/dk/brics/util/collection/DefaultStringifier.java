package dk.brics.util.collection;

/**
 * A {@link Stringifier} implementation that delegates to {@link Object#toString()}.
 *
 * @param <T>
 */
public class DefaultStringifier<T> implements Stringifier<T> {
	@Override
	public String toString(T t) {
		return (t == null) ? "null" : t.toString();
	}
}
