package dk.brics.util.collection;

import java.util.Collection;

/**
 * Set using abstract equalitor (equivalence relation).
 * 
 */
public class EqualitySet<E> extends ArraySet<E> {
	/** Generated serial version UID. */
	private static final long serialVersionUID = 4244507706438631587L;

	/** The used equalitor. */
	protected final Equalitor equalitor;

	/**
	 * Constructs a new, empty set using the default Equalitor.
	 */
	public EqualitySet() {
		this.equalitor = DefaultEqualitor.INSTANCE;
	}

	/**
	 * Creates a new set from some previous set, and uses the default Equalitor.
	 * 
	 * @param c Current set.
	 */
	public EqualitySet(Collection<? extends E> c) {
		this(c, DefaultEqualitor.INSTANCE);
	}

	/**
	 * Creates a new set from some previous set, and inherits the equalitor.
	 * 
	 * @param c Current set.
	 */
	public EqualitySet(EqualitySet<? extends E> c) {
		this(c, c.getEqualitor());
	}

	/**
	 * Creates an empty set with some equalitor.
	 * 
	 * @param equalitor The equalitor to use.
	 */
	public EqualitySet(Equalitor equalitor) {
		if (equalitor == null)
			throw new IllegalArgumentException("No Equalitor provided.");
		this.equalitor = equalitor;
	}

	/**
	 * Creates a new set containing the given elements, using some equalitor.
	 * 
	 * @param c The collection whose elements are to be placed into this set.
	 * @param equalitor The equalitor to use.
	 */
	public EqualitySet(Collection<? extends E> c, Equalitor equalitor) {
		if (equalitor == null)
			throw new IllegalArgumentException("No Equalitor provided.");
		this.equalitor = equalitor;
		this.addAll(c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EqualitySet<E> clone() {
		return (EqualitySet<E>) super.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Equalitor getEqualitor() {
		return equalitor;
	}
}
