/*
 * Keeps, for every key, a list of every state it has held. Each put appends Some(value) and each
 * remove appends None, so no key is ever deleted from the backing map. Lookups read only the last
 * state, so a key whose last state is None acts as absent. getHistory exposes the full list for a
 * key. The size field counts keys whose last state holds a value, and only put and remove change
 * it.
 */
package dk.brics.util.collection;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A historic map represents the current state based on a historic log of the
 * changes performed. All past values can be retrieved. At any point in time,
 * the current mapping found in the latest stages of the map.
 * 
 * @param <K> The type of the key
 * @param <V> The type of the value
 */
public class HistoricMap<K, V> extends AbstractMap<K, V> implements Map<K, V> {
	private final Map<K, LinkedList<Option<V>>> map;
	/**
	 * Kept separately because the backing map's own size also counts keys whose latest state is
	 * None.
	 */
	private int                                 size;

	/**
	 * Create a new historic map.
	 */
	public HistoricMap() {
		this.map  = CollectionUtil.newMap();
		this.size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		if (size == 0)
			return true;

		return false;
	}

	@Override
	public boolean containsKey(final Object key) {
		final LinkedList<Option<V>> history = map.get(key);
		// A key counts only when its latest state is not None; earlier states play no part.
		if (history != null && !history.getLast().equals(Option.<V>None()))
			return true;

		return false;
	}

	@Override
	public boolean containsValue(final Object value) {
		for (final LinkedList<Option<V>> history : map.values()) {
			final Option<V> option = history.getLast();
			if (option.isSome() && CollectionUtil.equals(option.getValue(), value))
				return true;
		}

		return false;
	}

	@Override
	public V get(final Object key) {
		final LinkedList<Option<V>> history = map.get(key);
		if (history == null)
			return null;

		final Option<V> last = history.getLast();
		if (last.isSome())
			return last.getValue();

		return null;
	}

	@Override
	public V put(final K key, final V value) {
		LinkedList<Option<V>> history = map.get(key);
		if (history == null) {
			history = new LinkedList<>();
			history.add(new Option.Some<V>(value));
			map.put(key, history);
			size++;

			return null;
		}
		else {
			// The previous state decides the size. Replacing a value leaves size unchanged and
			// returns the old value. Putting after a remove revives the key, so size grows by one
			// and null is returned.
			final Option<V> last = history.getLast();
			history.add(new Option.Some<>(value));

			if (last.isSome())
				return last.getValue();

			size++;
			return null;
		}
	}

	@Override
	public V remove(final Object key) {
		final LinkedList<Option<V>> history = map.get(key);
		if (history == null)
			return null;

		final Option<V> last = history.getLast();
		// None is appended even when the last state is already None, so a repeated remove still
		// adds to the history while size falls only once.
		history.add(Option.<V>None());

		if (last.isSome()) {
			size--;

			return last.getValue();
		}

		return null;
	}

	@Override
	public void putAll(final Map<? extends K, ? extends V> m) {
		for (final Entry<? extends K, ? extends V> entry: m.entrySet())
			put(entry.getKey(), entry.getValue());
	}

	@Override
	public void clear() {
		// Appends None to every history instead of emptying the map, so getHistory still returns
		// the old values. remove only adds to the lists, so iterating keySet is not disturbed.
		for (final K key: map.keySet())
			remove(key);
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return new AbstractSet<Map.Entry<K, V>>() {
			@Override
			public Iterator<Entry<K, V>> iterator() {
				return new Iterator<Entry<K, V>>() {
					private final Iterator<Entry<K, LinkedList<Option<V>>>> iterator;
					private Map.Entry<K, LinkedList<Option<V>>> entry;
					// The entry next() last returned, until remove() removes it.
					private Map.Entry<K, LinkedList<Option<V>>> lastEntry;

					{
						iterator = map.entrySet().iterator();
						entry = null;
					}

					// Advances to the next key whose latest state holds a value.
					private void ensureNext() {
						if (entry == null) {
							// Skips keys whose latest state is None, so the entry set shows only
							// keys that currently hold a value, matching size.
							while (iterator.hasNext()) {
								entry = iterator.next();
								final Option<V> last = entry.getValue().getLast();
								if (last.isSome())
									return;
							}
							entry = null;
						}
					}

					@Override
					public boolean hasNext() {
						ensureNext();

						if (entry != null)
							return true;
						return false;
					}

					@Override
					public Entry<K, V> next() {
						ensureNext();
						if (entry == null)
							throw new NoSuchElementException();

						final Map.Entry<K, LinkedList<Option<V>>> thisEntry = entry;
						lastEntry = entry;
						entry = null;

						return new Entry<K, V>() {
							@Override
							public K getKey() {
								return thisEntry.getKey();
							}

							@Override
							public V getValue() {
								return thisEntry.getValue().getLast().getValue();
							}

							@Override
							public V setValue(final V value) {
								final V oldValue = thisEntry.getValue().getLast().getValue();
								// Appends a new Some state, so the replaced value stays in the
								// history.
								thisEntry.getValue().add(new Option.Some<>(value));

								return oldValue;
							}

							@Override
							public boolean equals(final Object o) {
								return o instanceof Map.Entry && CollectionUtil.equals(getKey(), ((Map.Entry<?, ?>) o).getKey())
										&& CollectionUtil.equals(getValue(), ((Map.Entry<?, ?>) o).getValue());
							}

							@Override
							public int hashCode() {
								return (getKey() == null ? 0 : getKey().hashCode()) ^ (getValue() == null ? 0 : getValue().hashCode());
							}
						};
					}

					@Override
					public void remove() {
						if (lastEntry == null)
							throw new IllegalStateException();

						HistoricMap.this.remove(lastEntry.getKey());
						lastEntry = null;
					}
				};
			}

			@Override
			public int size() {
				return size;
			}
		};
	}

	/**
	 * Get the history of a key for this map.
	 * 
	 * @param key The requested key
	 * @return The history for this key
	 */
	public List<? extends Option<V>> getHistory(final Object key) {
		// An unknown key gives an empty list; a known key gives the backing list itself, so later
		// changes to the map show up in it.
		final LinkedList<Option<V>> history = map.get(key);
		if (history == null)
			return Collections.emptyList();

		return history;
	}
}
