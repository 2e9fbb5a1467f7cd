/*
 * Base for options followed by exactly one value. Subclasses turn that text into a value through
 * parseOption, and the result replaces the default.
 */
package dk.brics.util.commandline;

public abstract class SingleArgOption<V> extends AbstractOption<V> {

	private final String argName;

	public SingleArgOption(String option, String description,
			V defaultValue, String argName) {
		super(option, description, defaultValue);
		this.argName = argName;
	}

	public SingleArgOption(String[] options, String description,
			V defaultValue, String argName) {
		super(options, description, defaultValue);
		this.argName = argName;
	}

	@Override
	public String[] getArgNames() {
		return new String[] { argName };
	}

	@Override
	public int parseArguments(String[] args, int offset)
			throws IllegalArgumentException {
		// A missing value throws. A parse error is rethrown with the value and the option token,
		// args[offset - 1], added to the message. It returns 1 so the parser skips the value.
		if (offset < args.length)
			try {
				value = parseOption(args[offset]);
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("Invalid value "
						+ args[offset] + " for option " + args[offset - 1]
						+ ": " + e.getMessage());
			}
		else
			throw new IllegalArgumentException(
					"Value expected after option " + args[offset - 1]);
		return 1;
	}

	protected abstract V parseOption(String arg)
			throws IllegalArgumentException;
}
