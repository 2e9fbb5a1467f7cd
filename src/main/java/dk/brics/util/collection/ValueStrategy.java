package dk.brics.util.collection;

/**
 * Decides what the <tt>get</tt>- and <tt>remove</tt>-methods of an
 * {@link ExAccumMap} return.
 *
 * @param <V> Value class
 */
public interface ValueStrategy<V> {
	/**
	 * Whether an absent key gives an empty collection rather than <tt>null</tt>.
	 */
	public boolean ensureCollections();

	/**
	 * Whether <tt>get</tt> returns its collection unmodifiable.
	 */
	public boolean returnUnmodifiable();
}
