package dk.brics.util.collection;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A Map backed by two arrays kept sorted by key. Operations on the ArrayMap
 * are performed by binary search, so operations are logarithmic in runtime
 * rather than constant.
 * <p>
 * This class saves memory, when compared to HashMap, but runs in logarithmic
 * time on many operations (put, containsKey, remove).
 * <p>
 * This class is unsynchronized.
 */
public class ArrayMap<K,V> implements Map<K,V>, Cloneable {

    /**
     * Method used by this ArrayMap to compare K-elements. May be overridden
     * in subclasses for a different equality, but then hashCode must be
     * implemented similarily.
     */
    protected Equalitor getEqualitor() {
        return DefaultEqualitor.INSTANCE;
    }

    /** The number of times this map has been structurally modified */
    protected transient int modCount = 0;

    /** The key-entries */
    private transient K[] keyData;
    /** The value-entries */
    private transient V[] valueData;

    /**
     * The number of elements in the array. This may contain elements.length or
     * less elements.
     */
    private int size;


    /**
     * Constructs an empty ArrayMap with an initial capacity of ten.
     */
    public ArrayMap() {
        this(10);
    }

    /**
     * Constructs an empty ArrayMap with the specified initial capacity.
     * 
     * @param initialCapacity
     *            the initial capacity of the backing array
     * @throws IllegalArgumentException
     *             if the specified initial capacity is negative
     */
    public ArrayMap(int initialCapacity) {
        super();
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "+ initialCapacity);
        this.keyData = (K[]) new Object[initialCapacity];
        this.valueData = (V[]) new Object[initialCapacity];
    }

    /**
     * Constructs a map containing the mappings of the specified map. The map
     * instance has an initial capacity equal to the size of the given map and
     * grows as needed.
     * 
     * @param m
     *            the Map whose mappings are to be placed into this map.
     * @throws NullPointerException
     *             if the specified map is null.
     */
    public ArrayMap(Map<? extends K, ? extends V> m) {
        this(m.size());
        putAll(m);
    }

