/*
 * Three static sorts, all newest first: a folder's plain files by modification time, the same
 * files wrapped as FileAttr with that time formatted as text, and an in-place sort of a FileAttr
 * list by its create time text.
 */
package com.dradato.app.utils;

import com.dradato.app.bean.FileAttr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders files newest first: local files by their modification time, listed ones by their
 * create time text ("yyyy-MM-dd HH:mm:ss", which sorts as text).
 */
public class SortFiles {

	/**
	 * The plain files of a folder, newest first; a missing folder gives none.
	 */
	public static File[] sortFolderCreateTimeToFiles(String pathString) {
		File[] listFiles = new File(pathString).listFiles();
		if (listFiles == null) {
			return new File[0];
		}
		List<File> files = new ArrayList<File>();
		for (File file : listFiles) {
			// Subfolders are left out.
			if (file.isFile()) {
				files.add(file);
			}
		}
		File[] sorted = files.toArray(new File[files.size()]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				long t1 = f1.lastModified();
				long t2 = f2.lastModified();
				// Compares instead of subtracting, since the difference of two long times does not
				// fit an int result.
				return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
			}
		});
		return sorted;
	}

	/**
	 * The folder's files, newest first, as local entries whose uri is the file's path.
	 */
	public static List<FileAttr> getLocalFiles(String pathString) {
		// Locale.US keeps the digits plain, so the text compares in time order in sortCreateTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		List<FileAttr> files = new ArrayList<FileAttr>();
		for (File file : sortFolderCreateTimeToFiles(pathString)) {
			files.add(new FileAttr(file.getName(), format.format(new Date(file.lastModified())),
					false, file.getAbsolutePath()));
		}
		return files;
	}

	/**
	 * Sorts in place, newest create time first.
	 */
	public static void sortCreateTime(List<FileAttr> files) {
		Collections.sort(files, new Comparator<FileAttr>() {
			@Override
			public int compare(FileAttr f1, FileAttr f2) {
				// Putting f2 before f1 reverses the order, so the later text comes first.
				return f2.getCreateTime().compareTo(f1.getCreateTime());
			}
		});
	}
}
