package dk.brics.util.math;

/**
 * An ordered field whose elements are immutable values; the operations return new elements and
 * compareTo follows the field's order. Simplex computes over such a field.
 */
public interface Field<F extends Field<F>> extends Comparable<F> {

	/** The additive identity. */
	public F zero();

	/** The multiplicative identity. */
	public F one();

	/** Tells whether this element is greater than zero. */
	public boolean isPositive();

	/** Tells whether this element is less than zero. */
	public boolean isNegative();

	/** Tells whether this element equals one. */
	public boolean isOne();

	public F add(F other);

	public F sub(F other);

	public F mul(F other);

	/**
	 * Returns this element divided by the other.
	 * @throws ArithmeticException if the other element is zero
	 */
	public F div(F other);

	public F negate();
}
