/*
 * Filter for getUsage that returns true for every flag and option, hiding nothing.
 */
package dk.brics.util.commandline;

public class AllpassOptionFilter<F extends Enum<F> & Flag> implements
		OptionFilter<F> {

	@Override
	public boolean showFlag(F flag) {
		return true;
	}

	@Override
	public boolean showOption(Option option) {
		return true;
	}

}
