/*
 * Tests values derived from DynamicValue sources: unary and binary functions, a conditional
 * choice, and integer, long and boolean operators. Every derived value is read again after each
 * change to a source, which shows that it follows the change at once. A null source or a failing
 * operation, such as division by zero, gives a null result instead of an exception. The sources
 * and functions of an expression can be replaced later, and a conditional value falls back to its
 * default.
 */
package dk.brics.util.dynamic;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

public class DerivedValueTest {

    @Test
    public void derivedValuesFollowTheirSources() {
        DynamicValue<Integer> a = new DynamicValue<Integer>(6), b = new DynamicValue<Integer>(3);
        DynamicValue<Boolean> flag = new DynamicValue<Boolean>(true);
        // The lambdas map a null input to null themselves, so these two stay null when a source
        // becomes null.
        UnaryValue<Integer, String> text = new UnaryValue<Integer, String>(a, i -> i == null ? null : "#" + i);
        BinaryValue<Integer, Integer, Integer> sum = new BinaryValue<Integer, Integer, Integer>(a, b,
                (x, y) -> x == null || y == null ? null : x + y);
        ConditionalValue<Integer> pick = new ConditionalValue<Integer>(flag, a, b);
        UnaryExpression<Boolean> not = UnaryExpression.comp(flag);
        // and combines flag with its own negation, so it is false whenever flag is not null.
        BinaryExpression<Boolean> and = BinaryExpression.and(flag, not);
        BinaryExpression<Integer> quotient = IntegerBinaryExpression.div(a, b);
        // 4000000000 times 2 is 8000000000, which is more than an int can hold;
        // LongBinaryExpression keeps the full product.
        BinaryExpression<Long> product = LongBinaryExpression.mul(new DynamicValue<Long>(4000000000L), new DynamicValue<Long>(2L));
        // With a=6 and b=3: "#6", 6+3=9, pick takes a because flag is true, not is false, and is
        // false, 6/3=2, and the long product.
        Assert.assertEquals(Arrays.asList("#6", 9, 6, false, false, 2, 8000000000L),
                Arrays.asList(text.getValue(), sum.getValue(), pick.getValue(), not.getValue(), and.getValue(),
                        quotient.getValue(), product.getValue()));
        AtomicInteger andCalls = new AtomicInteger();
        // A callback returns true to stay registered; this one counts how often the value of and
        // changes.
        and.addCallback(() -> andCalls.incrementAndGet() > 0, CallbackFrequency.IMMEDIATE);
        a.setValue(8);
        b.setValue(0);
        flag.setValue(false);
        // Now a=8, b=0 and flag=false: "#8", 8+0=8, pick takes b which is 0, not is true, and is
        // false && true = false, and 8/0 gives null instead of throwing.
        Assert.assertEquals(Arrays.asList("#8", 8, 0, true, false, null),
                Arrays.asList(text.getValue(), sum.getValue(), pick.getValue(), not.getValue(), and.getValue(),
                        quotient.getValue()));
        // and stayed false throughout, so its callback never ran.
        Assert.assertEquals(0, andCalls.get());
        // Clearing a source and the flag makes every value that depends on them null, including
        // the negation of a null flag.
        a.setValue(null);
        flag.setValue(null);
        Assert.assertEquals(Arrays.asList(null, null, null, null, null),
                Arrays.asList(text.getValue(), sum.getValue(), not.getValue(), and.getValue(), quotient.getValue()));
    }

