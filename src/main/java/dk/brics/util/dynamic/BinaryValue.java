/*
 * Holds the result of a two-argument function over two source values and recomputes it whenever
 * either source reports a change. The sources and the function can be swapped at runtime; each
 * swap moves the callback registration and recomputes.
 */
package dk.brics.util.dynamic;

public class BinaryValue<A, B, V> extends StoredValue<V> implements
		InternalIValueCallback {

	protected Function<A, B, V> function;

	protected IValue<? extends A> ivalue1;

	protected IValue<? extends B> ivalue2;

	public BinaryValue(IValue<? extends A> ivalue1,
			IValue<? extends B> ivalue2, Function<A, B, V> function) {
		this.function = function;
		// function is set first because each setter recomputes. During setIValue1 the second
		// source is still null and is passed to the function as null.
		setIValue1(ivalue1);
		setIValue2(ivalue2);
	}

	public IValue<? extends A> getIValue1() {
		return ivalue1;
	}

	public void setIValue1(IValue<? extends A> ivalue) {
		if (ivalue1 == null ? ivalue != null : !ivalue1.equals(ivalue)) {
			if (ivalue1 != null)
				ivalue1.removeCallback(this);
			ivalue1 = ivalue;
			if (ivalue1 != null)
				ivalue1.addCallback(this);
			updateValue();
		}
	}

	public IValue<? extends B> getIValue2() {
		return ivalue2;
	}

	public void setIValue2(IValue<? extends B> ivalue) {
		if (ivalue2 == null ? ivalue != null : !ivalue2.equals(ivalue)) {
			if (ivalue2 != null)
				ivalue2.removeCallback(this);
			ivalue2 = ivalue;
			if (ivalue2 != null)
				ivalue2.addCallback(this);
			updateValue();
		}
	}

	public Function<A, B, V> getFunction() {
		return function;
	}

	public void setFunction(Function<A, B, V> function) {
		if (this.function == null ? function != null
				: !this.function.equals(function)) {
			this.function = function;
			updateValue();
		}
	}

	@Override
	public boolean onIValueChange() {
		updateValue();
		// Always true, so sources keep this callback registered.
		return true;
	}

	protected void updateValue() {
		// A missing function yields null, and a missing source passes null; for example, and(true,
		// missing) gives null.
		setValue(function == null ? null : function.getValue(ivalue1 == null ? null
				: ivalue1.getValue(), ivalue2 == null ? null : ivalue2
				.getValue()));
	}

	public static interface Function<A, B, V> {
		public V getValue(A a, B b);
	}
}
