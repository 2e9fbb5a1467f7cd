package dk.brics.util.collection;

import java.util.Collection;
import java.util.Map;

/**
 * Represents a strategy for creating the map.
 *
 * @param <K> Map key class
 * @param <V> Value class
 * @param <C> Collection class the strategy will use as values in the map
 */
public interface ExMapStrategy<K, V, C extends Collection<V>> {
	
	/**
	 * Creates a new empty map 
	 */
	public Map<K, C> createMap();
}
