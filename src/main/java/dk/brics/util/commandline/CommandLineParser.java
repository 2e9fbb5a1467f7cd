/*
 * Parses an argument array against an enum of on/off flags and a list of Option objects, and
 * collects every other token as a free argument. parseArguments first resets the flags to their
 * defaults, every option and the free list, then walks the tokens; an option may consume the
 * tokens after it. Callers read the results through getFlags and getFreeArguments, and getUsage
 * builds a help text filtered by an OptionFilter.
 */
package dk.brics.util.commandline;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class CommandLineParser<F extends Enum<F> & Flag> {
	private final Class<F> flagClass;

	/**
	 * Empty until reset or parseArguments runs, because the constructor does not apply flag
	 * defaults.
	 */
	private EnumSet<F> flags;

	private List<Option> options = new ArrayList<Option>();

	private List<String> freeArguments = new ArrayList<String>();

	public CommandLineParser(Class<F> flagClass, Option... options) {
		flags = EnumSet.noneOf(flagClass);
		this.flagClass = flagClass;
		for (Option option : options)
			this.options.add(option);
	}

	public void reset() {
		flags.clear();
		for (F flag : flagClass.getEnumConstants())
			if (flag.isDefault())
				flags.add(flag);
		for (Option option : options)
			option.reset();
		freeArguments.clear();
	}

	public void parseArguments(String[] args) throws IllegalArgumentException {
		reset();
		for (int index = 0; index < args.length; index++) {
			String arg = args[index];
			// Example: with a flag named verbose and a StringOption "-o", args {"+verbose", "-o",
			// "out.txt", "a.java"} enables verbose, stores out.txt in the option and adds a.java
			// to the free arguments.
			if (arg.startsWith("-") || arg.startsWith("+")) {
				boolean enabled = arg.startsWith("+");
				String flagArg = arg.substring(1);
				for (F flag : flagClass.getEnumConstants())
					if (flagArg.equals(flag.getOption())) {
						if (enabled)
							flags.add(flag);
						else
							flags.remove(flag);
						arg = null;
						break;
					}
				// Options are matched against the whole token including its sign, so a signed
				// token that names no flag can still reach an option.
				if (arg != null) {
					// not a flag, so it must be one of the options
					for (Option option : options)
						if (option.accept(arg)) {
							// The option returns how many following tokens it used, and the loop
							// skips them; for "-o out.txt" index moves past out.txt.
							index += option.parseArguments(args, index + 1);
							arg = null;
							break;
						}
					if (arg != null)
						throw new IllegalArgumentException("Invalid option: "
								+ arg);
				}
			} else
				freeArguments.add(arg);
		}
	}

	public EnumSet<F> getFlags() {
		return flags;
	}

	public List<String> getFreeArguments() {
		return freeArguments;
	}

	public String getUsage(OptionFilter<F> filter) {
		StringBuilder sb = new StringBuilder();
		final String nl = System.getProperty("line.separator");
		sb.append("Usage: <flags> <options> <files>");
		sb.append(nl);
		sb.append(" Flags: +flag=enable, -flag=disable");
		sb.append(nl);
		for (F flag : flagClass.getEnumConstants()) {
			if (filter.showFlag(flag)) {
				sb.append("  ");
				String option = flag.getOption();
				sb.append(option);
				// Pads names to column 20; a longer name gets no padding and runs straight into
				// the description.
				for (int i = option.length(); i < 20; i++)
					sb.append(" ");
				sb.append(flag.getDescription());
				sb.append(nl);
			}
		}
		sb.append(" Options:");
		sb.append(nl);
		for (Option option : options) {
			if (filter.showOption(option)) {
				boolean firstOption = true;
				String[] optionTexts = option.getOptions();
				for (String optionText : optionTexts) {
					sb.append("  ");
					StringBuilder sbOptionText = new StringBuilder();
					sbOptionText.append(optionText);
					for (String optionArg : option.getArgNames()) {
						sbOptionText.append(" ");
						sbOptionText.append(optionArg);
					}
					sb.append(sbOptionText);
					int width = sbOptionText.length();
					while (width < 20) {
						sb.append(" ");
						width++;
					}
					// Only the first alias shows the description; later aliases print a ditto
					// mark.
					if (firstOption)
						sb.append(option.getDescription());
					else
						sb.append("  --''--");
					sb.append(nl);
					firstOption = false;
				}
			}
		}
		return sb.toString();
	}
}
