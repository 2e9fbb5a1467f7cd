package dk.brics.util.collection;

/**
 * Factory of strategies for {@link ExAccumMap}.
 */
public class ExAccumFactory {
	/**
	 * Gets the standard value strategy: an absent key gives an empty
	 * collection, and collections are returned modifiable.
	 */
	static public <V> ValueStrategy<V> getStandardValueStrategy() {
		return new ValueStrategy<V>() {
			public boolean ensureCollections() {
				return true;
			}

			public boolean returnUnmodifiable() {
				return false;
			}
		};
	}
}
