/*
 * Specialises UnaryValue to functions whose input and output have the same type. It provides
 * factories for boolean negation and integer negation. Each factory returns a value that is
 * recomputed whenever its source value reports a change.
 */
package dk.brics.util.dynamic;

/**
 * Dynamic value container for a unary expression, i.e. a function whose input
 * and output have the same type, applied to the value of the child. The
 * provided operators keep a <code>null</code> input as <code>null</code>.
 * 
 * 
 * 
 * @param <V>
 */
public class UnaryExpression<V> extends UnaryValue<V, V> {
	
	/**
	 * Default constructor of this class.
	 * 
	 * @param ivalue
	 *            used as input to the given <code>function</code>
	 * @param function
	 */
	public UnaryExpression(IValue<V> ivalue, Function<V, V> function) {
		super(ivalue, function);
	}
	
	/**
	 * Builds a new UnaryExpression using a boolean operator
	 * 
	 * @param ivalue
	 *            used as dynamic input to the created UnaryExpression
	 * @return new UnaryExpression with the operator
	 */
	public static UnaryExpression<Boolean> comp(IValue<Boolean> ivalue) {
		return new UnaryExpression<Boolean>(ivalue, new Function<Boolean, Boolean>() {
			@Override
			public Boolean getValue(Boolean input) {
				// A null input gives null output. Without this check, auto-unboxing null for the !
				// operator would throw NullPointerException.
				return input != null ? !input : null;
			}
		});
	}
	
	/**
	 * Builds a new UnaryExpression using an integer operator
	 * 
	 * @param ivalue
	 *            used as dynamic input to the created UnaryExpression
	 * @return new UnaryExpression with the operator
	 */
	public static UnaryExpression<Integer> neg(IValue<Integer> ivalue) {
		return new UnaryExpression<Integer>(ivalue, new Function<Integer, Integer>() {
			@Override
			public Integer getValue(Integer input) {
				// This uses the same null guard as comp. Negating Integer.MIN_VALUE wraps around
				// in int arithmetic and gives Integer.MIN_VALUE again.
				return input != null ? -input : null;
			}
		});
	}
}
