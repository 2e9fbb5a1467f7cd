/*
 * Turns a subclass's loop condition, index step and per-index output into an Iterable. Each call
 * to iterator starts a fresh cursor at the initial value, so the same object can be looped over
 * again and again. The cursor computes the next output lazily and caches it until next hands it
 * out. nextOutput can throw ContinueException to skip an index or BreakException to end the loop
 * early.
 */
package dk.brics.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Like a for-loop over an {@code Iterable}, but continuing &
 * breaking of the loop is managed with exceptions. Like a for-loop
 * it can be iterated multiple times.
 * 
 * @param <Input> The index type of the of the for loop, this 
 *  type can be used to set the first element in the loop.
 * @param <Output> The output value of an iteration
 */
public abstract class ForIterable<Input, Output> implements Iterable<Output> {	
	private final Input initialValue;
	
	/**
	 * Creates a new for loop with a initial index value.
	 * @param initialValue initial value passed to the for loop
	 */
	public ForIterable(Input initialValue){
		this.initialValue = initialValue;
	}
	
	/**
	 * Custom condition for iteration to continue.
	 * Has access to the current iteration index.
	 * Will be checked at the first call to <tt>next()</tt> and after
	 * any change to the iteration index.
	 * @param index current iteration index
	 * @return true if iteration should contine
	 */
	protected abstract boolean checkCondition(Input index);
	
	/**
	 * Returns the next value for the iteration index.
	 * @param index current iteration index
	 * @return new index
	 */
	protected abstract Input nextValue(Input index);
	
	/**
	 * The next element in the iteration.
	 * Can throw {@link ContinueException} or {@link BreakException}.
	 * @param index current iteration index
	 * @return The next element in the iteration
	 */
	protected abstract Output nextOutput(Input index) throws ContinueException, BreakException;
	
	@Override
	public Iterator<Output> iterator() {
		return new Iterator<Output>(){
			private Input index = initialValue;
			// null means the next output is not yet computed, and true means nextOutput holds it.
			// false means the loop has ended, and it stays false because next resets it only after
			// a success.
			private Boolean hasNext = null;
			private Output nextOutput = null;
	
			private void ensureNext(){
				if(hasNext==null){
					while(ForIterable.this.checkCondition(index)){
						try{
							nextOutput = nextOutput(index);
							// The index advances only after nextOutput succeeds, and a skipped
							// index also advances, so each index is offered once; BreakException
							// stops without advancing.
							index = nextValue(index);
							
							hasNext = true;
							return;
						}catch(ContinueException e){
							index = nextValue(index);
						}catch(BreakException e){
							hasNext = false;
							return;
						}
					}
					
					hasNext = false;
				}
			}
			
			@Override
			public boolean hasNext() {
				ensureNext();
				return hasNext;
			}
			
			@Override
			public Output next() {
				ensureNext();
				if(!hasNext){
					throw new NoSuchElementException("ForIterable has no more elements.");					
				}
				
				Output output = nextOutput;
				nextOutput = null;
				hasNext = null;
				return output;
			}
	
			@Override
			public void remove() {
				throw new UnsupportedOperationException("remove() not supported on ForIterable");
			}
		};
	}
	
	// for loop iteration step controllers
	/**
	 * Break a for loop
	 */
	protected static class BreakException extends Exception { public BreakException() {} }
	/**
	 * Continue a for loop
	 */
	protected static class ContinueException extends Exception { public ContinueException() {} }
}
