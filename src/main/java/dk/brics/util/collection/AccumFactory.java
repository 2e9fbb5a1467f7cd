/*
 * Static factory methods that build the strategy objects an AccumMap is configured with. A
 * MapStrategy chooses the outer map from key to per-key collection, and a CollectionStrategy
 * chooses the collection kept under each key. Each getter returns a new anonymous strategy, and
 * each createMap or createCollection call builds a new, empty container. Collection strategies
 * also return a shared immutable empty collection matching their kind, and wrap a given collection
 * in a read-only view. The value strategy is taken from ExAccumFactory, and createLinkedListMap
 * joins one map strategy and one collection strategy into a ready AccumMap.
 */
package dk.brics.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides access to a variety of std containers to be used with AccumMap.
 */
public class AccumFactory {

    /**
     * The class has only static members, so no instance is ever needed.
     */
    private AccumFactory() {
    }

    static public <K, V> MapStrategy<K, V> getHashMapStrategy() {
        return new MapStrategy<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                // A new map on every call, so maps made by one strategy share no entries; key
                // iteration order is unspecified.
                return new HashMap<K, Collection<V>>();
            }
        };
    }

    static public <K, V> MapStrategy<K, V> getLinkedHashMapStrategy() {
        return new MapStrategy<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                // Keys iterate in the order they were first inserted.
                return new LinkedHashMap<K, Collection<V>>();
            }
        };
    }

    static public <K, V> MapStrategy<K, V> getTreeMapStrategy() {
        // requires K to be Comparable
        return new MapStrategy<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                // Natural ordering also rejects a null key with NullPointerException on insert.
                return new TreeMap<K, Collection<V>>();
            }
        };
    }

    static public <K, V> MapStrategy<K, V> getTreeMapStrategy(
            final Comparator<K> comparator) {
        return new MapStrategy<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                // The captured comparator is shared by every map this strategy creates.
                return new TreeMap<K, Collection<V>>(comparator);
            }
        };
    }

    static public <K, V> MapStrategy<K, V> getConcurrentSkipListMapStrategy() {
        // requires K to be Comparable
        return new MapStrategy<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                // Sorted and usable by several threads at once, but null keys and null values are
                // rejected.
                return new ConcurrentSkipListMap<K, Collection<V>>();
            }
        };
    }

    static public <K, V> MapStrategy<K, V> getConcurrentSkipListMapStrategy(
            final Comparator<K> comparator) {
        return new MapStrategy<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                return new ConcurrentSkipListMap<K, Collection<V>>(comparator);
            }
        };
    }

    static public <V> CollectionStrategy<V> getHashSetStrategy() {
        return new CollectionStrategy<V>() {
            @Override
            public Collection<V> createCollection() {
                return new HashSet<V>();
            }

            @Override
            public Collection<V> getEmptyCollection() {
                // The shared immutable empty set; any add on it throws
                // UnsupportedOperationException.
                return Collections.emptySet();
            }

            @Override
            public Collection<V> getUnmodifiableCollection(Collection<V> c) {
                // A read-only view, not a copy, so later changes to c stay visible through it.
                return Collections.unmodifiableCollection(c);
            }
        };
    }

    /**
     * The Comparable bound is checked at compile time, unlike the tree map strategies, whose key
     * ordering can only fail at runtime.
     */
    static public <V extends Comparable<V>> CollectionStrategy<V> getTreeSetStrategy() {
        return new CollectionStrategy<V>() {
            @Override
            public Collection<V> createCollection() {
                return new TreeSet<V>();
            }

            @Override
            public Collection<V> getEmptyCollection() {
                return Collections.emptySet();
            }

            @Override
            public Collection<V> getUnmodifiableCollection(Collection<V> c) {
                return Collections.unmodifiableCollection(c);
            }
        };
    }

    static public <V> CollectionStrategy<V> getArrayListStrategy() {
        return new CollectionStrategy<V>() {
            @Override
            public Collection<V> createCollection() {
                return new ArrayList<V>();
            }

            @Override
            public Collection<V> getEmptyCollection() {
                // List-based strategies hand out an empty list, so the empty result has the same
                // kind as the filled ones.
                return Collections.emptyList();
            }

            @Override
            public Collection<V> getUnmodifiableCollection(Collection<V> c) {
                return Collections.unmodifiableCollection(c);
            }
        };
    }

    static public <V> CollectionStrategy<V> getCopyOnWriteArrayListStrategy() {
        return new CollectionStrategy<V>() {
            @Override
            public Collection<V> createCollection() {
                // Every write copies the backing array, so an iterator keeps seeing the contents
                // from when it was created.
                return new CopyOnWriteArrayList<V>();
            }

            @Override
            public Collection<V> getEmptyCollection() {
                return Collections.emptyList();
            }

            @Override
            public Collection<V> getUnmodifiableCollection(Collection<V> c) {
               return Collections.unmodifiableCollection(c);
            }
        };
    }

    static public <V> CollectionStrategy<V> getLinkedListStrategy() {
        return new CollectionStrategy<V>() {
            @Override
            public Collection<V> createCollection() {
                return new LinkedList<V>();
            }

            @Override
            public Collection<V> getEmptyCollection() {
                return Collections.emptyList();
            }

            @Override
            public Collection<V> getUnmodifiableCollection(Collection<V> c) {
                return Collections.unmodifiableCollection(c);
            }
        };
    }

    static public <V> ValueStrategy<V> getStandardValueStrategy() {
        // Delegates so both factories hand out the same standard value strategy.
        return ExAccumFactory.getStandardValueStrategy();
    }

    static public <K, V> AccumMap<K, V> createLinkedListMap() {
        // The keys keep insertion order and each key holds an ArrayList; the explicit type
        // arguments bind both strategies to this method's K and V.
        return new AccumMap<K,V>(AccumFactory.<K,V>getLinkedHashMapStrategy(), AccumFactory.<V>getArrayListStrategy());
    }

}
