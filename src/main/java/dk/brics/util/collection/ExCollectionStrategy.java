package dk.brics.util.collection;

import java.util.Collection;

/**
 * Represents a strategy of a collection. This
 * decides what class of ExCollection this will be
 * and how the ExCollection can be emptied. Emptying a
 * SortedSet does not mean creating a new set but
 * being able to make the object empty.
 * 
 * @param <V> Value class
 * @param <C> Collection class the strategy will use
 */
public interface ExCollectionStrategy<V, C extends Collection<V>> {

	/**
	 * Creates a new unmappped ExCollection. 
	 */
	public C createCollection();
	
	/**
	 * Gets an empty, unmodifiable collection. 
	 */
	public C getEmptyCollection();
	
	/**
	 * Gets an immutable collection, backed by the given collection. 
	 */
	public C getUnmodifiableCollection(C collection);
	
}
