/*
 * Base for options that hold a typed value under one or more aliases. The value starts at the
 * default. accept marks the option as set when any alias equals the token, and reset restores both
 * the value and that mark.
 */
package dk.brics.util.commandline;

public abstract class AbstractOption<V> implements Option {

	protected final String description;

	protected final String[] options;

	protected final V defaultValue;

	protected V value;

	protected boolean set = false;

	public AbstractOption(String option, String description, V defaultValue) {
		this(new String[] { option }, description, defaultValue);
	}

	public AbstractOption(String[] options, String description, V defaultValue) {
		this.options = options;
		this.description = description;
		this.defaultValue = defaultValue;
		this.value = defaultValue;
	}

	@Override
	public String[] getOptions() {
		// Returns a copy so callers cannot alter the stored aliases.
		return options.clone();
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void reset() {
		value = defaultValue;
		set = false;
	}

	public boolean isSet() {
		return set;
	}

	@Override
	public boolean accept(String arg) {
		for (String option : options)
			if (arg.equals(option)) {
				set = true;
				return true;
			}
		return false;
	}

	public V getValue() {
		return value;
	}

}
