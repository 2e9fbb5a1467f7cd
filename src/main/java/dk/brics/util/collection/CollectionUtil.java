/*
 * Central factory for maps and sets. The static newMap/newSet families forward to whichever
 * MapStrategy and SetStrategy sit in two static fields, so callers pick a container kind (plain,
 * insertion-ordered, deterministic) while the installed strategy picks the concrete class.
 * Strategies are swapped for the whole process through the setters and affect only containers
 * created afterwards. Also provides set algebra that fills either a fresh or a caller-given set,
 * null-tolerant equality, overflow-free int comparison and min/max helpers.
 */
package dk.brics.util.collection;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {
	/**
	 * Three container kinds, each with an empty variant and a variant that starts with every entry
	 * of m.
	 */
	public interface MapStrategy {
		public <K, V> Map<K, V> newMap();

		public <K, V> Map<K, V> newMap(Map<K, V> m);

		public <K, V> Map<K, V> newInsertOrderMap();

		public <K, V> Map<K, V> newInsertOrderMap(Map<K, V> m);

		public <K, V> Map<K, V> newDeterministicMap();

		public <K, V> Map<K, V> newDeterministicMap(Map<K, V> m);
	}

	/**
	 * Only newMap yields a HashMap with unspecified iteration order; the insert-order and
	 * deterministic kinds are both LinkedHashMap, so "deterministic" here means insertion order.
	 */
	public static final MapStrategy DEFAULT_MAP_STRATEGY = new MapStrategy() {
		@Override
		public <K, V> Map<K, V> newMap() {
			return new HashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newMap(Map<K, V> m) {
			return new HashMap<K, V>(m);
		}

		@Override
		public <K, V> Map<K, V> newInsertOrderMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newInsertOrderMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}

		@Override
		public <K, V> Map<K, V> newDeterministicMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newDeterministicMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}
	};

	/**
	 * Every kind becomes a LinkedHashMap, so even plain maps iterate in insertion order and runs
	 * become repeatable.
	 */
	public static final MapStrategy DEBUG_MAP_STRATEGY = new MapStrategy() {
		@Override
		public <K, V> Map<K, V> newMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}

		@Override
		public <K, V> Map<K, V> newInsertOrderMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newInsertOrderMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}

		@Override
		public <K, V> Map<K, V> newDeterministicMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newDeterministicMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}
	};

	/**
	 * Only the plain kind switches to ArrayMap; the ordered kinds stay LinkedHashMap.
	 */
	public static final MapStrategy ARRAY_MAP_STRATEGY = new MapStrategy() {
		@Override
		public <K, V> Map<K, V> newMap() {
			return new ArrayMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newMap(Map<K, V> m) {
			return new ArrayMap<K, V>(m);
		}

		@Override
		public <K, V> Map<K, V> newInsertOrderMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newInsertOrderMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}

		@Override
		public <K, V> Map<K, V> newDeterministicMap() {
			return new LinkedHashMap<K, V>();
		}

		@Override
		public <K, V> Map<K, V> newDeterministicMap(Map<K, V> m) {
			return new LinkedHashMap<K, V>(m);
		}
	};

	/**
	 * Mirrors MapStrategy for sets, with the same three kinds and copy variants.
	 */
	public interface SetStrategy {
		public <E> Set<E> newSet();

		public <E> Set<E> newSet(Collection<? extends E> c);

		public <E> Set<E> newInsertOrderSet();

		public <E> Set<E> newInsertOrderSet(Collection<? extends E> c);

		public <E> Set<E> newDeterministicSet();

		public <E> Set<E> newDeterministicSet(Collection<? extends E> c);
	}

	/**
	 * Plain sets are HashSet; insert-order and deterministic sets are both LinkedHashSet.
	 */
	public static final SetStrategy DEFAULT_SET_STRATEGY = new SetStrategy() {
		@Override
		public <E> Set<E> newSet() {
			return new HashSet<E>();
		}

		@Override
		public <E> Set<E> newSet(Collection<? extends E> c) {
			return new HashSet<E>(c);
		}

		@Override
		public <E> Set<E> newInsertOrderSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newInsertOrderSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}

		@Override
		public <E> Set<E> newDeterministicSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newDeterministicSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}
	};

	/**
	 * All kinds are LinkedHashSet, making plain-set iteration order match insertion order.
	 */
	public static final SetStrategy DEBUG_SET_STRATEGY = new SetStrategy() {
		@Override
		public <E> Set<E> newSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}

		@Override
		public <E> Set<E> newInsertOrderSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newInsertOrderSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}

		@Override
		public <E> Set<E> newDeterministicSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newDeterministicSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}
	};

	/**
	 * Plain sets become ArraySet; the ordered kinds keep LinkedHashSet.
	 */
	public static class ArraySetStrategy implements SetStrategy {
		/**
		 * Used only by the empty newSet; the copying newSet ignores it.
		 */
		private final int initialSize;

		public ArraySetStrategy() {
			this(10);
		}

		public ArraySetStrategy(int initialSize) {
			this.initialSize = initialSize;
		}

		@Override
		public <E> Set<E> newSet() {
			return new ArraySet<E>(initialSize);
		}

		@Override
		public <E> Set<E> newSet(Collection<? extends E> c) {
			return new ArraySet<E>(c);
		}

		@Override
		public <E> Set<E> newInsertOrderSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newInsertOrderSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}

		@Override
		public <E> Set<E> newDeterministicSet() {
			return new LinkedHashSet<E>();
		}

		@Override
		public <E> Set<E> newDeterministicSet(Collection<? extends E> c) {
			return new LinkedHashSet<E>(c);
		}
	}

	/**
	 * Shared by every caller; replacing it does not change the class of maps already created.
	 */
	private static MapStrategy mapStrategy = DEFAULT_MAP_STRATEGY;

	private static SetStrategy setStrategy = DEFAULT_SET_STRATEGY;

	/**
	 * Null is rejected here so the factory methods below can dereference the field without checks.
	 */
	public static void setMapStrategy(MapStrategy Value) {
		if (Value == null)
			throw new IllegalArgumentException("Map strategy must be non-null.");
		mapStrategy = Value;
	}

	public static void setSetStrategy(SetStrategy Value) {
		if (Value == null)
			throw new IllegalArgumentException("Set strategy must be non-null.");
		setStrategy = Value;
	}

	/**
	 * Both setters receive non-null constants, so neither throws.
	 */
	public static void setDefaultStrategies() {
		setSetStrategy(DEFAULT_SET_STRATEGY);
		setMapStrategy(DEFAULT_MAP_STRATEGY);
	}

	public static void setDebugStrategies() {
		setSetStrategy(DEBUG_SET_STRATEGY);
		setMapStrategy(DEBUG_MAP_STRATEGY);
	}

	public static <K, V> Map<K, V> newMap() {
		return mapStrategy.newMap();
	}

	public static <K, V> Map<K, V> newMap(Map<K, V> m) {
		return mapStrategy.newMap(m);
	}

	public static <K, V> Map<K, V> newInsertOrderMap() {
		return mapStrategy.newInsertOrderMap();
	}

	public static <K, V> Map<K, V> newInsertOrderMap(Map<K, V> m) {
		return mapStrategy.newInsertOrderMap(m);
	}

	public static <K, V> Map<K, V> newDeterministicMap() {
		return mapStrategy.newDeterministicMap();
	}

	public static <K, V> Map<K, V> newDeterministicMap(Map<K, V> m) {
		return mapStrategy.newDeterministicMap(m);
	}

	/**
	 * Bypasses the map strategy: always a HistoricMap regardless of the installed strategy.
	 */
	public static <K, V> HistoricMap<K, V> newHistoricMap() {
		return new HistoricMap<K, V>();
	}

	public static <E> Set<E> newSet() {
		return setStrategy.newSet();
	}

	public static <E> Set<E> newSet(Collection<? extends E> c) {
		return setStrategy.newSet(c);
	}

	public static <E> Set<E> newInsertOrderSet() {
		return setStrategy.newInsertOrderSet();
	}

	public static <E> Set<E> newInsertOrderSet(Collection<? extends E> c) {
		return setStrategy.newInsertOrderSet(c);
	}

	public static <E> Set<E> newDeterministicSet() {
		return setStrategy.newDeterministicSet();
	}

	public static <E> Set<E> newDeterministicSet(Collection<? extends E> c) {
		return setStrategy.newDeterministicSet(c);
	}

	/**
	 * The result's class comes from the current set strategy; for a=[1,2,3,3] and b=[2,3,4] the
	 * result is {2,3}, duplicates collapsed.
	 */
	public static <E> Set<E> intersect(Collection<? extends E> a, Collection<? extends E> b) {
		Set<E> intersect = newSet();
		intersect(intersect, a, b);
		return intersect;
	}

	/**
	 * The target is not cleared: retainAll also drops its earlier elements that are absent from b,
	 * so the result is (old ∪ a) ∩ b.
	 */
	public static <E> void intersect(Set<E> intersect, Collection<? extends E> a, Collection<? extends E> b) {
		intersect.addAll(a);
		intersect.retainAll(b);
	}

	public static <E> Set<E> union(Collection<? extends E> a, Collection<? extends E> b) {
		Set<E> union = newSet();
		union(union, a, b);
		return union;
	}

	/**
	 * The target is not cleared, so the result is old ∪ a ∪ b.
	 */
	public static <E> void union(Set<E> union, Collection<? extends E> a, Collection<? extends E> b) {
		union.addAll(a);
		union.addAll(b);
	}

	/**
	 * For a=[1,2,3] and b=[2] the result is {1,3}.
	 */
	public static <E> Set<E> minus(Collection<? extends E> a, Collection<? extends E> b) {
		Set<E> minus = newSet();
		minus(minus, a, b);
		return minus;
	}

	/**
	 * The target is not cleared, so the result is (old ∪ a) minus b.
	 */
	public static <E> void minus(Set<E> minus, Collection<? extends E> a, Collection<? extends E> b) {
		minus.addAll(a);
		minus.removeAll(b);
	}

	/**
	 * Two nulls are equal; otherwise a's equals decides, so the order of arguments matters for an
	 * asymmetric equals.
	 */
	public static boolean equals(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	/**
	 * Exact negation of equals, including the null cases.
	 */
	public static boolean notEquals(Object a, Object b) {
		return (a == null) ? (b != null) : !a.equals(b);
	}

	/**
	 * Compares directly instead of subtracting, so extreme inputs such as Integer.MIN_VALUE and 1
	 * cannot overflow into the wrong sign.
	 */
	public static int compare(int a, int b) {
		if (a < b)
			return -1;
		else if (a > b)
			return 1;
		else
			return 0;
	}

	/**
	 * The first element seeds the minimum and only a strictly smaller one replaces it, so among
	 * ties the earliest wins; an empty iterable returns defaultValue.
	 */
	public static <E extends Comparable<E>> E min(Iterable<? extends E> collection, E defaultValue) {
		Iterator<? extends E> itr = collection.iterator();
		if (itr.hasNext()) {
			E minimum = itr.next();
			while (itr.hasNext()) {
				E current = itr.next();
				if (current.compareTo(minimum) < 0)
					minimum = current;
			}
			return minimum;
		} else
			return defaultValue;
	}

	/**
	 * Only a strictly greater element replaces the running maximum, so among ties the earliest
	 * wins; an empty iterable returns defaultValue.
	 */
	public static <E extends Comparable<E>> E max(Iterable<? extends E> collection, E defaultValue) {
		Iterator<? extends E> itr = collection.iterator();
		if (itr.hasNext()) {
			E maximum = itr.next();
			while (itr.hasNext()) {
				E current = itr.next();
				if (current.compareTo(maximum) > 0)
					maximum = current;
			}
			return maximum;
		} else
			return defaultValue;
	}

	/**
	 * On a tie obj1 is returned; obj1 must be non-null since its compareTo is called.
	 */
	public static <E extends Comparable<E>> E min(E obj1, E obj2) {
		return (obj1.compareTo(obj2) <= 0) ? obj1 : obj2;
	}

	/**
	 * On a tie obj1 is returned, matching the two-argument min.
	 */
	public static <E extends Comparable<E>> E max(E obj1, E obj2) {
		return (obj1.compareTo(obj2) >= 0) ? obj1 : obj2;
	}
}
