/*
 * Counts an Integer index upward from a start value by a fixed step while it stays below an end
 * value, and leaves each subclass to turn the index into an output through nextOutput.
 */
package dk.brics.util.collection;

/**
 * A for-loop iterable with an Integer index.
 *
 * @param <Output> The output value of an iteration
 */
public abstract class ForIntIterable<Output> extends ForIterable<Integer, Output>{
	
	private final int to;
	private final int step;
	
	/**
	 * Iterates from a start index to an end index by increments
	 * of 1.
	 * @param from index to start iterating from
	 * @param to index to iterate to, 
	 *  will not have an iteration with input <tt>to</tt>
	 */
	public ForIntIterable(int from, int to){
		this(from, to, 1);
	}
	
	/**
	 * Iterates from a start index to an end index by increments
	 * of <tt>step</tt>.
	 * @param from index to start iterating from
	 * @param to index to iterate to, 
	 *  will not have an iteration with input <tt>to</tt>
	 * @param step increase between two values
	 */
	public ForIntIterable(int from, int to, int step){
		super(from);
		this.to = to;
		this.step = step;
	}

	@Override
	protected boolean checkCondition(Integer index) {
		// The end is exclusive: from 0, to 10, step 3 visits 0, 3, 6 and 9, then stops at 12.
		if(index<to){
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected Integer nextValue(Integer index) {
		return index + step;
	}
}
