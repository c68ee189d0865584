package com.welvibex.files;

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

public class FileUtils {

  /**
   * Deletes all children recursively of a file/directory.
   * 
   * @param file
   *          The root to start deleting from.
   * @param deleteSelf
   *          True if file itself should be deleted
   * @return True if all files at the root were deleted.
   */
  public static boolean deleteRecursive(final File file, boolean deleteSelf) {
    // A missing root counts as already deleted.
    if (!file.exists()) {
      return true;
    }
    if (file.isDirectory()) {
      final String[] children = file.list();
      if (children == null) {
        return false;
      }
      // Stops at the first child that cannot be deleted, leaving later children in place.
      for (int i = 0; i < children.length; i++) {
        final boolean success =
            deleteRecursive(new File(file, children[i]), true);
        if (!success) {
          return false;
        }
      }
    }
    if (deleteSelf) {
      return file.delete();
    } else {
      return true;
    }
  }

  /**
   * Deletes the file if it exists.
   */
  public static boolean deleteFile(File file) {
    if (!file.exists()) {
      return true;
    }
    return file.delete();
  }

  /**
   * List all names in dir with suffix.
   */
  public static String[] listNames(String dir, String suffix) {
    // Null or empty dir means the current directory.
    if (dir == null || dir.length() == 0) {
      dir = ".";
    }
    final SuffixFilter filter = new SuffixFilter(suffix);
    final File file = new File(dir);
    if (file.exists() && file.isDirectory()) {
      return file.list(filter);
    } else {
      return new String[0];
    }

  }

  /**
   * Finds files in dir and its sub-directories, down to maxdepth levels, whose
   * names end with the pattern (a leading "." is added if missing). A pattern
   * starting with "*" matches all files.
   */
  public static File[] findFiles(File dir, String pattern, int maxdepth) {
    // Null or non-directory input yields an empty array rather than null.
    if (dir == null || !dir.isDirectory() || pattern == null) {
      return new File[0];
    }

    final DirectoryFilter dirFilter = new DirectoryFilter();
    // A set collects the results, so a file reached twice is listed once; the array order is not
    // defined.
    final Set list = new HashSet();

    // Find the files
    collectFiles(dir, new PatternFilter(pattern), dirFilter, list, maxdepth);

    // Construct the file array and return
    return (File[]) list.toArray(new File[0]);
  }

  private static void collectFiles(File dir, FilenameFilter ff,
      FileFilter dirFilter, Set list, int maxdepth) {
    // Depth is counted down before use: maxdepth 1 lists only dir itself, 2 adds its direct
    // subdirectories, and 0 or less finds nothing.
    if (--maxdepth < 0) {
      return;
    }
    if (dir == null || ff == null || dirFilter == null || list == null
        || !dir.exists() || !dir.isDirectory()) {
      return;
    }

    File[] f = dir.listFiles(ff);
    if (f != null) {
      for (int i = 0; i < f.length; i++) {
        list.add(f[i]);
      }
    }

    // Recursive calls to subdirectories.
    f = dir.listFiles(dirFilter);
    if (f != null) {
      for (int i = 0; i < f.length; i++) {
        collectFiles(f[i], ff, dirFilter, list, maxdepth);
      }
    }
  }

  /**
   * Calculate the total size of all files below dir upto last sublevel.
   */
  public static long totalSize(File dir, int depth) {
    File[] list = findFiles(dir, "*", depth);
    long size = 0;
    for (int i = 0; i < list.length; i++) {
      size += list[i].length();
    }
    return size;
  }

  /**
   * Calculate the checksum of all files below dir upto last sublevel.
   */
  public static long checksum(File dir, int depth) {
    File[] list = findFiles(dir, "*", depth);
    Adler32 adler = new Adler32();
    FileInputStream input = null;
    byte[] bytes = null;
    // Files are hashed in the unordered set order, so the checksum depends on that order as well
    // as on the content.
    for (int i = 0; i < list.length; i++) {
      try {
        // The buffer is sized from the file length and filled by one read call; the whole file is
        // held in memory.
        bytes = new byte[(int) list[i].length()];
        try {
          input = new FileInputStream(list[i]);
          input.read(bytes);
        } finally {
          if (input != null) {
            input.close();
          }
        }
        // Skipped only when an IOException occurs; the bytes of a file that opened are always
        // added.
        adler.update(bytes);
      } catch (IOException ex) {
        // unreadable files are skipped
      }
    }
    return adler.getValue();
  }

  /**
   * Copies a file from src path to trg path. The parent directories of trg
   * are created before the file is copied.
   * 
   * @param src The file to copy.
   * @param trg The file, including path, to copy to.
   * @throws IOException On any problems.
   */
  public static void copyFile(String src, String trg) throws IOException {
    // A copy of the file to destination
    InputStream in = null;
    OutputStream out = null;
    // The source is checked before the target directories are made, so a missing source creates
    // nothing.
    try {
      File srcFile = new File(src);
      if (!srcFile.exists()) {
        throw new IOException("Source file did not exist");
      }
      in = new BufferedInputStream(new FileInputStream(src));
      // Uses the absolute path so a bare file name still gets a parent directory, e.g. "a.txt"
      // under the current directory.
      String targetpath = parentPath(new File(trg).getAbsolutePath());
      new File(targetpath).mkdirs();
      out = new BufferedOutputStream(new FileOutputStream(trg));
      int ichr;
      // Copies one byte per call; the buffered streams keep this from being one system call per
      // byte.
      while ((ichr = in.read()) != -1) {
        out.write(ichr);
      }
    } finally {
      if (in != null) {
        in.close();
      }
      if (out != null) {
        out.close();
      }
    }
  }

