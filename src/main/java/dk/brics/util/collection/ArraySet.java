package dk.brics.util.collection;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A Set backed by an array kept sorted by hash code, the set twin of
 * {@link ArrayMap}. Operations are performed by binary search, so they are
 * logarithmic in runtime rather than constant.
 * <p>
 * This class is unsynchronized.
 */
public class ArraySet<E> extends AbstractSet<E> implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Method used by this ArraySet to compare elements. May be overridden
     * in subclasses for a different equality.
     */
    protected Equalitor getEqualitor() {
        return DefaultEqualitor.INSTANCE;
    }

    /** The number of times this set has been structurally modified */
    protected transient int modCount = 0;

    /** The elements */
    private E[] elementData;

    /** The number of elements in the array. */
    private int size;

    /**
     * Constructs an empty ArraySet with an initial capacity of ten.
     */
    public ArraySet() {
        this(10);
    }

    /**
     * Constructs an empty ArraySet with the specified initial capacity.
     * 
     * @throws IllegalArgumentException
     *             if the specified initial capacity is negative
     */
    public ArraySet(int initialCapacity) {
        super();
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "+ initialCapacity);
        this.elementData = (E[]) new Object[initialCapacity];
    }

    /**
     * Constructs a set containing the elements of the given collection.
     */
    public ArraySet(Collection<? extends E> c) {
        this(c.size());
        addAll(c);
    }

    /**
     * Clones this set, resulting in an ArraySet with capacity equal to the size.
     */
    public ArraySet<E> clone() {
        try {
            ArraySet<E> v = (ArraySet<E>) super.clone();
            v.elementData = Arrays.copyOf(elementData, size);
            v.modCount = 0;
            return v;
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    public boolean add(E e) {
        int index = binarySearch(e);
        if (index >= 0)
            return false;
        index = -(index + 1); // Insertion point
        modCount++;
        if (size == elementData.length)
            elementData = Arrays.copyOf(elementData, (size * 3) / 2 + 1);
        System.arraycopy(elementData, index, elementData, index + 1, size - index);
        elementData[index] = e;
        size++;
        return true;
    }

    public boolean contains(Object o) {
        return binarySearch(o) >= 0;
    }

    public boolean remove(Object o) {
        final int index = binarySearch(o);
        if (index < 0)
            return false;
        remove(index);
        return true;
    }

    private void remove(int index) {
        modCount++;
        final int numMoved = size - index - 1;
        if (numMoved > 0)
            System.arraycopy(elementData, index + 1, elementData, index, numMoved);
        elementData[--size] = null; // Let gc do its work
    }

    public void clear() {
        modCount++;
        Arrays.fill(elementData, null);
        size = 0;
    }

    public int size() {
        return size;
    }

    /**
     * Returns negative number if not found.
     */
    private int binarySearch(Object o) {
        return ArrayUtil.binarySearch(elementData, size, getEqualitor(), o);
    }

    public Iterator<E> iterator() {
        return new Iterator<E>() {
            /** Index of element to be returned by subsequent call to next. */
            int cursor = 0;
            /** Index of element returned by most recent call to next, or -1. */
            int lastRet = -1;
            int expectedModCount = modCount;

            public boolean hasNext() {
                return cursor != size;
            }

            public E next() {
                checkForComodification();
                if (cursor >= size)
                    throw new NoSuchElementException();
                lastRet = cursor++;
                return elementData[lastRet];
            }

            public void remove() {
                if (lastRet == -1)
                    throw new IllegalStateException();
                checkForComodification();
                ArraySet.this.remove(lastRet);
                cursor = lastRet;
                lastRet = -1;
                expectedModCount = modCount;
            }

            final void checkForComodification() {
                if (modCount != expectedModCount)
                    throw new ConcurrentModificationException();
            }
        };
    }
}
