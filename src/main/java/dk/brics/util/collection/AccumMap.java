package dk.brics.util.collection;

import java.util.Collection;

/**
* <p>Utility class that maintains a collection of elements for each key in the Map</p>
*
* @param K - key type
* @param V - value type
*/

public class AccumMap<K, V> extends ExAccumMap<K, V, Collection<V>> {

    public AccumMap(CollectionStrategy<V> strategy) {
        this(AccumFactory.<K,V>getHashMapStrategy(), strategy, AccumFactory.<V>getStandardValueStrategy());
    }

    public AccumMap(MapStrategy<K,V> mapStrategy, CollectionStrategy<V> strategy) {
        this(mapStrategy, strategy, AccumFactory.<V>getStandardValueStrategy());
    }

    public AccumMap(MapStrategy<K,V> mapStrategy, CollectionStrategy<V> strategy, ValueStrategy<V> valueStrategy) {
        super(mapStrategy, strategy, valueStrategy);
    }


}
