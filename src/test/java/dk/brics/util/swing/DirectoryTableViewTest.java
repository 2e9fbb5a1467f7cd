/*
 * Tests DirectoryTableView, a table listing one directory. A temporary folder gets one subfolder
 * and four files of known sizes, and the view is pointed at it. The rows are then checked through
 * the row helper, and the Size column is sorted. Finally the view is moved to the subfolder, to a
 * plain file and to null. A listener on PROPERTY_DIRECTORY records the new value of each change,
 * so the test can check which calls fired.
 */
package dk.brics.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryTableViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates the named file in the temporary folder, filled with the given number of zero bytes.
	 * The stream is closed before returning, so the file's length on disk is exactly that count.
	 */
	private File file(String name, int length) throws IOException {
		final File file = folder.newFile(name);
		final FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[length]);
		out.close();
		return file;
	}

	/** the row of the given name and extension as "name|ext|size" */
	private static String row(DirectoryTableView view, String name, String ext) {
		// Columns are 0 icon, 1 name, 2 extension and 3 size. The loop returns the first row
		// matching both name and extension and asserts that its column 0 holds an Icon. It returns
		// null when no row matches, which makes the caller's assertEquals fail.
		for (int row = 0; row < view.getRowCount(); row++) {
			if (name.equals(view.getValueAt(row, 1)) && ext.equals(view.getValueAt(row, 2))) {
				Assert.assertTrue(view.getValueAt(row, 0) instanceof Icon);
				return name + "|" + ext + "|" + view.getValueAt(row, 3);
			}
		}
		return null;
	}

	@Test
	public void listsADirectoryAndFiresDirectory() throws IOException {
		final File dir = folder.getRoot();
		folder.newFolder("sub.d");
		// The name is split at the last dot, so this shows as name "archive.tar" with extension
		// "gz". ".profile" becomes an empty name with extension "profile", and names without a dot
		// get an empty extension.
		file("archive.tar.gz", 1234567);
		file("readme", 12);
		file("kilo", 1000);
		file(".profile", 0);

		final DirectoryTableView view = new DirectoryTableView();
		final List<File> events = new ArrayList<File>();
		view.addPropertyChangeListener(DirectoryTableView.PROPERTY_DIRECTORY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				events.add((File)evt.getNewValue());
			}
		});
		view.setDirectory(dir);
		// 6 rows: the "[..]" parent row, the subfolder and the four files.
		Assert.assertEquals(6, view.getRowCount());
		Assert.assertEquals("[..]", view.getValueAt(0, 1));
		Assert.assertEquals("<DIR>", view.getValueAt(0, 3));
		Assert.assertEquals("sub.d||<DIR>", row(view, "sub.d", ""));
		// Sizes are shown with dots between thousands, so 1234567 bytes appear as "1.234.567".
		// Folders show "<DIR>" instead of a size.
		Assert.assertEquals("archive.tar|gz|1.234.567", row(view, "archive.tar", "gz"));
		Assert.assertEquals("readme||12", row(view, "readme", ""));
		Assert.assertEquals("kilo||1.000", row(view, "kilo", ""));
		Assert.assertEquals("|profile|0", row(view, "", "profile"));
		// the Size column sorts by number, folders first
		view.getRowSorter().toggleSortOrder(3);
		// A single toggle sorts ascending. A text sort would place "1.000" before "12", so the
		// expected order shows the sort is by number. Both "<DIR>" rows, the parent row and sub.d,
		// come first.
		String sizes = "";
		for (int row = 0; row < view.getRowCount(); row++)
			sizes += view.getValueAt(row, 3) + " ";
		Assert.assertEquals("<DIR> <DIR> 0 12 1.000 1.234.567 ", sizes);

		// The subfolder is empty, so its listing holds only the "[..]" row.
		view.setDirectory(new File(dir, "sub.d"));
		Assert.assertEquals(1, view.getRowCount());
		// Setting the same directory again must fire nothing; the event list holds sub.d only
		// once.
		view.setDirectory(new File(dir, "sub.d"));
		// a file has no listing
		view.setDirectory(new File(dir, "readme"));
		Assert.assertEquals(0, view.getRowCount());
		view.setDirectory(null);
		Assert.assertEquals(0, view.getRowCount());
		// The file and null still fire events, with the file itself as the new value, although
		// neither gives any rows.
		Assert.assertEquals("[" + dir + ", " + new File(dir, "sub.d") + ", " + new File(dir, "readme") + ", null]", events.toString());
	}
}
