/*
 * Accepts only directories; collectFiles uses it to choose the subdirectories it descends into.
 */
package com.welvibex.files;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
  public boolean accept(File f) {
    return f.isDirectory();
  }
}
