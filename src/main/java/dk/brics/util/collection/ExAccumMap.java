/*
 * Maps each key to a collection of values and creates that collection on the first add, so callers
 * can gather values per key without setting anything up first. The map strategy builds the backing
 * map once. The collection strategy makes new, empty and unmodifiable collections. The value
 * strategy decides whether get and remove hand back an empty collection for an absent key, and
 * whether get wraps its result as unmodifiable. Most Map methods pass straight through to the
 * backing map, so the views they return stay live.
 */
package dk.brics.util.collection;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Map from any type of key in a ExCollection of values. The type of collection
 * is fixed per strategy, but independent of the type of values.
 * 
 * @param <K> Key class
 * @param <V> Value class
 * @param <C> Collection class the chosen strategy will use
 */
public class ExAccumMap<K, V, C extends Collection<V>> implements Map<K, C>{
	/**
	 * Defines the ExCollection this map uses. This may be static per strategy.
	 */
	protected Map<K, C> map;
	/**
	 * Defines how the map works.
	 */
	protected ExMapStrategy<K, V, C> mapStrategy;
	/**
	 * Defines how the ExCollection works.
	 */
	protected ExCollectionStrategy<V, C> collectionStrategy;
	/**
	 * Defines how the <tt>get</tt>-method works.
	 */
	protected ValueStrategy<V> valueStrategy;
	
	/**
	 * Constructs a map from the given strategies
	 * using the standard value strategy.
	 * @param mapStrategy a ExMapStrategy defining what type of map to use.
	 * @param collectionStrategy a CollectionStragey defining the values.
	 */
	public ExAccumMap(ExMapStrategy<K, V, C> mapStrategy, ExCollectionStrategy<V, C> collectionStrategy){
		// Passes the value strategy from AccumFactory, so the caller supplies only the map and
		// collection strategies.
		this(mapStrategy,collectionStrategy,AccumFactory.getStandardValueStrategy());
	}
	
	/**
	 * Constructs a map from the given strategies.
	 * @param mapStrategy a ExMapStrategy defining what type of map to use.
	 * @param collectionStrategy a CollectionStragey defining the values.
	 * @param valueStrategy a ValueStrategy defining what to do when
	 *  {@link ExAccumMap#get} is called
	 */
	public ExAccumMap(ExMapStrategy<K, V, C> mapStrategy, ExCollectionStrategy<V, C> collectionStrategy, ValueStrategy<V> valueStrategy){
		// All three strategies are checked before any field is set, so the later methods can call
		// them without null checks.
		if(mapStrategy==null){
			throw new NullPointerException("MapStrategy was null for AccumulatedMap(MapStrategy<K,V>,CollectionStrategy<V>,ValueStrategy<V>)");
		}
		if(collectionStrategy==null){
			throw new NullPointerException("CollectionStrategy was null for AccumulatedMap(MapStrategy<K,V>,CollectionStrategy<V>,ValueStrategy<V>)");
		}
		if(valueStrategy==null){
			throw new NullPointerException("ValueStrategy was null for AccumulatedMap(MapStrategy<K,V>,CollectionStrategy<V>,ValueStrategy<V>)");
		}
		this.mapStrategy = mapStrategy;
		this.collectionStrategy = collectionStrategy;
		this.valueStrategy = valueStrategy;
		// The backing map is created only here; clear empties it rather than replacing it, so
		// views already taken from entrySet, keySet and values stay attached.
		map = mapStrategy.createMap();
	}
	
	/**
	 * Associates the specified value with the specified key in this map.
	 * @param key key with which the specified value is to be associated
	 * @param value value to be associated with the specified key
	 * @return <tt>true</tt> if the collection associated with this key
	 *  as changed as a result of this call.
	 */
	public boolean add(K key, V value){
		// The first add for a key stores a fresh collection, and later adds reuse it. The result
		// is whatever the collection's add reports, so with a set-like collection a duplicate
		// returns false, yet the key is still mapped.
		C collection = map.get(key);
		if(collection==null){
			collection = collectionStrategy.createCollection();
			map.put(key, collection);
		}
		return collection.add(value);
	}
	
	/**
	 * Adds all elements in the given collection to the collection associated
	 *  with the given key.
	 * @param key key with which the value(s) in <tt>collection</tt> is to be
	 *  associated 
	 * @param collection to which all elements will be added
	 * @return <tt>true</tt> if the collection associated with this key
	 *  as changed as a result of this call.
	 */
	public boolean addAll(K key, Collection<? extends V> collection){
		// Creates the collection the same way as add, so an empty argument still leaves the key
		// mapped to an empty collection and returns false.
		C mapped_collection = map.get(key);
		if(mapped_collection==null){
			mapped_collection = collectionStrategy.createCollection();
			map.put(key, mapped_collection);
		}
		return mapped_collection.addAll(collection);
	}
	
