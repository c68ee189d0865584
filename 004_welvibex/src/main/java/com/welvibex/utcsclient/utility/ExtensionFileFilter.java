package com.welvibex.utcsclient.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 *
 * A convenience implementation of FileFilter that filters out
 * all files except for those type extensions that it knows about.
 *
 */
public class ExtensionFileFilter extends FileFilter
{
    private String description;
    private final List extensions = new ArrayList(5);

    public ExtensionFileFilter(String paramDescription)
    {
        description = paramDescription;
    }

    /**
     * Add an extension to filter on.
     */
    public void addExtension(String paramExtension)
    {
        extensions.add(paramExtension);
    }


    /**
     * Return true if this file should be shown in the directory pane,
     * false if it shouldn't. Directories are always shown.
     *
     * @see #getExtension
     *
     */
    public boolean accept(File file)
    {
        if (file.isDirectory())
        {
            return true;
        }

        String extension = getExtension(file);
        // Extensions are compared exactly, and getExtension lowercases them, so those added here
        // must be lowercase to ever match.
        if (extension != null)
        {
            for (Iterator it = extensions.iterator(); it.hasNext(); /**/)
            {
                String realExtension = (String)it.next();
                if (extension.equals(realExtension))
                    return true;
            }
        }

        return false;
    }


    /**
     * Return the lower case extension portion of the file's name,
     * or null if it has none.
     *
     * @see FileFilter#accept
     */
    private String getExtension(File file)
    {
        String ext = null;
        String s = file.getName();
        int i = s.lastIndexOf('.');

        // A leading dot such as ".profile" or a trailing dot gives no extension, so such files are
        // rejected.
        if (i > 0 &&  i < s.length() - 1)
        {
            ext = s.substring(i + 1).toLowerCase();
        }

        return ext;
    }

    /**
     * Return this filter's description.
     *
     * @see FileFilter#getDescription
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * Set the description.
     * @param value the new description
     */
    public void setDescription(String value)
    {
        description = value;
    }
}
