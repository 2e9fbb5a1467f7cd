/*
 * Tests DirectoryTreeView, a tree of the folders under a base directory. The tests cover its shape
 * and expansion, a symbolic link that loops back, and how the base and selection are held to
 * folders under the base. The view helper adds one listener that logs every property whose name
 * ends in "Directory" as "property=leaf name". The order of those entries shows which calls fired
 * and which were dropped.
 */
package dk.brics.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryTreeViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled by the listener from view(). JUnit makes a new test instance per test method, so each
	 * test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();

	private DirectoryTreeView view() {
		final DirectoryTreeView view = new DirectoryTreeView();
		view.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Keeps only the directory properties and logs just the changed file's last name
				// component, or null.
				if (evt.getPropertyName().endsWith("Directory"))
					events.add(evt.getPropertyName() + "=" + (evt.getNewValue() == null ? null : ((File)evt.getNewValue()).getName()));
			}
		});
		return view;
	}

	@Test
	public void showsTheTreeUnderABaseAndFiresSelectedDirectory() throws IOException {
		// base holds Beta/deep, alpha and file.txt. The file must not appear in the tree.
		final File base = folder.newFolder("base");
		folder.newFolder("base", "Beta", "deep");
		folder.newFolder("base", "alpha");
		folder.newFile("base/file.txt");

		final DirectoryTreeView view = view();
		view.setBaseDirectory(base);
		// Row 0 is base. Expanding it shows alpha and Beta as rows 1 and 2, with alpha first
		// despite the capital B. Expanding row 2 (Beta) adds deep as row 3. That makes 4 rows,
		// with no row for file.txt.
		view.expandRow(0);
		view.expandRow(2);
		Assert.assertEquals(4, view.getRowCount());
		Assert.assertEquals("[base, alpha]", view.getPathForRow(1).toString());
		Assert.assertEquals("[base, Beta, deep]", view.getPathForRow(3).toString());

		// Selecting a row maps its tree path back to the folder base/Beta/deep.
		view.setSelectionRow(3);
		Assert.assertEquals(new File(base, "Beta/deep"), view.getSelectedDirectory());
		view.clearSelection();
		Assert.assertNull(view.getSelectedDirectory());
		// Expanding rows fires nothing, and clearing the selection fires selectedDirectory with
		// null.
		Assert.assertEquals("[baseDirectory=base, selectedDirectory=deep, selectedDirectory=null]", events.toString());
	}

	@Test
	public void aLinkBackToAFolderAboveIsShownButNotEntered() throws IOException {
		final File base = folder.newFolder("base");
		final File a = folder.newFolder("base", "a");
		// The link base/a/up points back at base, so following it would nest the tree forever.
		Files.createSymbolicLink(new File(a, "up").toPath(), base.toPath());
		final DirectoryTreeView view = view();
		view.setBaseDirectory(base);
		// The root is base, its first child is a, and a's first child is the link.
		final TreeNode up = ((TreeNode)view.getModel().getRoot()).getChildAt(0).getChildAt(0);
		Assert.assertEquals("up", up.toString());
		// The link's target has child a, yet the node has no children: a folder the path is
		// already inside is not entered again.
		Assert.assertEquals(0, up.getChildCount());
	}

	@Test
	public void selectionIsKeptUnderTheBaseAndFilesStandForTheirFolder() throws IOException {
		final File base = folder.newFolder("base");
		final File file = folder.newFile("base/file.txt");
		final DirectoryTreeView view = view();
		// No base is set yet, so the selection is refused. It stays null and fires nothing, since
		// the first logged event is baseDirectory.
		view.setSelectedDirectory(base);
		Assert.assertNull(view.getSelectedDirectory());

		// A file given as base is replaced by the folder holding it.
		view.setBaseDirectory(file);
		Assert.assertEquals(base, view.getBaseDirectory());
		view.setBaseDirectory(base);
		// Likewise a selected file stands for its folder, here base itself.
		view.setSelectedDirectory(file);
		Assert.assertEquals(base, view.getSelectedDirectory());
		// The temporary root lies above base, so it cannot be selected. The selection is cleared
		// to null and that clearing fires.
		view.setSelectedDirectory(folder.getRoot());
		Assert.assertNull(view.getSelectedDirectory());
		// The second setBaseDirectory(base) is absent from the log because the value did not
		// change.
		Assert.assertEquals("[baseDirectory=base, selectedDirectory=base, selectedDirectory=null]", events.toString());

		// A null base leaves an empty tree with no rows.
		view.setBaseDirectory(null);
		Assert.assertEquals(0, view.getRowCount());
	}
}
