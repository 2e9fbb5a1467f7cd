/*
 * Contract between CommandLineParser and options; parseArguments returns how many following tokens
 * it consumed.
 */
package dk.brics.util.commandline;

public interface Option {
	public String[] getOptions();

	public String[] getArgNames();

	public String getDescription();

	public void reset();

	public boolean accept(String arg);

	public int parseArguments(String[] args, int offset)
			throws IllegalArgumentException;
}
