/*
 * Option taking one path argument, stored as a File; its default is null.
 */
package dk.brics.util.commandline;

import java.io.File;

public class FileOption extends SingleArgOption<File> {

	public FileOption(String option, String description, String argName) {
		super(option, description, null, argName);
	}

	@Override
	protected File parseOption(String arg) {
		return new File(arg);
	}

}
