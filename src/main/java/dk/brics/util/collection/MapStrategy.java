package dk.brics.util.collection;

import java.util.Collection;
import java.util.Map;

/**
 * A strategy for creating maps from keys to collections of values.
 *
 * @param <K> Map key class
 * @param <V> Value class
 */
public interface MapStrategy<K, V> extends ExMapStrategy<K, V, Collection<V>> {
	/**
	 * Creates a new empty map.
	 */
	public Map<K, Collection<V>> createMap();
}
