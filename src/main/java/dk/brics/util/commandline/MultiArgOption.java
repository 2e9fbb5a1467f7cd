/*
 * Option with a single name followed by a fixed number of arguments, one per entry in optionArgs.
 * Subclasses store each value through parseArg, which also receives that argument's position.
 */
package dk.brics.util.commandline;

public abstract class MultiArgOption implements Option {

	protected final String description;

	protected final String option;

	protected final int optionCount;

	protected final String[] optionArgs;

	public MultiArgOption(String option, String description, String[] optionArgs) {
		this.option = option;
		this.description = description;
		optionCount = optionArgs.length;
		this.optionArgs = optionArgs;
	}

	@Override
	public String[] getOptions() {
		return new String[] { option };
	}

	@Override
	public String[] getArgNames() {
		return optionArgs;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean accept(String arg) {
		return arg.equals(option);
	}

	@Override
	public int parseArguments(String[] args, int offset)
			throws IllegalArgumentException {
		// Checks that all arguments fit before parsing any of them; args[offset - 1] is the option
		// token itself. Example: an option at index 2 with two arguments and args of length 4
		// gives offset 3, and since 3 + 2 > 4 it throws "2 arguments expected after option ...".
		if (offset + optionCount <= args.length)
			for (int index = 0; index < optionCount; index++)
				try {
					parseArg(index, args[offset + index]);
				} catch (IllegalArgumentException e) {
					throw new IllegalArgumentException("Invalid value "
							+ args[offset + index] + " for option "
							+ args[offset - 1] + ": " + e.getMessage());
				}
		else
			throw new IllegalArgumentException(optionCount + " argument"
					+ (optionCount == 1 ? "" : "s")
					+ " expected after option " + args[offset - 1]);
		return optionCount;
	}

	protected abstract void parseArg(int index, String arg)
			throws IllegalArgumentException;
}
