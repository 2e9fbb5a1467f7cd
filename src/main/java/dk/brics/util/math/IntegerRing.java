package dk.brics.util.math;

/**
 * The ring of integers, used as the type argument of a Rational whose numerator and denominator
 * are integers. It has no members of its own.
 */
public class IntegerRing {
}
