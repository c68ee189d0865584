/*
 * Accepts regular files whose names end with a dotted extension, or every regular file when the
 * pattern starts with "*"; findFiles passes it to collectFiles.
 */
package com.welvibex.files;

import java.io.File;
import java.io.FilenameFilter;

class PatternFilter implements FilenameFilter {
  private final String pattern;
  private final boolean matchAll;

  public PatternFilter(String p) {
    if (p.startsWith("*")) {
      matchAll = true;
    } else {
      matchAll = false;
    }
    // "txt" becomes ".txt"; when matchAll is set, this value is never consulted.
    if (!p.startsWith(".")) {
      pattern = ("." + p);
    } else {
      pattern = p;
    }
  }

  public boolean accept(File dir, String name) {
    if (new File(dir, name).isFile() && (matchAll || name.endsWith(pattern))) {
      return true;
    } else {
      return false;
    }
  }
}
