package dk.brics.util.collection;

/**
* <p>Utility class that maintains list of elements for each key in the Map</p>
*
* @param K - key type
* @param V - value type
*/

public class AccumListMap<K, V> extends AccumMap<K, V> {
    public AccumListMap (){
        super(AccumFactory.<V>getArrayListStrategy());
    }

    public AccumListMap (MapStrategy<K, V> mapStrategy){
        super(mapStrategy, AccumFactory.<V>getArrayListStrategy());
    }

}
