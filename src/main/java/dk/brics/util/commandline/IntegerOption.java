/*
 * Option parsing one integer argument. A bad value such as "-n abc" fails with "Invalid value abc
 * for option -n: Integer expected" once SingleArgOption adds its prefix.
 */
package dk.brics.util.commandline;

public class IntegerOption extends SingleArgOption<Integer> {

	public IntegerOption(String option, String description,
			Integer defaultValue, String argName) {
		super(option, description, defaultValue, argName);
	}

	@Override
	protected Integer parseOption(String arg) throws IllegalArgumentException {
		try {
			return Integer.valueOf(arg);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Integer expected");
		}
	}

}
