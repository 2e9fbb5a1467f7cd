/*
 * Shows the directory tree below a base directory and turns the tree selection into a
 * selectedDirectory property. setBaseDirectory rebuilds the whole model eagerly by recursing
 * through every subdirectory, though not into a link back to a folder above it, then fires a
 * "baseDirectory" change. The selection listener maps the selected node back to its File and
 * calls setSelectedDirectory, which fires "selectedDirectory".
 * Every node must be a DirectoryTreeNode, because the listener casts to it.
 */
package dk.brics.util.swing;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class DirectoryTreeView extends JTree {

	public static final String PROPERTY_BASE_DIRECTORY = "baseDirectory";
	
	public static final String PROPERTY_SELECTED_DIRECTORY = "selectedDirectory";
	
	protected File baseDir;
	
	protected File selectedDir;
	
	public DirectoryTreeView() {
		super();
		
		createTreeModel();
		
		// An empty selection maps to a null selected directory.
		getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				final TreePath path = getSelectionPath();
				if (path != null) {
					final DirectoryTreeNode treeNode = (DirectoryTreeNode)path.getLastPathComponent();
					setSelectedDirectory(treeNode.getDirectory());
				}
				else
					setSelectedDirectory(null);
			}
			
		});
		
	}
	
	public void setBaseDirectory(File dir) {
		// A file is replaced by its parent before the comparison, so passing a file and then its
		// own folder causes no rebuild.
		if (dir != null && dir.isFile())
			dir = dir.getParentFile();
		if (baseDir == null ? dir != null : !baseDir.equals(dir)) {
			final File oldValue = baseDir;
			baseDir = dir;
			final File newValue = dir;
			
			createTreeModel();
			
			firePropertyChange(PROPERTY_BASE_DIRECTORY, oldValue, newValue);
		}
	}
	
	public File getBaseDirectory() {
		return baseDir;
	}
	
	/**
	 * Only updates the property and fires the event; the tree's selection path is not changed
	 * here.
	 */
	public void setSelectedDirectory(File dir) {
		if (dir != null) {
			if (dir.isFile())
				dir = dir.getParentFile();
			
			// only directories below the base directory can be selected
			boolean child = false;
			File parent = dir;
			// Walks up the parents: with base /a, the directory /a/b/c matches at /a, while /x, or
			// any directory when no base is set, becomes null.
			while (parent != null) {
				if (parent.equals(baseDir)) {
					child = true;
					break;
				}
				parent = parent.getParentFile();
			}
			
			if (!child)
				dir = null;
		}
		
		if (selectedDir == null ? dir != null : !selectedDir.equals(dir)) {
			
			final File oldValue = selectedDir;
			selectedDir = dir;
			final File newValue = dir;
			
			firePropertyChange(PROPERTY_SELECTED_DIRECTORY, oldValue, newValue);
		}
	}
	
	public File getSelectedDirectory() {
		return selectedDir;
	}
	
	protected void createTreeModel() {
		if (baseDir != null) {
			setModel(new DefaultTreeModel(createTreeNode(baseDir)));
		}
		else
			setModel(null);
	}
	
	/**
	 * A null listing, such as for an unreadable directory, gives a node with no children.
	 * Subdirectories are sorted by name, ignoring case, before they are added. A link back to this
	 * directory or a folder above it gets a node of its own, with no children.
	 */
	protected MutableTreeNode createTreeNode(File dir) {
		final DirectoryTreeNode treeNode = new DirectoryTreeNode(dir);
		
		final File[] subdirs = dir.listFiles(new FileFilter() {

			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
	
		if (subdirs != null) {
			final List<File> subdirList = Arrays.asList(subdirs);
			Collections.sort(subdirList, new Comparator<File>() {
			
				public int compare(File o1, File o2) {
					return o1.getName().compareToIgnoreCase(o2.getName());
				}
			
			});
		
			for (File subdir : subdirList) {
				treeNode.add(linksBack(subdir, dir) ? new DirectoryTreeNode(subdir) : createTreeNode(subdir));
			}
			
			return treeNode;
		}
		else
			return treeNode;
	}
	
	/**
	 * Whether the subdirectory is a link to the directory or to a folder above it, whose tree
	 * would repeat without end.
	 */
	private static boolean linksBack(File subdir, File dir) {
		if (!Files.isSymbolicLink(subdir.toPath()))
			return false;
		try {
			for (File up = dir.getAbsoluteFile(); up != null; up = up.getParentFile())
				if (Files.isSameFile(up.toPath(), subdir.toPath()))
					return true;
		} catch (IOException e) {
			// a folder that cannot be compared is entered as any other
		}
		return false;
	}
	
	protected static class DirectoryTreeNode extends DefaultMutableTreeNode {

		protected File dir;
		
		public DirectoryTreeNode(File dir) {
			super(dir.getName());
			this.dir = dir;
		}
		
		public File getDirectory() {
			return dir;
		}

		/**
		 * Always non-leaf, so even an empty directory shows an expand handle.
		 */
		@Override
		public boolean isLeaf() {
			return false;
		}
		
	}
}