	/**
	 * Removes all of the mappings from this map. 
	 */
	public void clear(){
		map.clear();
	}
	
	/**
	 * Checks if the key is mapped to a ExCollection.
	 * This should not be effected by the ValueStrategy. 
	 */
	public boolean containsKey(Object key){
		return map.containsKey(key);
	}

	/**
	 * Checks if any key is mapped to a collection equal to the specified value.
	 * 
	 * @see dk.brics.util.collection.ExAccumMap#containsValue(Object, Object) containsValue(key, value)
	 */
	public boolean containsValue(Object value){
		// Compares whole collections, not elements: this is true only if some key's collection
		// equals the argument, for example a list holding the same elements in the same order.
		return map.containsValue(value);
	}
	
	/**
	 * Checks if a collection of values(/mapped by a key) contains the specified value. 
	 * 
	 * @param key the key to check the collection of
	 * @param value value to check in the key's collection
	 * @return {@code true} if this map maps a key to a collection containing the specified value
	 */
	public boolean containsValue(Object key, Object value){
		// An absent key gives false without creating a collection, so unlike get with
		// ensureCollections this check never adds a mapping.
		if (map.containsKey(key))
			return map.get(key).contains(value);

		return false;
	}
	
	/**
	 * Returns an unmodifiable Collection of all
	 * values in the ExCollection. The size of this ExCollection is the
	 * aggregate of the sizes of the values.
	 * Elements will appear as many times as they appear in the collections.
	 * The returned collection is a copy and does not reflect later changes to the map.
	 * 
	 * @return an unmodifiable collection containing a concatenation of all
	 *  values in this map
	 */
    public Collection<V> collectionValues(){
    	// The result is gathered into a new collection from the collection strategy, so that
    	// collection's duplicate rules apply: a value held under two keys appears twice with lists
    	// but once with sets.
    	Collection<V> collection = collectionStrategy.createCollection();
    	for(Collection<V> values: map.values()){
    		collection.addAll(values);
    	}
    	return Collections.unmodifiableCollection(collection);
    }
	
	/**
	 * Returns a non-unmodifiable Set of all
	 * mappings in the map. A modification to
	 * a value in the Map's entrySet will effect the Map.
	 */
	public Set<Map.Entry<K, C>> entrySet(){
		return map.entrySet();
	}
	
	/**
	 * Returns the ExCollection the key is mapped to if
	 * valueStrategy.ensureCollections() and the mapping is not found then get(key) will:
	 * <ul>
	 * <li> put the key in the map, mapped to an empty collection </li>
	 * <li> return the empty collection
	 * </ul>
	 * The collection returned will be unmodifiable if valueStrategy.returnUnmodifiable().
	 * 
	 * @param key key to fetch the collection by
	 * 
	 * @return the collection associated with the key
	 */
	@SuppressWarnings("unchecked")
	public C get(Object key) {
		// A present key gives its collection, wrapped when returnUnmodifiable is set; an absent
		// key gives null unless ensureCollections is set. With both flags set, the shared empty
		// collection is returned and nothing is stored. With only ensureCollections, a new
		// collection is stored under the key, so the caller's later additions land in the map.
		C collection = null;
		if(map.containsKey(key)){
			collection = map.get(key);
			if(valueStrategy.returnUnmodifiable()){
				collection = collectionStrategy.getUnmodifiableCollection(collection);
			}
		}else if(valueStrategy.ensureCollections()){
			if(valueStrategy.returnUnmodifiable()){
				collection = collectionStrategy.getEmptyCollection();
			}else{
				collection = collectionStrategy.createCollection();
				// The cast is unchecked, so the key is stored exactly as passed.
				map.put((K)key, collection);
			}			
		}
		return collection;
	}
	
	/**
	 * Checks if a collection of values(/mapped by a key) is non-empty.
	 * 
	 * @param key the key to check the collection of
	 * @return {@code true} if this key exists and is mapped
	 *   to a non-empty collection
	 */
	public boolean hasFirst(Object key){
		// Reads the backing map directly, so no value strategy applies and an absent key never
		// gets a mapping.
		Collection<V> collection = map.get(key);
		if(collection==null){
			return false;
		}else{
			return !collection.isEmpty();
		}
	}

	/**
	 * Returns true if the Map contains no key-mappings. 
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Returns the set of all keys in the Map.
	 */
	public Set<K> keySet() {
		return map.keySet();
	}

