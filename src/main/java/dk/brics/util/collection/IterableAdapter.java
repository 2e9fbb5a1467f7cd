/*
 * Wraps another Iterable and converts each element with the subclass's convert as it is read, so
 * nothing is converted or copied ahead of time. Each iterator call opens a new iterator on the
 * wrapped iterable.
 */
package dk.brics.util.collection;

import java.util.Iterator;

/**
 * An adapter for {@link Iterable}. Converts elements before
 * delivered by {@link #next()}. The <tt>remove</tt> operation is
 * supported if supported by given {@link Iterable}.
 *
 * @param <From> element type of the decorated iterable
 * @param <To> element type delivered by this iterable
 */
public abstract class IterableAdapter<From, To> implements Iterable<To>{
	private final Iterable<? extends From> iterable;
	
	/**
	 * Decorates a given iterable, to enable transformation of elements.
	 * @param iterable Element to decorate
	 */
	public IterableAdapter(final Iterable<? extends From> iterable){
		this.iterable = iterable;
	}
	
	/**
	 * Converts input from input <tt>From</tt> to output
	 * <tt>To</tt>.
	 * @param input Value to be converted
	 * @return Converted value
	 */
	public abstract To convert(From input);
	
	@Override
	public Iterator<To> iterator(){
		return new Iterator<To>(){
			final Iterator<? extends From> iterator = iterable.iterator();
			
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public To next() {
				return convert(iterator.next());
			}

			@Override
			public void remove() {
				// Removes the element last returned from the wrapped iterable, so removal works
				// only where the wrapped iterator allows it.
				iterator.remove();
			}
		};
	}
}