    @Test
    public void operators() {
        DynamicValue<Integer> i = new DynamicValue<Integer>(7), j = new DynamicValue<Integer>(-2);
        // Each expression reads i and j live, so the same list is printed again after each change
        // to j.
        List<IValue<Integer>> ints = Arrays.<IValue<Integer>>asList(IntegerBinaryExpression.add(i, j),
                IntegerBinaryExpression.sub(i, j), IntegerBinaryExpression.mul(i, j), IntegerBinaryExpression.div(i, j),
                IntegerBinaryExpression.mod(i, j), IntegerBinaryExpression.min(i, j), IntegerBinaryExpression.max(i, j),
                UnaryExpression.neg(j));
        // With 7 and -2: 5, 9, -14, then -3 because division truncates toward zero, 1 because the
        // remainder takes the sign of 7, min -2, max 7, neg 2.
        Assert.assertEquals("[5, 9, -14, -3, 1, -2, 7, 2]", ints.toString());
        j.setValue(0);
        // With j=0, division and remainder give null, while the other results are worked out as
        // usual: 7, 7, 0, 0, 7 and neg 0.
        Assert.assertEquals("[7, 7, 0, null, null, 0, 7, 0]", ints.toString());
        j.setValue(null);
        Assert.assertEquals("[null, null, null, null, null, null, null, null]", ints.toString());

        DynamicValue<Long> k = new DynamicValue<Long>(3000000000L), l = new DynamicValue<Long>(-2L);
        List<IValue<Long>> longs = Arrays.<IValue<Long>>asList(LongBinaryExpression.add(k, l),
                LongBinaryExpression.sub(k, l), LongBinaryExpression.mul(k, l), LongBinaryExpression.div(k, l),
                LongBinaryExpression.mod(k, l), LongBinaryExpression.min(k, l), LongBinaryExpression.max(k, l));
        // 3000000000 does not fit in an int: 3000000000/-2 = -1500000000 with remainder 0, and the
        // product is -6000000000.
        Assert.assertEquals("[2999999998, 3000000002, -6000000000, -1500000000, 0, -2, 3000000000]", longs.toString());
        l.setValue(0L);
        Assert.assertEquals("[3000000000, 3000000000, 0, null, null, 0, 3000000000]", longs.toString());
        l.setValue(null);
        Assert.assertEquals("[null, null, null, null, null]", longs.subList(0, 5).toString());

        DynamicValue<Boolean> p = new DynamicValue<Boolean>(true), q = new DynamicValue<Boolean>(false);
        List<IValue<Boolean>> bools = Arrays.<IValue<Boolean>>asList(BinaryExpression.and(p, q),
                BinaryExpression.or(p, q), BinaryExpression.xor(p, q));
        // With true and false: and is false, or is true, xor is true; once both are true, xor
        // turns false.
        Assert.assertEquals("[false, true, true]", bools.toString());
        q.setValue(true);
        Assert.assertEquals("[true, true, false]", bools.toString());
        q.setValue(null);
        Assert.assertEquals("[null, null, null]", bools.toString());
    }

    @Test
    public void replacedSourcesAndFunctions() {
        DynamicValue<Integer> first = new DynamicValue<Integer>(1), second = new DynamicValue<Integer>(10),
                third = new DynamicValue<Integer>(100);
        UnaryExpression<Integer> neg = UnaryExpression.neg(first);
        BinaryExpression<Integer> sum = IntegerBinaryExpression.add(first, second);
        // setIValue moves neg to second, giving -10; setIValue1 replaces the first operand of sum,
        // giving 100+10=110.
        neg.setIValue(second);
        sum.setIValue1(third);
        Assert.assertEquals(Integer.valueOf(-10), neg.getValue());
        Assert.assertEquals(Integer.valueOf(110), sum.getValue());
        // The replaced source no longer drives the derived values.
        first.setValue(2);
        second.setValue(20);
        // Only the current sources count: neg is -20, and sum is 100+20=120 even though first
        // changed to 2.
        Assert.assertEquals(Integer.valueOf(-20), neg.getValue());
        Assert.assertEquals(Integer.valueOf(120), sum.getValue());
        sum.setIValue2(first);
        // The second operand is now first, which is 2, so the sum is 100+2=102.
        Assert.assertEquals(Integer.valueOf(102), sum.getValue());
        // The new function applies to the current source: second is 20, so 20*2=40.
        neg.setFunction(x -> x * 2);
        Assert.assertEquals(Integer.valueOf(40), neg.getValue());
        // A null function makes the value null.
        sum.setFunction(null);
        Assert.assertNull(sum.getValue());
        // Without a source, null goes into the function.
        Assert.assertNull(UnaryExpression.neg(null).getValue());
    }

    @Test
    public void conditionalFallsBackToDefault() {
        DynamicValue<Boolean> cond = new DynamicValue<Boolean>(true);
        DynamicValue<String> yes = new DynamicValue<String>("yes"), no = new DynamicValue<String>(null);
        ConditionalValue<String> pick = new ConditionalValue<String>(cond, yes, no);
        // The default is used when the chosen branch gives null or the condition is null.
        pick.setDefaultValue("default");
        Assert.assertEquals("yes", pick.getValue());
        // The chosen branch is null.
        cond.setValue(false);
        Assert.assertEquals("default", pick.getValue());
        no.setValue("no");
        Assert.assertEquals("no", pick.getValue());
        // The condition is null.
        cond.setValue(null);
        Assert.assertEquals("default", pick.getValue());
        cond.setValue(true);
        // Replacing the true branch drops yes, so its later change no longer shows.
        pick.setIfTrue(new DynamicValue<String>("other"));
        yes.setValue("ignored");
        Assert.assertEquals("other", pick.getValue());
        // With no condition, the default is used even though the true branch has a value.
        pick.setCond(null);
        Assert.assertEquals("default", pick.getValue());
        // A new default shows at once.
        pick.setDefaultValue("n/a");
        Assert.assertEquals("n/a", pick.getValue());
    }
}
