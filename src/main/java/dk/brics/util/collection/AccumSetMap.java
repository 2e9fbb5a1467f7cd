package dk.brics.util.collection;

/**
* <p>Utility class that maintains set of elements for each key in the Map</p>
*
* @param K - key type
* @param V - value type
*/

public class AccumSetMap<K, V> extends AccumMap<K, V> {
    public AccumSetMap(){
        super(AccumFactory.<V>getHashSetStrategy());
    }

}
