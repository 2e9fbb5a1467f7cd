/*
 * Option whose value is the following token unchanged; it can be built with a single name or with
 * several aliases.
 */
package dk.brics.util.commandline;

public class StringOption extends SingleArgOption<String> {

	public StringOption(String option, String description,
			String defaultValue, String argName) {
		super(option, description, defaultValue, argName);
	}

	public StringOption(String[] options, String description,
			String defaultValue, String argName) {
		super(options, description, defaultValue, argName);
	}

	@Override
	protected String parseOption(String arg) {
		return arg;
	}
}
