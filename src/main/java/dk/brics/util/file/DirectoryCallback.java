package dk.brics.util.file;

import java.io.File;

/**
 * This callback is called whenever a new directory is visited, while traversing the file
 * system
 * 
 * 
 * 
 */
public interface DirectoryCallback {
	/**
	 * Performs an action on a directory in a file system
	 * 
	 * @param directory to perform the action on
	 */
	public void onDirectory(File directory);
}
