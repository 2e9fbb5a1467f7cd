/*
 * Factory methods that wrap two integer values in a BinaryExpression with an arithmetic function.
 * Each function yields null when either operand is null, so a missing input becomes a missing
 * result.
 */
package dk.brics.util.dynamic;

public class IntegerBinaryExpression {

	public static BinaryExpression<Integer> add(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                // int addition wraps on overflow: 2147483647 + 1 gives -2147483648, not an error.
                return a != null && b != null ? a.intValue() + b.intValue() : null;
            }
        });
    }
    
	public static BinaryExpression<Integer> sub(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                // Subtraction wraps as well: -2147483648 - 1 gives 2147483647.
                return a != null && b != null ? a.intValue() - b.intValue() : null;
            }
        });
    }
    
	public static BinaryExpression<Integer> mul(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                // The product is computed in int, so large factors wrap; 65536 * 65536 gives 0.
                return a != null && b != null ? a.intValue() * b.intValue() : null;
            }
        });
    }
    
	public static BinaryExpression<Integer> div(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                // A zero divisor yields null instead of throwing ArithmeticException. Division
                // truncates toward zero, so -7 / 2 gives -3.
                return a != null && b != null && b != 0 ? a.intValue() / b.intValue() : null;
            }
        });
    }
    
	public static BinaryExpression<Integer> mod(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                // A zero divisor gives null. The remainder takes the dividend's sign, so -7 % 3
                // gives -1.
                return a != null && b != null && b != 0 ? a.intValue() % b.intValue() : null;
            }
        });
    }
    
	public static BinaryExpression<Integer> min(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                // Unlike the long version, a single null operand gives null here rather than the
                // other operand.
                return a != null && b != null ? Math.min(a.intValue() , b.intValue()) : null;
            }
        });
    }
    
	public static BinaryExpression<Integer> max(IValue<Integer> ivalue1, IValue<Integer> ivalue2) {
        return new BinaryExpression<Integer>(ivalue1, ivalue2, new BinaryValue.Function<Integer, Integer, Integer>() {

            public Integer getValue(Integer a, Integer b) {
                return a != null && b != null ? Math.max(a.intValue() , b.intValue()) : null;
            }
        });
    }
    
}
