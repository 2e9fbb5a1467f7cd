package dk.brics.util.collection;

import java.util.Collection;

/**
 * A strategy for creating collections.
 *
 *
 * @param <V>
 */

public interface CollectionStrategy<V> extends ExCollectionStrategy<V, Collection<V>>{
	/**
	 * Return a new collection from the strategy.
	 *
	 * @return A new collection from the strategy.
	 */
	public Collection<V> createCollection();
}
