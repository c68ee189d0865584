package com.welvibex.common.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.Adler32;

/**
 * Class with useful static methods to handle files.
 */
public class FileUtil {

	/**
	 * Recursively deletes the contents of a directory. The recursion includes subdirectories. Note that this method can perform no
	 * action if there is a Security Manager that does not allow file deletion.
	 * 
	 * @param file
	 *            Pathname of the file or directory that is to be deleted.
	 * @param recursive
	 *            whether the given file or directory itself is deleted too; its contents are always deleted.
	 * @return <code>true</code> if the file or directory could be deleted; <code>false</code> otherwise.
	 */
	public static boolean deleteRecursive(final File file, final boolean recursive) {
		if (!file.exists()) {
			return true;
		}

		if (file.isDirectory()) {
			final String[] files = file.list();
			if (files == null) {
				return false;
			}
			for (int i = 0; i < files.length; i++) {
				if (!deleteRecursive(new File(file, files[i]), true)) {
					// Stops at the first entry that cannot be deleted, so entries already removed
					// stay removed.
					return false;
				}
			}
		}
		if (recursive) {
			return file.delete();
		}
		return true;
	}

	public static boolean deleteFile(final File file) {
		if (!file.exists()) {
			return true;
		}

		return file.delete();
	}

	/**
	 * A null or empty path means the current directory; a missing directory gives an empty array,
	 * not null.
	 */
	public static String[] listFilesWithSuffix(String path, final String suffix) {
		if (path == null || path.length() == 0) {
			path = ".";
		}

		final FilenameFilter filter = new FilenameFilter() {
			public boolean accept(final File dir, final String name) {
				if (name.endsWith(suffix)) {
					return true;
				}
				return false;
			}
		};

		final File dir = new File(path);
		if (dir.exists() && dir.isDirectory()) {
			return dir.list(filter);
		}

		return new String[0];
	}

	/**
	 * @param startDir
	 *            the directory to start the search in.
	 * @param pattern
	 *            the filenamepattern to search for. Note. Must be a file extension only with or without a starting dot. Ex: 'icw'
	 *            without quote citation will retrieve all *.icw files. A pattern starting with '*' matches every file.
	 * @param searchDepth
	 *            how many directory levels to search, the start directory counting as the first.
	 */
	public static File[] findFiles(final File startDir, final String pattern, final int searchDepth) {
		// A null or non-directory start, or a null pattern, gives an empty array.
		if (startDir != null && startDir.isDirectory() && pattern != null) {
			final FileFilter directoryFilter = new FileFilter() {
				public boolean accept(final File pf) {
					return pf.isDirectory();
				}
			};

			final Set set = new HashSet();
			collectFiles(startDir, new FilenameFilter() {
				private final boolean microsoftPattern;

				private final String filePattern;

				{
					// A leading star accepts every regular file and the extension is ignored.
					if (pattern.startsWith("*")) {
						microsoftPattern = true;
					}
					else {
						microsoftPattern = false;
					}

					if (!pattern.startsWith(".")) {
						// Adds the dot, so pattern "icw" matches "a.icw" but not "aicw".
						filePattern = "." + pattern; // extension
					}
					else {
						filePattern = pattern; // extension
					}
				}

				public boolean accept(final File dir, final String name) {
					return new File(dir, name).isFile() && (microsoftPattern || name.endsWith(filePattern));
				}
			}, directoryFilter, set, searchDepth);

			// Results come from a HashSet, so their order is not defined.
			return (File[]) set.toArray(new File[0]);
		}
		return new File[0];
	}

