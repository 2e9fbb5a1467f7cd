/*
 * Flag enum contract: name after +/-, default state and help text.
 */
package dk.brics.util.commandline;

public interface Flag {
	public String getOption();

	public boolean isDefault();

	public String getDescription();
}
