package dk.brics.util.math;

import java.math.BigInteger;

/**
 * An exact rational number of arbitrary precision over the ring R, held as a BigInteger
 * numerator and denominator. The fraction is always reduced and its denominator positive, so
 * equal values have equal numerators and denominators, which equals and hashCode rely on.
 */
public class Rational<R> implements Field<Rational<R>> {

	private final BigInteger num;
	private final BigInteger den;

	/**
	 * Builds num/den in lowest terms with a positive denominator.
	 * @throws ArithmeticException if den is zero
	 */
	private Rational(BigInteger num, BigInteger den) {
		if (den.signum() == 0)
			throw new ArithmeticException("Division by zero");
		BigInteger g = num.gcd(den);
		if (den.signum() < 0)
			g = g.negate();
		this.num = num.divide(g);
		this.den = den.divide(g);
	}

	/** Returns the integer n. */
	public static Rational<IntegerRing> valueOf(int n) {
		return new Rational<IntegerRing>(BigInteger.valueOf(n), BigInteger.ONE);
	}

	/**
	 * Returns the fraction num/den.
	 * @throws ArithmeticException if den is zero
	 */
	public static Rational<IntegerRing> valueOf(int num, int den) {
		return new Rational<IntegerRing>(BigInteger.valueOf(num), BigInteger.valueOf(den));
	}

	/** Returns a new array holding the integers of a. */
	@SuppressWarnings("unchecked")
	public static Rational<IntegerRing>[] valueOf(int[] a) {
		Rational<IntegerRing>[] r = (Rational<IntegerRing>[]) new Rational[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = valueOf(a[i]);
		return r;
	}

	/** Returns a new matrix holding the integers of a, row by row. */
	@SuppressWarnings("unchecked")
	public static Rational<IntegerRing>[][] valueOf(int[][] a) {
		Rational<IntegerRing>[][] r = (Rational<IntegerRing>[][]) new Rational[a.length][];
		for (int i = 0; i < a.length; i++)
			r[i] = valueOf(a[i]);
		return r;
	}

	public Rational<R> zero() {
		return new Rational<R>(BigInteger.ZERO, BigInteger.ONE);
	}

	public Rational<R> one() {
		return new Rational<R>(BigInteger.ONE, BigInteger.ONE);
	}

	public boolean isPositive() {
		return num.signum() > 0;
	}

	public boolean isNegative() {
		return num.signum() < 0;
	}

	public boolean isOne() {
		return num.equals(BigInteger.ONE) && den.equals(BigInteger.ONE);
	}

	public Rational<R> add(Rational<R> other) {
		return new Rational<R>(num.multiply(other.den).add(other.num.multiply(den)), den.multiply(other.den));
	}

	public Rational<R> sub(Rational<R> other) {
		return new Rational<R>(num.multiply(other.den).subtract(other.num.multiply(den)), den.multiply(other.den));
	}

	public Rational<R> mul(Rational<R> other) {
		return new Rational<R>(num.multiply(other.num), den.multiply(other.den));
	}

	/**
	 * @throws ArithmeticException if other is zero
	 */
	public Rational<R> div(Rational<R> other) {
		return new Rational<R>(num.multiply(other.den), den.multiply(other.num));
	}

	public Rational<R> negate() {
		return new Rational<R>(num.negate(), den);
	}

	/** Compares by value; both denominators are positive, so cross-multiplying keeps the order. */
	public int compareTo(Rational<R> other) {
		return num.multiply(other.den).compareTo(other.num.multiply(den));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Rational))
			return false;
		Rational<?> r = (Rational<?>) o;
		return num.equals(r.num) && den.equals(r.den);
	}

	@Override
	public int hashCode() {
		return 31 * num.hashCode() + den.hashCode();
	}

	/** Returns "n" for an integer and "n/d" otherwise, e.g. "-3/2". */
	@Override
	public String toString() {
		if (den.equals(BigInteger.ONE))
			return num.toString();
		return num + "/" + den;
	}
}
