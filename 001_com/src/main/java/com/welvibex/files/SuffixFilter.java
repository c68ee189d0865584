/*
 * Accepts any name that ends with the suffix exactly as given, with no dot added and no check for
 * files or directories; listNames uses it.
 */
package com.welvibex.files;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
  final String suffix;

  SuffixFilter(String suffix) {
    this.suffix = suffix;
  }

  public boolean accept(File dir, String name) {
    if (name.endsWith(this.suffix))
      return true;
    return false;
  }
}
