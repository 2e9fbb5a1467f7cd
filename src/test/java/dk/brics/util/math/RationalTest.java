package dk.brics.util.math;

import org.junit.Assert;
import org.junit.Test;

public class RationalTest {

	/**
	 * Values are kept reduced with a positive denominator, after construction and after
	 * arithmetic, so equal values are equal, hash alike and print alike.
	 */
	@Test
	public void reducedWithPositiveDenominator() {
		Rational<IntegerRing> r = Rational.valueOf(6, -4);
		Assert.assertEquals("-3/2", r.toString());
		Assert.assertEquals(Rational.valueOf(-3, 2), r);
		Assert.assertEquals(Rational.valueOf(-3, 2).hashCode(), r.hashCode());
		Assert.assertTrue(r.isNegative());
		Assert.assertEquals("0", Rational.valueOf(0, -5).toString());
		Assert.assertEquals(Rational.valueOf(0), Rational.valueOf(0, -5));
		Assert.assertTrue(Rational.valueOf(-7, -7).isOne());
		Assert.assertEquals("1/2", Rational.valueOf(1, 6).add(Rational.valueOf(1, 3)).toString());
		Assert.assertEquals("-2", Rational.valueOf(1, 2).div(Rational.valueOf(-1, 4)).toString());
		Assert.assertTrue(Rational.valueOf(1, 2).sub(Rational.valueOf(1, 2)).mul(r).equals(r.zero()));
	}

	/**
	 * compareTo orders by value, including fractions given with a negative denominator, and
	 * stays exact past the range of long.
	 */
	@Test
	public void compare() {
		Assert.assertTrue(Rational.valueOf(1, -2).compareTo(Rational.valueOf(-1, 3)) < 0);
		Assert.assertTrue(Rational.valueOf(-1, 3).compareTo(Rational.valueOf(1, -2)) > 0);
		Assert.assertEquals(0, Rational.valueOf(2, 4).compareTo(Rational.valueOf(1, 2)));
		Rational<IntegerRing> big = Rational.valueOf(Integer.MAX_VALUE, 3);
		big = big.mul(big).mul(big);
		Rational<IntegerRing> bigger = big.add(big.one());
		Assert.assertTrue(bigger.compareTo(big) > 0);
		Assert.assertTrue(bigger.sub(big).isOne());
	}

	@Test
	public void divisionByZero() {
		Assert.assertThrows(ArithmeticException.class, () -> Rational.valueOf(1, 0));
		Assert.assertThrows(ArithmeticException.class, () -> Rational.valueOf(1).div(Rational.valueOf(0, 3)));
	}
}
