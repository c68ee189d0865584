/*
 * Directory-preserving file chooser filter: it accepts every directory, so the user can still
 * navigate, and any file whose lowercased extension equals one of the strings given to
 * addExtension. The description is the label the chooser shows for this filter.
 */
package com.welvibex.utcsclient.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

    private String description;
    private final List extensions;
    
    public ExtensionFileFilter(String description) {
        extensions = new ArrayList(5);
        this.description = description;
    }
    
    public void addExtension(String extension) {
        extensions.add(extension);
    }
        
    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
    
        String extension = getExtension(f);
        if (extension != null) {
            for (Iterator iter = extensions.iterator(); iter.hasNext(); ) {
                String ext = (String) iter.next();
                // Only extensions added in lowercase can match, because the file's extension is
                // lowercased first while the stored strings are compared exactly as given.
                if (extension.equals(ext)) {
                    return true;
                };
            }
        }
        
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    private String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
    
        // i > 0 rejects names that start with a dot, and i < length - 1 rejects a trailing dot;
        // both cases return null, so accept rejects the file. For example, "Report.PDF" gives
        // "pdf".
        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        
        return ext;
    }

}
