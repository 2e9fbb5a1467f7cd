package dk.brics.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLinePositionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final String nl = System.getProperty("line.separator");

	/**
	 * The caret stands under the character at the position, with a leading tab expanded.
	 */
	@Test
	public void caret() throws IOException {
		File file = folder.newFile("code.txt");
		Files.writeString(file.toPath(), "first line\n\tint x = 1;\nthird\n");
		Assert.assertEquals(file + " [2,6] :" + nl + "    int x = 1;" + nl + "        ^     " + nl,
				new FileLinePosition(file, 2, 6).toString());
		Assert.assertEquals(file + " [1,7] :" + nl + "first line" + nl + "      ^   " + nl + "bad",
				FileLinePosition.generateMessage("bad", file, 1, 7));
		// a line too short, a line past the end and no position give the header only
		Assert.assertEquals(file + " [3,9] :" + nl, FileLinePosition.generateFileLine(file, 3, 9));
		Assert.assertEquals(file + " [7,1] :" + nl, FileLinePosition.generateFileLine(file, 7, 1));
		Assert.assertEquals(file + " [0,0] :" + nl + "m", FileLinePosition.generateMessage("m", file, 0, 0));
		// a read error is appended as text
		File missing = new File(folder.getRoot(), "missing.txt");
		Assert.assertTrue(FileLinePosition.generateFileLine(missing, 1, 1).startsWith(missing + " [1,1] :" + nl + missing));
	}
}
