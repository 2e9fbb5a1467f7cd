/*
 * Boolean option that becomes true when seen, consumes no following tokens and resets to false.
 */
package dk.brics.util.commandline;

public class FlagOption extends AbstractOption<Boolean> {
	public FlagOption(String option, String description) {
		super(option, description, false);
	}

	@Override
	public String[] getArgNames() {
		return new String[] {};
	}

	@Override
	public int parseArguments(String[] args, int offset)
			throws IllegalArgumentException {
		value = true;
		return 0;
	}
}
