package dk.brics.util.dynamic;

public class BinaryExpression<V> extends BinaryValue<V, V, V> {

	public BinaryExpression(IValue<? extends V> ivalue1,
			IValue<? extends V> ivalue2, Function<V, V, V> function) {
		super(ivalue1, ivalue2, function);
	}

	/**
	 * Logical and of two values; null if either value is null.
	 */
	public static BinaryExpression<Boolean> and(IValue<Boolean> ivalue1,
			IValue<Boolean> ivalue2) {
		return new BinaryExpression<Boolean>(ivalue1, ivalue2,
				new Function<Boolean, Boolean, Boolean>() {
					@Override
					public Boolean getValue(Boolean a, Boolean b) {
						return (a != null && b != null) ? (a & b) : null;
					}
				});
	}

	/**
	 * Logical or of two values; null if either value is null.
	 */
	public static BinaryExpression<Boolean> or(IValue<Boolean> ivalue1,
			IValue<Boolean> ivalue2) {
		return new BinaryExpression<Boolean>(ivalue1, ivalue2,
				new Function<Boolean, Boolean, Boolean>() {
					@Override
					public Boolean getValue(Boolean a, Boolean b) {
						return (a != null && b != null) ? (a | b) : null;
					}
				});
	}

	/**
	 * Logical xor of two values; null if either value is null.
	 */
	public static BinaryExpression<Boolean> xor(IValue<Boolean> ivalue1,
			IValue<Boolean> ivalue2) {
		return new BinaryExpression<Boolean>(ivalue1, ivalue2,
				new Function<Boolean, Boolean, Boolean>() {
					@Override
					public Boolean getValue(Boolean a, Boolean b) {
						return (a != null && b != null) ? (a ^ b) : null;
					}
				});
	}
}
