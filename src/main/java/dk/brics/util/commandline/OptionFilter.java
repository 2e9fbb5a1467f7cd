/*
 * Chooses which flags and options getUsage lists in the help text.
 */
package dk.brics.util.commandline;

public interface OptionFilter<F extends Enum<F> & Flag> {
	public boolean showFlag(F flag);

	public boolean showOption(Option option);
}
