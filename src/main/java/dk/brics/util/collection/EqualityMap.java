package dk.brics.util.collection;

import java.util.Map;

/**
 * A map for small object sets. This is the Equalitor version of the ArrayMap.
 * 
 * @param <K> Keys in the map.
 * @param <V> Values in the map.
 */
public class EqualityMap<K, V> extends ArrayMap<K, V> {

	/** The used equalitor. */
	protected final Equalitor equalitor;

	/**
	 * Constructs a new, empty map using the default Equalitor.
	 */
	public EqualityMap() {
		this.equalitor = DefaultEqualitor.INSTANCE;
	}

	/**
	 * Creates a new map from some previous map, and uses the default Equalitor.
	 * 
	 * @param m Current map.
	 */
	public EqualityMap(Map<? extends K, ? extends V> m) {
		this(m, DefaultEqualitor.INSTANCE);
	}

	/**
	 * Creates an empty map with some equalitor.
	 * 
	 * @param equalitor The equalitor to use.
	 */
	public EqualityMap(Equalitor equalitor) {
		if (equalitor == null)
			throw new IllegalArgumentException("No Equalitor provided.");
		this.equalitor = equalitor;
	}

	/**
	 * Creates a new map from some previous map, using some equalitor.
	 * 
	 * @param m Current map.
	 * @param equalitor The equalitor to use.
	 */
	public EqualityMap(Map<? extends K, ? extends V> m, Equalitor equalitor) {
		if (equalitor == null)
			throw new IllegalArgumentException("No Equalitor provided.");
		this.equalitor = equalitor;
		this.putAll(m);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EqualityMap<K, V> clone() {
		return (EqualityMap<K, V>) super.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Equalitor getEqualitor() {
		return equalitor;
	}

}