	/**
	 * Associates the specified ExCollection with the specified key in this map.
	 * If the key exists then the previous mapping is replaced by
	 * the new mapping. 
	 * 
	 * @param key key with which the specified value is to be associated
	 * @param value value to be associated with the specified key
	 * @return The previous value associated with the key or 
	 *  <tt>null</tt> if this key has not been used before.
	 */
	public C put(K key, C value){
		// The given collection is stored as passed, so later add calls for this key write into it.
		return map.put(key, value);
	}

	/**
	 *  Copies all of the mappings from the specified map to this map. 
	 */
	public void putAll(Map<? extends K, ? extends C> m) {
		map.putAll(m);
	}
	
	/**
	 * Removes the mapping for this key from this map if present. Returns
	 * the associated collection. ValueStrategy determines 
	 * the result of this operation if no collection is associated
	 * with the key.
	 * 
	 * @param key key whose mapping is to be removed from the map
	 * @return the collection associated with this key or if none exists
	 *  and {@code valueStrategy.ensureCollections()} an empty collection.
	 *  If none exists and not {@code valueStrategy.ensureCollections()}, return
	 *  <tt>null</tt>
	 */
	public C remove(Object key) {
		// With ensureCollections, an absent key yields the strategy's empty collection instead of
		// null, so an empty result can mean either an absent key or a key mapped to an empty
		// collection.
		C collection = map.remove(key);
		if(collection==null && valueStrategy.ensureCollections()){
			collection = collectionStrategy.getEmptyCollection();
		}
		return collection;
	}

	/**
	 * Removes the given value from the collection associated with the
	 * given key. Because AccumulatedMap can keep the
	 * same key, but with several elements mapped to this key, we have to
	 * specify which of these elements that should be removed.
	 * 
	 * @param key key whose mapping is to be removed from the map.
	 * @param value value to remove from the key's collection
	 * @return Whether mapping was removed or not.
	 */
	public boolean remove(Object key, Object value){
		// The key is unmapped only when this call empties its collection and ensureCollections is
		// set; otherwise the key stays mapped to an empty collection.
		Collection<V> collection = map.get(key);
		if(collection==null){
			return false;
		}
		
		if(collection.remove(value)){
			if(collection.isEmpty() && valueStrategy.ensureCollections()){
				map.remove(key);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removes the first element, in iteration order, of the collection
	 * associated with the given key.
	 * 
	 * @param key key whose element is to be removed.
	 * @return the removed object
	 * @throws NoSuchElementException The key doesn't contain an object so it
	 * cannot be removed.
	 */
	public V removeFirst(Object key){
		// An absent key throws here; a key mapped to an empty collection throws
		// NoSuchElementException from iterator().next(). remove(element) then drops the first
		// equal element, which for a list is the one just read.
		Collection<V> collection = map.get(key);
		if(collection==null){
			throw new NoSuchElementException("No collection associated with key "+key);
		}else{
			V element = collection.iterator().next();
			collection.remove(element);
			return element;
		}		
	}

	/**
	 * Removes every occurrence of the given value from all collections in the map.
	 * 
	 * @param value value to remove from collections.
	 * @return <tt>true</tt> if any collection changed
	 */
	public boolean removeValue(Object value){
		boolean change = false;
		// remove is repeated until it reports false, so a list holding the value twice loses both
		// copies, and the key stays mapped even if its collection becomes empty. Only the
		// collections change, not the key set, so iterating keySet is not disturbed.
		for(K key: map.keySet()){
			Collection<V> collection = map.get(key);
			while(collection.remove(value)){
				change = true;
			}
		}
		return change;
	}

	/**
	 * The size of this map is the number of associations not
	 * the entries in the collections.
	 */
	public int size() {
		// Counts keys, not values: a key mapped to three values counts once, and a key mapped to
		// an empty collection still counts.
		return map.size();
	}

	/**
	 * Returns a non-unmodifiable Collection of all
	 * values in the ExCollection.
	 * Modifying this Collection will modify the map.
	 */
	public Collection<C> values() {
		return map.values();
	}

	/**
	 * The hash is the backing map's hash, so it follows the key-to-collection contents.
	 */
	public int hashCode(){
		return map.hashCode();
	}
	
	public boolean equals(Object obj){
		return map.equals(obj);
	}
	
	@Override
	public String toString(){
		// Prints entries as [k1->c1,k2->c2] in the backing map's key order, using each
		// collection's own toString; the first flag keeps the comma off the front, and an empty
		// map prints [].
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		boolean first = true;
		for(K key: map.keySet()){
			if(!first){
				sb.append(","); 
			}
			sb.append(key);
			sb.append("->");
			sb.append(map.get(key));
			first = false;
		}
		
		sb.append("]");
		return sb.toString();
	}
}
