/*
 * Shows the contents of one directory in a table whose first row stands for the directory itself,
 * followed by the entries from File.listFiles. setDirectory stores the directory and hands it to
 * the model, which re-lists it and fires a data change; the view then fires a "directory" property
 * change. The model derives five columns from each File: icon, base name, extension, size text and
 * modification time. The constructor turns on automatic row sorting over them, sizes by number
 * with folders first.
 */
package dk.brics.util.swing;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

public class DirectoryTableView extends JTable {

	public static final String PROPERTY_DIRECTORY = "directory";
	
	protected File dir;
	
	protected DirectoryTableModel directoryTableModel;
	
	/**
	 * The model is kept in directoryTableModel so setDirectory can reach it without casting
	 * getModel().
	 */
	public DirectoryTableView() {
		super();
		setModel(directoryTableModel = createTableModel());
		setShowGrid(false);
		setAutoCreateRowSorter(true);
		((TableRowSorter<?>)getRowSorter()).setComparator(3, SIZE_ORDER);
	}
	
	public void setDirectory(File value) {
		if (dir == null ? value != null : !dir.equals(value)) {
			final File oldValue = dir;
			dir = value;
			final File newValue = value;
			
			directoryTableModel.setDirectory(dir);
			
			firePropertyChange(PROPERTY_DIRECTORY, oldValue, newValue);
		}
	}
	
	public File getDirectory() {
		return dir;
	}
	
	protected DirectoryTableModel createTableModel() {
		return new DirectoryTableModel();
	}
	
	protected RowSorter<DirectoryTableModel> createRowSorter() {
		return new DirectoryRowSorter();
	}
	
	protected static class DirectoryRowSorter extends TableRowSorter<DirectoryTableModel> {
	}
	
	protected static class DirectoryTableModel extends AbstractTableModel {

		protected File dir;
		
		protected File[] files;
		
		/**
		 * Re-lists only when the directory differs, so setting the same directory again does not
		 * pick up files added since. A null directory or a null listing gives zero rows.
		 */
		public void setDirectory(File value) {
			if (dir == null ? value != null : !dir.equals(value)) {
				dir = value;
				
				if (dir != null)
					files = dir.listFiles();
				else
					files = null;
				
				fireTableDataChanged();
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return Icon.class;
			default:
				return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public int getColumnCount() {
			return 5;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case 1: return "Name";
			case 2: return "Ext";
			case 3: return "Size";
			case 4: return "Date";
			default: return "";
			}
		}

		@Override
		public int getRowCount() {
			// The extra row is the directory entry at row 0; with no listing the table is empty
			// rather than showing that row alone.
			return files != null ? files.length + 1 : 0;
		}
		
		// row 0 is the directory itself, the following rows are its entries
		public File getFileAt(int rowIndex) {
			// The upper bound is inclusive because row 0 shifts every entry down by one.
			if (files != null && rowIndex >= 0 && rowIndex <= files.length)
				return rowIndex == 0 ? dir : files[rowIndex - 1];
			else
				return null;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			final File file = getFileAt(rowIndex);
			
			if (file != null) {
				switch (columnIndex) {
				case 0:
					// Row 0 is recognised by identity with dir, since getFileAt returns that very
					// object for it.
					if (file == dir)
						return UIManager.getIcon("FileChooser.upFolderIcon");
					else if (file.isDirectory())
						return UIManager.getIcon("FileView.directoryIcon");
					else
						return UIManager.getIcon("FileView.fileIcon");
				case 1: {
					if (file == dir)
						return "[..]";
					else if (file.isDirectory())
						return file.getName();
					else {
						// The name column keeps the text before the last dot and the Ext column
						// keeps the text after it. "archive.tar.gz" shows as "archive.tar" and
						// "gz", and ".profile" as an empty name with extension "profile".
						int pos = file.getName().lastIndexOf('.');
						if (pos == -1)
							return file.getName();
						else
							return file.getName().substring(0, pos);
					}
				}
				case 2: {
					if (file == dir)
						return "";
					else if (file.isDirectory())
						return "";
					else {
						int pos = file.getName().lastIndexOf('.');
						if (pos == -1)
							return "";
						else
							return file.getName().substring(pos + 1);
					}
				}
				case 3: {
					if (file == dir)
						return "<DIR>";
					else if (file.isDirectory())
						return "<DIR>";
					else {
						long length = file.length();
						if (length == 0)
							return "0"; 
						else {
							// format the size with a '.' between each group of three digits
							int pos = 0;
							String text = "";
							while (length != 0) {
								if (pos > 0 && pos % 3 == 0)
									text = "." + text;
								text = (length % 10) + text;
								length /= 10;
								pos++;
							}
							return text;
						}
					}
				}
				case 4:
					return dateFormat.format(new Date(file.lastModified()));
				}
			}
			
			return null;
		}
		
	}
	
	protected static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Orders the texts of the Size column: "<DIR>" first, then the sizes by number.
	 */
	protected static final Comparator<String> SIZE_ORDER = new Comparator<String>() {
		
		public int compare(String size1, String size2) {
			return Long.compare(length(size1), length(size2));
		}
		
		private long length(String size) {
			return size.equals("<DIR>") ? -1 : Long.parseLong(size.replace(".", ""));
		}
	};

}
