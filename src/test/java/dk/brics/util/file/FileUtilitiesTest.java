/*
 * Tests FileUtilities on a small tree, made fresh in a temporary folder before each test, for
 * copying, listing, relative paths and deleting. Listings are compared as sorted relative paths
 * with "/" separators.
 */
package dk.brics.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File src;

	/**
	 * The parent folders are made first because the fixture has files two levels deep.
	 */
	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/**
	 * The sorted paths of the files relative to dir.
	 */
	private static List<String> paths(File dir, List<File> files) {
		List<String> paths = new ArrayList<String>();
		for (File file : files)
			paths.add(FileUtilities.getRelativePath(dir, file).getPath().replace(File.separatorChar, '/'));
		Collections.sort(paths);
		return paths;
	}

	@Before
	public void setUp() throws IOException {
		// The tree: a.txt and b.java at the top, sub/c.txt, and sub/deep/d.java.
		src = folder.newFolder("src");
		write(new File(src, "a.txt"), "A");
		write(new File(src, "b.java"), "B");
		write(new File(src, "sub/c.txt"), "C");
		write(new File(src, "sub/deep/d.java"), "D");
	}

	@Test
	public void copy() throws IOException {
		File copy = new File(folder.getRoot(), "copy.txt");
		FileUtilities.copyFile(new File(src, "sub/c.txt"), copy);
		Assert.assertEquals("C", Files.readString(copy.toPath()));

		File target = new File(folder.getRoot(), "target");
		// The filter has to accept directories so that the copy descends into them; sub/deep holds
		// no .txt file and is not made in the copy.
		FileUtilities.copyDir(src, target, file -> file.isDirectory() || file.getName().endsWith(".txt"));
		Assert.assertEquals(Arrays.asList("a.txt", "sub/c.txt"), paths(target, FileUtilities.getFiles(target, true)));
		Assert.assertEquals("C", Files.readString(new File(target, "sub/c.txt").toPath()));
		Assert.assertFalse(new File(target, "sub/deep").exists());
	}

	@Test
	public void getFiles() {
		Assert.assertEquals(Arrays.asList("a.txt", "b.java", "sub/c.txt", "sub/deep/d.java"), paths(src, FileUtilities.getFiles(src, true)));
		// Without recursion, only the files directly in src are listed.
		Assert.assertEquals(Arrays.asList("a.txt", "b.java"), paths(src, FileUtilities.getFiles(src, false)));
		Assert.assertEquals(Arrays.asList("b.java", "sub/deep/d.java"), paths(src, FileUtilities.getFiles(src, ".java", true)));
		Assert.assertEquals(Arrays.asList("b.java"), paths(src, FileUtilities.getFiles(src, ".java", false)));
		// Only d.java starts with "d", and it is found because the filter also lets through the
		// directories leading to it.
		Assert.assertEquals(Arrays.asList("sub/deep/d.java"), paths(src, FileUtilities.getFiles(src, file -> file.isDirectory() || file.getName().startsWith("d"), true)));
		File a = new File(src, "a.txt");
		// A plain file given as the root is returned alone if it matches, and an empty list is
		// returned otherwise.
		Assert.assertEquals(Arrays.asList(a), FileUtilities.getFiles(a, ".txt", true));
		Assert.assertEquals(Collections.emptyList(), FileUtilities.getFiles(a, ".java", true));
		// The relative path is taken from src, so it starts at sub.
		Assert.assertEquals(new File("sub/deep/d.java"), FileUtilities.getRelativePath(src, new File(src, "sub/deep/d.java")));
	}

	@Test
	public void delete() {
		// Deleting the .java files also removes sub/deep, which they left empty, while sub stays
		// because it still holds c.txt.
		FileUtilities.deleteFile(src, ".java");
		Assert.assertEquals(Arrays.asList("a.txt", "sub/c.txt"), paths(src, FileUtilities.getFiles(src, true)));
		Assert.assertFalse(new File(src, "sub/deep").exists());
		// The filter accepts every directory and c.txt, so sub goes too, but src stays because
		// a.txt is left in it.
		FileUtilities.deleteFile(src, file -> file.isDirectory() || file.getName().startsWith("c"));
		Assert.assertEquals(Arrays.asList("a.txt"), paths(src, FileUtilities.getFiles(src, true)));
		Assert.assertFalse(new File(src, "sub").exists());
		// With no filter, src and everything in it are deleted.
		FileUtilities.deleteFile(src);
		Assert.assertFalse(src.exists());
	}
}