  /**
   * Returns the whole path unchanged when it holds no separator.
   */
  private static String parentPath(String path) {
    int pos = path.lastIndexOf(File.separator);
    if (pos == -1)
      return path;
    return path.substring(0, pos);
  }

  /**
   * Normalizes a path. Both kinds of slashes are turned into the platform
   * separator. A path starting at the root is returned canonical. A path with
   * a Windows drive letter gets an upper-case drive letter and repeated
   * backslashes removed. Any other path is resolved against the current
   * directory, handling "." and "..", and returned canonical; null is
   * returned if ".." leads above the root.
   */
  public static File normalizePath(final String path) {

    // Both slash kinds become the platform separator before any check, e.g. "a/b\\c" turns into
    // "a\\b\\c" on Windows.
    String pathLocal = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);

    // Check for folders in root
    if (pathLocal.startsWith(File.separator)) {
      try {
        // Falls back to the uncanonicalized path if the file system cannot resolve it.
        return new File(new File(pathLocal).getCanonicalPath());
      } catch (IOException ex) {
        return new File(pathLocal);
      }
    }

    // Check for Windows-style absolute pathnames
    if (pathLocal.length() >= 2 && Character.isLetter(pathLocal.charAt(0))
        && pathLocal.charAt(1) == ':') {

      char[] chars = pathLocal.replace('/', '\\').toCharArray();
      StringBuffer result = new StringBuffer();

      for (int i = 0; i < chars.length; i++) {
        // Skips every backslash, so all separators are removed from a drive-letter path, e.g.
        // "c:\\x\\y" becomes "C:xy".
        if (chars[i] == '\\' && (chars[i] != '\\' || i <= 0 || chars[i - 1] == '\\')) {
          continue;
        }
        char ch;
        // Only a leading letter followed by ':' is upper-cased.
        if (i == 0 && Character.isLetter(chars[i]) && i < chars.length - 1 && chars[i + 1] == ':') {
          ch = Character.toUpperCase(chars[i]);
        } else {
          ch = chars[i];
        }
        result.append(ch);
      }

      return new File(result.toString());
    }

    // Not absolute path, probably
    File base = new File("");
    File result = new File(base.getAbsolutePath());
    StringTokenizer st = new StringTokenizer(pathLocal, File.separator, false);

    while (st.hasMoreTokens()) {
      String token = st.nextToken();

      if (token.equals("..")) {
        String parentToken = result.getParent();
        // ".." above the file system root ends normalization with null.
        if (parentToken == null) {
          return null;
        }
        result = new File(parentToken);
        continue;
      }

      if (token.equals(".")) {
        continue;
      }

      result = new File(result, token);
    }

    try {
      return new File(result.getCanonicalPath());
    } catch (IOException ex) {
      return new File(result.getAbsolutePath());
    }
  }

  /**
   * Moves a file from src to dst, and if dst-directories does not exist they
   * are created.
   * 
   * @param src The file to move, full path.
   * @param dst The files new name or location, full path.
   * @param overwriteExisting True if an existing dst may be replaced.
   */
  public static boolean moveFile(String src, String dst, boolean overwriteExisting) {
    File srcFile = new File(src);
    File dstFile = new File(dst);
    if (!srcFile.exists()) {
      return false;
    }
    try {
      // Check if dst already exists
      if (dstFile.exists()) {
        if (overwriteExisting) {
          // Set dstFile aside, rename srcFile to dstFile, and restore dstFile if that fails
          final File backup = File.createTempFile("move", ".tmp", dstFile.getAbsoluteFile().getParentFile());
          backup.delete();
          if (dstFile.renameTo(backup)) {
            if (srcFile.renameTo(dstFile)) {
              backup.delete();
              return true;
            }
            backup.renameTo(dstFile);
          }
          return false;
        } else {
          return false;
        }
      }
      // Make sure any directories specified in dst exists
      String canonical = dstFile.getCanonicalPath();
      // Canonical paths of a file always contain a separator, so the cut keeps its parent
      // directory.
      String dstPath = canonical.substring(0, canonical.lastIndexOf(File.separator));
      File dir = new File(dstPath);
      if (!dir.exists()) {
        if (!dir.mkdirs()) {
          return false; // Unable to create directories.
        }
      }
      // Now rename
      return srcFile.renameTo(dstFile);
    } catch (final NullPointerException ex) {
      return false;
    } catch (final IOException ex) {
      return false;
    } catch (final Exception ex) {
      return false;
    }
  }

  public static void main(String[] args) {
    try {
      boolean rc = deleteRecursive(new File(
          "C:\\development\\lk\\icwserver\\storage\\icwprojects2"), false);
      System.out.println("RC: " + rc);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
