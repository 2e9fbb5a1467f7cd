/*
 * Static helpers for recursive file-system work: copying single files and filtered directory
 * trees, collecting files into lists, deleting trees, and computing a path relative to an
 * ancestor. Each recursive public method checks whether its argument is a directory and then hands
 * off to a private recursive worker. That worker lists entries through a FileFilter and descends
 * into any subdirectories the filter returns. The same filter is used at every level, so a filter
 * must accept directories for the walk to go deeper. The endsWith variants accept every directory
 * for this reason.
 */
package dk.brics.util.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for performing file operations recursively, e.g. deleting files
 * in a tree structure.
 * 
 * 
 * 
 */
public class FileUtilities {
	
	/**
	 * Copies a file from a source to a target
	 * 
	 * @param source
	 *            of the file to be copied
	 * @param target
	 *            of the copied file
	 * @throws IOException
	 *             errors
	 */
	public static void copyFile(File source, File target) throws IOException {
		FileChannel inChannel = new FileInputStream(source).getChannel();
		FileChannel outChannel = null;
		try {
			outChannel = new FileOutputStream(target).getChannel();
			// Copies from offset 0 for the size of the source measured at this moment, as often as
			// the channel moves fewer bytes than asked. An existing target is truncated and
			// overwritten, because FileOutputStream opens it for writing from the start.
			long size = inChannel.size(), position = 0;
			while (position < size)
				position += inChannel.transferTo(position, size - position, outChannel);
		} catch (IOException e) {
			throw e;
		} finally {
			// Both channels are closed in finally, so they are closed whether the transfer
			// succeeds or throws.
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}
	
	/**
	 * Allows to copy a directory structure, including only those files which
	 * pass the given filter
	 * 
	 * @param source
	 *            of the directory structure to copy
	 * @param target
	 *            of the copied directory structure
	 * @param filter
	 *            filter, which is used to decide whether to copy a file with
	 *            passing the <code>accept</code> method
	 * @throws IOException
	 *             errors.
	 */
	public static void copyDir(File source, File target, FileFilter filter) throws IOException {
		// A source that is not a directory is ignored silently, with no copy and no exception.
		if (source.isDirectory()) {
			copyDir(source, target, "", filter);
		}
	}
	
	/**
	 * Allows to copy a directory structure, including only those files which
	 * pass the given filter
	 * 
	 * @param source
	 *            of the directory structure to copy
	 * @param target
	 *            of the copied directory structure
	 * @param prefix
	 *            path, which defines the subdirectory to copy
	 * @param filter
	 *            filter, which is used to decide whether to copy a file with
	 *            passing the <code>accept</code> method
	 * @throws IOException
	 *             errors.
	 */
	private static void copyDir(File source, File target, String prefix, FileFilter filter) throws IOException {
		// prefix is a relative path that is empty at the top and ends in "/" below it. For
		// example, prefix "a/b/" lists source/a/b and maps it to target/a/b.
		File[] files = new File(source, prefix).listFiles(filter);
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Only subdirectories that the filter accepted are descended into.
					copyDir(source, target, prefix + file.getName() + "/", filter);
				} else {
					File sourceDir = new File(source, prefix);
					File targetDir = new File(target, prefix);
					// Target directories are created only when a file is actually copied into
					// them. A source directory with no accepted files therefore leaves no
					// directory in the target.
					targetDir.mkdirs();
					copyFile(new File(sourceDir, file.getName()), new File(targetDir, file.getName()));
				}
			}
		}
	}
	
	/**
	 * Same as <code>getFiles(File dir, FileFilter filter)</code> where the
	 * filter is set to accept everything.
	 * 
	 * @param dir
	 *            from which to obtain the list of files
	 * @param recursive
	 *            flag that forces visiting all subdirectories at an arbitrary
	 *            depth.
	 * @return All files in the directory, if recursive: also files in
	 *         subdirectories are included
	 */
	public static List<File> getFiles(File dir, boolean recursive) {
		return getFiles(dir, new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Accepts everything, so the recursive walk reaches all subdirectories and every
				// file.
				return true;
			}
		}, recursive);
	}
	
	/**
	 * Same as <code>getFiles(File dir, FileFilter filter)</code> where the
	 * filter is defined using the endsWith String.
	 * 
	 * @param dir
	 *            from which to obtain the list of files
	 * @param endsWith
	 *            indicates an ending of the files to be included
	 * @param recursive
	 *            over a dir structure
	 * @return List of files that matches the filter
	 */
	public static List<File> getFiles(File dir, final String endsWith, boolean recursive) {
		return getFiles(dir, new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Directories are always accepted so that recursion can descend. The suffix test
				// is String.endsWith and is case-sensitive.
				if (file.isDirectory() || file.getName().endsWith(endsWith)) {
					return true;
				}
				return false;
			}
		}, recursive);
	}
	
	/**
	 * Gets a list of File objects, which where obtained from the given
	 * directory and optionally resided in subdirectories of it. The filter is
	 * applied to prevent/include specific files.
	 * 
	 * @param dir
	 *            from which to obtain the list of files
	 * @param filter
	 *            for the file names
	 * @param recursive
	 *            flag that forces visiting all subdirectories at an arbitrary
	 *            depth.
	 * @return List of files that matches the filter
	 */
	public static List<File> getFiles(File dir, final FileFilter filter, boolean recursive) {
		if (dir.isDirectory()) {
			if (recursive) {
				// In the recursive case, directories are walked but never added, so the result
				// holds only non-directory files.
				return getFiles(dir, filter);
			} else {
				return getFiles(dir, new FileFilter() {
					@Override
					public boolean accept(File file) {
						// In the non-recursive case, directories are rejected at listing time, so
						// only the immediate files that pass the caller's filter are returned.
						if (file.isDirectory() || !filter.accept(file)) {
							return false;
						}
						return true;
					}
				});
			}
		} else {
			// Anything that is not a directory, including a path that does not exist, is tested
			// directly against the filter. The result is an immutable list with one element or
			// none.
			if (filter.accept(dir)) {
				return Collections.singletonList(dir);
			} else {
				return Collections.emptyList();
			}
		}
	}
	
	/**
	 * Gets a list of File objects, which where obtained from the given
	 * directory and optionally resided in subdirectories of it. The filter is
	 * applied to prevent/include specific files.
	 * 
	 * @param dir
	 *            from which to obtain the list of files
	 * @param filter
	 *            for the file names
	 * @return List of files that matches the filter
	 */
	private static List<File> getFiles(File dir, final FileFilter filter) {
		List<File> files = new ArrayList<File>();
		// listFiles returns null when the path cannot be listed, and that case yields an empty
		// list.
		File[] dirFiles = dir.listFiles(filter);
		if (dirFiles != null) {
			for (File dirFile : dirFiles) {
				if (dirFile.isDirectory()) {
					files.addAll(getFiles(dirFile, filter));
				} else {
					files.add(dirFile);
				}
			}
		}
		return files;
	}
	
	/**
	 * Computes the union of the given two file lists
	 * 
	 * @param list1
	 *            first list of files to be united
	 * @param list2
	 *            second list of files to be united
	 * @return union of the two given files lists
	 */
	public static List<File> unionFiles(List<File> list1, List<File> list2) {
		// This concatenates the lists rather than forming a set union, so duplicates are kept. For
		// example, [a, b] and [b] give [a, b, b].
		List<File> list = new ArrayList<File>(list1);
		list.addAll(list2);
		return list;
	}
	
	/**
	 * Deletes a directory from the file system including all subdirectories
	 * 
	 * @param dir
	 *            to delete from the file system
	 */
	public static void deleteFile(File dir) {
		// An accept-all filter removes the whole tree, including dir itself.
		deleteFile(dir, new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return true;
			}
		});
	}
	
	/**
	 * Deletes a directory from the file system including all subdirectories
	 * 
	 * @param dir
	 *            to delete from the file system
	 * @param endsWith
	 *            indicates an ending of the filenames to be deleted.
	 */
	public static void deleteFile(File dir, final String endsWith) {
		deleteFile(dir, new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// Directories are accepted so that the walk reaches matching files inside them. A
				// directory is removed afterwards only if it ends up empty.
				if (pathname.isDirectory() || pathname.getName().endsWith(endsWith)) {
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Deletes a directory from the file system including all subdirectories
	 * 
	 * @param dir
	 *            to delete from the file system
	 * @param fileFilter
	 *            for deleting files
	 */
	public static void deleteFile(File dir, FileFilter fileFilter) {
		if (dir.isDirectory()) {
			FileUtilities.deleteDirInternal(dir, fileFilter);
		} else {
			if (fileFilter.accept(dir)) {
				// A single file is deleted only if the filter accepts it. The result of delete is
				// ignored.
				dir.delete();
			}
		}
	}
	
	/**
	 * Deletes a directory from the file system including all subdirectories
	 * 
	 * @param dir
	 *            directory to be deleted
	 * @param fileFilter
	 *            {@link FileFilter} to filter the deleted files
	 */
	private static void deleteDirInternal(File dir, FileFilter fileFilter) {
		// Entries the filter rejects are left in place untouched.
		File[] files = dir.listFiles(fileFilter);
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					FileUtilities.deleteDirInternal(file, fileFilter);
				} else {
					file.delete();
				}
			}
		}
		
		// File.delete fails on a directory that is not empty, and the return value is ignored. A
		// directory still holding files that did not match therefore remains, without any error.
		dir.delete();
	}
	
	/**
	 * Helper method for determining the path from a file to a given
	 * dir/root directory.
	 * 
	 * @param dir
	 *            to relativise the file to
	 * @param file
	 *            to be relativied
	 * @return relative path of the file to transform
	 */
	public static File getRelativePath(File dir, File file) {
		// Walks up the parent chain, prepending each name, until it reaches dir. For example, dir
		// /root and file /root/a/b.txt give a/b.txt.
		File relative = new File(file.getName());
		File parent = file.getParentFile();
		while (parent != null) {
			// Paths are compared with File.equals, as given. A relative dir never matches the
			// parents of an absolute file, and in that case the walk runs until getParentFile
			// returns null.
			if (parent.equals(dir)) {
				break;
			}
			relative = new File(parent.getName(), relative.getPath());
			parent = parent.getParentFile();
		}
		return relative;
	}
}
