package test;

import dk.brics.util.collection.ForIntIterable;

/**
 * A loop written outside the collection package, as a user writes one: it
 * steps 0, 3, 6, ... below 20, skips 6 and stops at 15.
 */
public class SkipAndStopLoop extends ForIntIterable<Integer> {
	public SkipAndStopLoop() {
		super(0, 20, 3);
	}

	@Override
	protected Integer nextOutput(Integer index) throws ContinueException, BreakException {
		if (index == 6)
			throw new ContinueException();
		if (index == 15)
			throw new BreakException();
		return index * 10;
	}
}