	private static void collectFiles(File startDir, final FilenameFilter fileFilter, final FileFilter directoryFilter, final Set fileSet, final int searchDepth) {
		// A depth of 1 searches only startDir, and a depth of 0 or less finds nothing.
		int newSearchDepth = searchDepth - 1;
		if (newSearchDepth < 0 || startDir == null || fileFilter == null || directoryFilter == null || fileSet == null || (!startDir.exists()) || (!startDir.isDirectory())) {
			return;
		}

		final File[] files = startDir.listFiles(fileFilter);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				fileSet.add(files[i]);
			}
		}
		final File[] directories = startDir.listFiles(directoryFilter);
		if (directories != null) {
			for (int i = 0; i < directories.length; i++) {
				collectFiles(directories[i], fileFilter, directoryFilter, fileSet, newSearchDepth);
			}
		}
	}

	/**
	 * Sizes are added into a long, so a total over 2 GB is kept whole.
	 */
	public static long totalSize(final File startDir, final int searchDepth) {
		final File[] files = findFiles(startDir, "*", searchDepth);
		long totalSize = 0;
		for (int index = 0; index < files.length; index++) {
			totalSize += files[index].length();
		}
		return totalSize;
	}

	// Returns the checksum value for the files in a specific directory.
	public static long checksum(final File startDir, final int searchDepth) {
		final File[] files = findFiles(startDir, "*", searchDepth);

		final Adler32 adler32 = new Adler32();

		FileInputStream fin = null;
		InputStream input = null;
		for (int index = 0; index < files.length; index++) {
			try {
				// Each file is read whole into memory; one read call may fill less than the
				// buffer, and unread bytes stay zero.
				final byte[] buf = new byte[(int) files[index].length()];

				try {
					fin = new FileInputStream(files[index]);
					input = fin;

					input.read(buf);
				}
				finally {
					if (input != null) {
						input.close();
					}
				}
				adler32.update(buf);
			}
			catch (final IOException e) {
				;
			}
		}
		return adler32.getValue();
	}

	/**
	 * Copies one file to another, creating the target's directories if needed.
	 * 
	 * @param source
	 * @param target
	 * @throws IOException
	 */
	public static void copyFile(final String source, final String target) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final File inputFile = new File(source);

			if (!inputFile.exists()) {
				throw new IOException("Source file did not exist");
			}

			final FileInputStream fin = new FileInputStream(source);
			in = new BufferedInputStream(fin);

			// The parent directories of the target are created before it is opened; if mkdirs
			// fails, opening the target throws.
			final String targetPath = parentPath(new File(target).getAbsolutePath());
			new File(targetPath).mkdirs();
			final FileOutputStream fout = new FileOutputStream(target);
			out = new BufferedOutputStream(fout);

			int ch;
			// Bytes are copied one at a time through the buffered streams.
			while ((ch = in.read()) != -1) {
				out.write(ch);
			}
		}
		finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}

	}

	private static String parentPath(final String path) {
		// A path with no separator is returned whole, not as an empty parent.
		final int index = path.lastIndexOf(File.separator);
		if (index == -1) {
			return path;
		}

		return path.substring(0, index);
	}

	public static File normalizePath(final String origPath) {
		// Allways use the fileseparator.
		final String path = origPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);

		// Pathname is a unix like path.
		if (path.startsWith(File.separator)) {
			try {
				return new File(new File(path).getCanonicalPath());
			}
			catch (final IOException ioe) {
				return new File(path);
			}
		}

		// Pathname is a microsoft thing.
		else if (path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':') {
			// Drop each backslash that follows another backslash, and a leading one; upper-case the drive letter.
			final char[] ca = path.replace('/', '\\').toCharArray();

			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ca.length; i++) {
				if (ca[i] != '\\' || (ca[i] == '\\' && (i > 0 && ca[i - 1] != '\\'))) {
					if (i == 0 && Character.isLetter(ca[i]) && i < ca.length - 1 && ca[i + 1] == ':') {
						ca[i] = Character.toUpperCase(ca[i]);
					}

					sb.append(ca[i]);
				}
			}

			return new File(sb.toString());
		}
		// Pathname is relative to the current directory.
		else {
			File root = new File("");
			root = new File(root.getAbsolutePath());
			final StringTokenizer st = new StringTokenizer(path, File.separator, false);
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();

				if (token.equals("..")) {
					final String parent = root.getParent();
					if (parent == null) {
						// A ".." above the file system root makes the result null.
						return null;
					}
					else {
						root = new File(parent);
					}
				}
				else if (token.equals(".")) {
					;
				}
				else {
					root = new File(root, token);
				}
			}

			// Empty tokens from repeated separators are skipped by StringTokenizer, so "a//b"
			// resolves to a/b.
			try {
				return new File(root.getCanonicalPath());
			}
			catch (final IOException e) {
				return new File(root.getAbsolutePath());
			}
		}
	}

	public static boolean moveFile(final String from, final String to, final boolean overwrite) {

		final File sourceFile = new File(from);
		final File targetFile = new File(to);

		// must be source
		if (!(sourceFile.exists())) {
			return false;
		}

		// is target file exist?
		// if yes
		try {
			// An existing target is replaced only when overwrite is true; it is set aside and restored if the move fails.
			if (targetFile.exists()) {
				if (overwrite) {
					final File backup = File.createTempFile("move", ".tmp", targetFile.getAbsoluteFile().getParentFile());
					backup.delete();
					if (targetFile.renameTo(backup)) {
						if (sourceFile.renameTo(targetFile)) {
							backup.delete();
							return true;
						}
						backup.renameTo(targetFile);
					}
					return false;
				}
				return false;
			}

			// if not, create folders first
			final String dir = targetFile.getCanonicalPath();

			// The parent folder is taken from the canonical path and created before the rename.
			final String dir1 = dir.substring(0, dir.lastIndexOf(File.separator));
			final File targetcheck = new File(dir1);

			if (!targetcheck.exists()) {
				if (!targetcheck.mkdirs()) {
					return false;
				}
			}

			// move
			return sourceFile.renameTo(targetFile);
		}
		catch (final NullPointerException e) {
			return false;
		}
		catch (final IOException e) {
			return false;
		}
		catch (final Exception e) {
			return false;
		}
	}

	/**
	 * Deletes the contents of a local test directory and prints the result.
	 */
	public static void main(final String[] argv) {
		try {
			final boolean b = deleteRecursive(new File("C:\\development\\lk\\icwserver\\storage\\icwprojects2"), false);
			System.out.println("RC: " + b);
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
