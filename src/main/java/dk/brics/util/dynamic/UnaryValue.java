/*
 * Derives a stored value by applying a function to the current value of a source value. It stays
 * in step by registering itself as an internal callback on that source. The constructor, both
 * setters and the change callback all end in updateValue, which pushes the result through setValue
 * of StoredValue. Replacing the source first unregisters from the old one and then registers on
 * the new one, so only the current source drives recomputation.
 */
package dk.brics.util.dynamic;

/**
 * A dynamic value, which is re-calculated every time the value of the given
 * {@link IValue} changes. The {@link Function} specifies how to
 * calculate the {@link IValue} based on the input one.
 * 
 * 
 * 
 * @param <I>
 * @param <V>
 */
public class UnaryValue<I, V> extends StoredValue<V> implements InternalIValueCallback {
	
	/**
	 * This function defines the conversion from the input value to the desired
	 * output value of this unary mapping.
	 * 
	 * 
	 * 
	 * @param <I>
	 *            for the source IValue (used to calculate this)
	 * @param <V>
	 *            value, which is produced by this
	 */
	public interface Function<I, V> {
		/**
		 * @param input
		 *            value, which was changed
		 * @return corresponding output value
		 */
		public V getValue(I input);
	}
	
	/**
	 * Function, which is used for converting the input value of this unary
	 * mapping to the desired output value.
	 */
	protected Function<I, V> function;
	
	/**
	 * Source IValue of this unary mapping.
	 */
	protected IValue<? extends I> ivalue;
	
	/**
	 * @param ivalue
	 *            as source of this unary operation
	 * @param function
	 *            specifying the operation
	 */
	public UnaryValue(IValue<? extends I> ivalue, Function<I, V> function) {
		// The function must be assigned before setIValue, because setIValue calls updateValue,
		// which reads the function. In the opposite order the first computed value would be null.
		this.function = function;
		this.setIValue(ivalue);
	}
	
	/**
	 * @return the current source IValue of this unary operation
	 */
	public IValue<? extends I> getIValue() {
		return this.ivalue;
	}
	
	/**
	 * @param ivalue
	 *            to set as new source IValue of this unary operation
	 */
	public void setIValue(IValue<? extends I> ivalue) {
		// This is a null-safe inequality test. Setting a source equal to the current one does
		// nothing, so the callback is not registered twice and no recompute happens.
		if (this.ivalue == null ? ivalue != null : !this.ivalue.equals(ivalue)) {
			
			if (this.ivalue != null) {
				this.ivalue.removeCallback(this);
			}
			
			this.ivalue = ivalue;
			
			if (this.ivalue != null) {
				this.ivalue.addCallback(this);
			}
			
			this.updateValue();
		}
	}
	
	/**
	 * @return the currently associated function
	 */
	public Function<I, V> getFunction() {
		return this.function;
	}
	
	/**
	 * @param function
	 *            to set as new function for this unary operation
	 */
	public void setFunction(Function<I, V> function) {
		// Setting an equal function does nothing. Any other change, including setting null,
		// recomputes immediately.
		if (this.function == null ? function != null : !this.function.equals(function)) {
			
			this.function = function;
			
			this.updateValue();
		}
	}
	
	// ValueCallback
	
	@Override
	public boolean onIValueChange() {
		this.updateValue();
		// This always returns true. WeakCallback, by contrast, returns false once its referents
		// are gone.
		return true;
	}
	
	// helper method
	
	/**
	 * Updates the value of this unary operation
	 */
	protected void updateValue() {
		// A null function stores null. A null source passes null into the function, so functions
		// must handle null input, as the UnaryExpression operators do.
		this.setValue(this.function == null ? null : this.function.getValue(this.ivalue == null ? null : this.ivalue.getValue()));
	}
}
