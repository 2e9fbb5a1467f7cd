/*
 * Factory methods that wrap two long values in a BinaryExpression with an arithmetic function. The
 * arithmetic functions yield null when either operand is null, while min and max fall back to
 * whichever operand is present.
 */
package dk.brics.util.dynamic;

public class LongBinaryExpression {
    
	public static BinaryExpression<Long> add(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                return a != null && b != null ? a.longValue() + b.longValue() : null;
            }
        });
    }
	
    public static BinaryExpression<Long> sub(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                return a != null && b != null ? a.longValue() - b.longValue() : null;
            }
        });
    }
    
    public static BinaryExpression<Long> mul(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                // long multiplication wraps silently on overflow; Long.MAX_VALUE * 2 gives -2.
                return a != null && b != null ? a.longValue() * b.longValue() : null;
            }
        });
    }
    
    public static BinaryExpression<Long> div(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                // A zero divisor yields null rather than throwing. b != 0 unboxes b, so it must
                // follow the null check to avoid a NullPointerException.
                return a != null && b != null && b != 0 ? a.longValue() / b.longValue() : null;
            }
        });
    }
    
    public static BinaryExpression<Long> mod(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                // The remainder keeps the dividend's sign, so -7 % 3 gives -1; a zero divisor
                // gives null.
                return a != null && b != null && b != 0 ? a.longValue() % b.longValue() : null;
            }
        });
    }
    
    public static BinaryExpression<Long> min(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                // With one operand null the other is returned, so min(null, 5) gives 5. When both
                // are null, b is returned, giving null.
                return a != null && b != null ? Long.valueOf(Math.min(a.longValue(), b.longValue())) : 
                	((a!=null)?a:b);
            }
        });
    }
    
    public static BinaryExpression<Long> max(IValue<Long> ivalue1, IValue<Long> ivalue2) {
        return new BinaryExpression<Long>(ivalue1, ivalue2, new BinaryValue.Function<Long, Long, Long>() {

            public Long getValue(Long a, Long b) {
                // Uses the same fallback as min: max(3, null) gives 3, so a missing input does not
                // hide the other value.
                return a != null && b != null ? Long.valueOf(Math.max(a.longValue(), b.longValue())) : 
                	((a!=null)?a:b);
            }
        });
    }
    
}