    /**
     * Clones this map. Uses an optimised clone of the backing arrays,
     * resulting in an ArrayMap with capacity equal to the size.
     * 
     * @see java.util.ArrayList#clone()
     */
    public ArrayMap<K,V> clone() {
        try {
            ArrayMap<K,V> v = (ArrayMap<K,V>) super.clone();
            v.keyData = Arrays.copyOf(keyData, size);
            v.valueData = Arrays.copyOf(valueData, size);
            v.modCount = 0;
            return v;
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /** Removes all mappings from this map. */
    public void clear() {
        modCount++;
        Arrays.fill(keyData, null);
        Arrays.fill(valueData, null);
        size = 0;
    }

    /**
     * Returns true if this map contains a mapping for the given key, as
     * determined by getEqualitor().
     * 
     * @param key
     *            key to be checked for containment in this map.
     */
    public boolean containsKey(Object key) {
        if (indexOf(key) >= 0)
            return true;
        return false;
    }

    /**
     * Returns true if this map maps some key to the given value. More formally,
     * returns "true" if and only if this map contains a value "v" such that:
     * "value.equals(v)", or a null value if value is null.
     * 
     * @param value
     *            value to be checked for containment in this map.
     */
    public boolean containsValue(Object value) {
        if (value == null) {
            for (int i = 0; i < size; i++)
                if (valueData[i] == null)
                    return true;
            return false;
        } else {
            for (int i = 0; i < size; i++)
                if (value.equals(valueData[i]))
                    return true;
            return false;
        }
    }

    /**
     * Returns a view of the key-value-pairs contained in this map. The set is
     * backed by the map, so changes to the map are reflected in the set, and
     * vice-versa. If the map is modified while an iteration over the set is in
     * progress, the results of the iteration are undefined. The set supports
     * iterator, removal using the iterator and simple bulk operations, such as
     * toArray. It does not support add or addAll.
     */
    public Set<Entry<K,V>> entrySet() {
        return new ArrayEntrySet();
    }

    /**
     * Returns the value mapped to the given key, or null if there is none.
     * 
     * @param o
     *            the key whose value is to be returned.
     */
    public V get(Object o) {
        final int index = indexOf(o);
        if (index >= 0) {
            return valueData[index];
        } else {
            return null;
        }
    }

    public boolean isEmpty() {
        if (size == 0)
            return true;
        return false;
    }

    /**
     * Returns a set view of the keys contained in this map. The set is backed
     * by the map, so changes to the map are reflected in the set, and
     * vice-versa. If the map is modified while an iteration over the set is in
     * progress, the results of the iteration are undefined. The set supports
     * iterator, removal using the iterator and simple bulk operations, such as
     * toArray. It does not support add or addAll.
     */
    public Set<K> keySet() {
        return new ArrayKeySet();
    }

    /**
     * Maps the given key to the given value.
     * 
     * @param key
     *            the key.
     * @param value
     *            the value to associate with the key.
     * @return the previous value for the key, or null if there was none.
     */
    public V put(K key, V value) {
        int index = binarySearch(key);
        if (index < 0) {
            index = -(index + 1); // Insertion point
            put(index, key, value);
            return null;
        }
        final V oldValue = valueData[index];
        valueData[index] = value;
        return oldValue;
    }

    private void put(int index, K key, V value) {
        if (index > size || index < 0)
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
        ensureCapacity(size + 1); // Increments modCount!!
        System.arraycopy(keyData, index, keyData, index + 1, size - index);
        System.arraycopy(valueData, index, valueData, index + 1, size - index);
        keyData[index] = key;
        valueData[index] = value;
        size++;
    }

    /**
     * Adds all the mappings of the Map m to this map.
     * 
     * @param m
     *            Map containing mappings to be added to this map.
     * @throws NullPointerException
     *             if the Map is null.
     */
    public void putAll(Map<? extends K, ? extends V> m) {
        for (final Entry<? extends K, ? extends V> entry : m.entrySet())
            put(entry.getKey(), entry.getValue());
    }

    /**
     * Removes the mapping for the given key.
     * 
     * @param o
     *            the key of the mapping to be removed.
     * @return the value associated to the key before deletion, or null.
     */
    public V remove(Object o) {
        final int index = binarySearch(o);
        if (index >= 0) {
            return remove(index);
        } else {
            return null;
        }
    }

    private V remove(int index) {
        RangeCheck(index);
        modCount++;
        final V oldValue = valueData[index];
        final int numMoved = size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(keyData, index + 1, keyData, index, numMoved);
            System.arraycopy(valueData, index + 1, valueData, index, numMoved);
        }

        size--;
        keyData[size] = null; // Let gc do its work
        valueData[size] = null;
        return oldValue;
    }

    /**
     * Returns the number of mappings in this map.
     */
    public int size() {
        return size;
    }

    /**
     * Returns a view of the values contained in this map.
     */
    public Collection<V> values() {
        return new ArrayValueCollection();
    }

    /**
     * Compares the specified object with this map for equality.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Map))
            return false;
        final Map<?, ?> m = (Map<?, ?>) o;
        if (m.size() != size())
            return false;

        try {
            final Iterator<Entry<K,V>> i = entrySet().iterator();
            while (i.hasNext()) {
                final Entry<K, V> e = i.next();
                final K key = e.getKey();
                final V value = e.getValue();
                if (value == null) {
                    if (!(m.get(key) == null && m.containsKey(key)))
                        return false;
                } else {
                    if (!value.equals(m.get(key)))
                        return false;
                }
            }
        } catch (ClassCastException unused) {
            return false;
        } catch (NullPointerException unused) {
            return false;
        }

        return true;
    }

    /**
     * Returns the hash code value for this map.
     */
    public int hashCode() {
        int h = 0;
        final Iterator<Entry<K,V>> i = entrySet().iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    /**
     * Returns the mappings in this map as String, enclosed in {}.
     * 
     * @see java.util.AbstractCollection#toString()
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < size; i++) {
            if (i != 0)
                sb.append(",");
            sb.append(keyData[i]);
            sb.append("=");
            sb.append(valueData[i]);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Increases the capacity of this map, if necessary, to ensure that it can hold at 
     * least the number of elements specified by the minimum capacity argument. 
     * The new capacity is 1.5 * old capacity + 1, or minCapacity if that is larger.
     * 
     * @param minCapacity -
     *            the desired minimum capacity.
     */
    protected void ensureCapacity(int minCapacity) {
        modCount++;
        final int oldCapacity = keyData.length;
        if (minCapacity > oldCapacity) {
            int newCapacity = (oldCapacity * 3) / 2 + 1;
            if (newCapacity < minCapacity)
                newCapacity = minCapacity;
            keyData = Arrays.copyOf(keyData, newCapacity);
            valueData = Arrays.copyOf(valueData, newCapacity);
        }
    }

    // --------------------------------
    // Private supporting methods
    // --------------------------------
    /**
     * Searches for the given key, testing for equality using
     * {@link #getEqualitor()}.
     * 
     * @return the index of the key or -1 if not found.
     */
    protected int indexOf(Object o) {
        int result = binarySearch(o);
        if (result < 0)
            // ensure not found both for positive and negative values
            result = -1;
        return result;
    }

    /**
     * Returns negative number if not found.
     */
    private int binarySearch(Object o) {
        return ArrayUtil.binarySearch(keyData, size, getEqualitor(), o);
    }

    /** Checks if the given index is in range. */
    private void RangeCheck(int index) {
        if (index >= size)
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
    }

    // ---------------------------------------
    // The Iterators and Views supported here:
    // ---------------------------------------

    private abstract class ArrayMapIterator<E> implements Iterator<E> {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursor = 0;

        /**
         * Index of element returned by most recent call to next.
         * Reset to -1 if this element is deleted by a call to remove.
         */
        int lastRet = -1;

        /**
         * The modCount value that the iterator believes that the backing map
         * should have. If this expectation is violated, the iterator has
         * detected concurrent modification.
         */
        int expectedModCount = modCount;

        public boolean hasNext() {
            return cursor != size();
        }

        public E next() {
            checkForComodification();
            try {
                final int thisCursor = cursor;
                RangeCheck(thisCursor);
                lastRet = cursor++;
                return get(thisCursor);
            } catch (IndexOutOfBoundsException e) {
                checkForComodification();
                throw new NoSuchElementException();
            }
        }

        public void remove() {
            if (lastRet == -1)
                throw new IllegalStateException();
            checkForComodification();

            try {
                ArrayMap.this.remove(lastRet);
                if (lastRet < cursor)
                    cursor--;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }

        final void checkForComodification() {
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
        }

        protected abstract E get(int thisCursor);

        public String toString() {
            return get(cursor) + "";
        }
    }

    private class ArrayKeySetIterator extends ArrayMapIterator<K> implements Iterator<K> {
        @Override
        protected K get(int thisCursor) {
            return keyData[thisCursor];
        }
    }

    private class ArrayValueCollectionIterator extends ArrayMapIterator<V> implements Iterator<V> {
        @Override
        protected V get(int thisCursor) {
            return valueData[thisCursor];
        }
    }

    /**
     * Utility Iterator for returning Entries
     * 
     */
    private class ArrayEntrySetIterator extends ArrayMapIterator<Entry<K,V>> implements Iterator<Entry<K,V>> {
        @Override
        protected Entry<K,V> get(final int thisCursor) {
            return new Entry<K,V>() {
                public K getKey() {
                    checkForComodification();
                    return keyData[thisCursor];
                }

                public V getValue() {
                    checkForComodification();
                    return valueData[thisCursor];
                }

                public V setValue(V value) {
                    checkForComodification();
                    final V oldValue = valueData[thisCursor];
                    valueData[thisCursor] = value;
                    return oldValue;
                }

                public final boolean equals(Object o) {
                    if (!(o instanceof Map.Entry))
                        return false;
                    Map.Entry<?,?> e = (Map.Entry<?,?>) o;
                    Object k1 = getKey();
                    Object k2 = e.getKey();
                    if (getEqualitor().equals(k1, k2)) {
                        Object v1 = getValue();
                        Object v2 = e.getValue();
                        if (v1 == v2 || (v1 != null && v1.equals(v2)))
                            return true;
                    }
                    return false;
                }

                public final int hashCode() {
                    K key = getKey();
                    V value = getValue();
                    return (getEqualitor().hashCode(key)
                            ^ (value == null ? 0 : value.hashCode()));
                }

                public String toString() {
                    return keyData[thisCursor] + "=" + valueData[thisCursor];
                }
            };
        }
    }

    /** Utility class to present the Map's values as a Collection */
    private class ArrayValueCollection extends AbstractCollection<V> {

        @Override
        public Iterator<V> iterator() {
            return new ArrayValueCollectionIterator();
        }

        @Override
        public int size() {
            return size;
        }
    }

    /** Utility class to present the Map's keys as a Set */
    private class ArrayKeySet extends AbstractSet<K> {

        @Override
        public Iterator<K> iterator() {
            return new ArrayKeySetIterator();
        }

        @Override
        public int size() {
            return size;
        }
    }

    /** Utility class to present the Map's Entrys as a Set. */
    private class ArrayEntrySet extends AbstractSet<Entry<K,V>> {

        @Override
        public Iterator<Entry<K,V>> iterator() {
            return new ArrayEntrySetIterator();
        }

        @Override
        public int size() {
            return size;
        }
    }

    /**
     * Sorts the specified array of keys according to the order induced by the
     * specified comparator, reordering the values along with their keys. All
     * keys must be <i>mutually comparable</i> by the specified comparator.<p>
     * 
     * This sort is guaranteed to be <i>stable</i>: equal elements will not be
     * reordered as a result of the sort.
     * 
     * The sorting algorithm is a modified mergesort (in which the merge is
     * omitted if the highest element in the low sublist is less than the lowest
     * element in the high sublist). This algorithm offers guaranteed n*log(n)
     * performance, and can approach linear performance on nearly sorted lists.
     * 
     * @param keys
     *            the elements to be sorted
     * @param vals
     *            the elements to associate with the keys
     * @param c
     *            the comparator to determine the order of the array.
     * @throws ClassCastException
     *             if the array contains elements that are not <i>mutually
     *             comparable</i> using the specified comparator.
     * @see Comparator
     */
    static public <K,V> void sort(K[] keys, V[] vals, Comparator<? super K> c) {
        final K[] keyAux = keys.clone();
        final V[] valueAux = vals.clone();
        mergeSort(keyAux, keys, valueAux, vals, 0, keys.length, 0, c);
    }

    private static final int INSERTIONSORT_THRESHOLD = 7;

    /**
     * Src is the source array that starts at index 0 Dest is the (possibly
     * larger) array destination with a possible offset low is the index in dest
     * to start sorting high is the end index in dest to end sorting off is the
     * offset to generate corresponding low, high in src c is a comparator
     */
    private static <K,V> void mergeSort(K[] keySrc, K[] keyDst, V[] valueSrc,
            V[] valueDst, int low, int high, int off, Comparator<? super K> c) {
        final int length = high - low;

        /*
         * Insertion sort on smallest arrays
         */
        if (length < INSERTIONSORT_THRESHOLD) {
            for (int i = low; i < high; i++)
                for (int j = i; j > low && (c.compare(keyDst[j - 1], keyDst[j]) > 0); j--) {
                    swap(keyDst, j, j - 1);
                    swap(valueDst, j, j - 1);
                }
            return;
        }

        /* Recursively sort halves of dest into src */
        final int destLow = low;
        final int destHigh = high;
        low += off;
        high += off;
        final int mid = (low + high) >>> 1;

        mergeSort(keyDst, keySrc, valueDst, valueSrc, low, mid, -off, c);
        mergeSort(keyDst, keySrc, valueDst, valueSrc, mid, high, -off, c);

        /* if the 2 sublists are already sorted, just copy from src to dest */
        if (c.compare(keySrc[mid - 1], keySrc[mid]) <= 0) {
            System.arraycopy(keySrc, low, keyDst, destLow, length);
            System.arraycopy(valueSrc, low, valueDst, destLow, length);
            return;
        }

        /* merge sorted halves (now in src) into dest */
        for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
            if (q >= high || p < mid && c.compare(keySrc[p], keySrc[q]) <= 0) {
                keyDst[i] = keySrc[p];
                valueDst[i] = valueSrc[p];
                p++;
            } else {
                keyDst[i] = keySrc[q];
                valueDst[i] = valueSrc[q];
                q++;
            }
        }
    }

    private static void swap(Object x[], int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

}
