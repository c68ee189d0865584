package com.welvibex.utcsclient.ui;

import com.welvibex.controller.FileData;
import com.welvibex.files.FileException;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.Project;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * IconCache keeps a cache of icons keyed by image set name and image type.
 */
public final class IconCache {

    // Singleton object
    private static final IconCache instance = new IconCache();

    // Image hashmap.
    private final Map icons = new HashMap(25);

    /**
     * Project passed to the last load(); set back to null by clear().
     */
    private Project source;

    /**
     * The one instance is built eagerly when the class is loaded.
     */
    public static IconCache getInstance() {
        return instance;
    }

    /**
     * Load the supplied project image set
     */
    public void load(final Project project) {
        // Loading replaces the cache, so icons from an earlier project or put by hand are dropped.
        this.source = project;
        icons.clear();

        final ImageSet[] sets = project.getImageSets();
        for (int x = 0; x < sets.length; ++x) {
            loadEntry(sets[x]);
        }
    }

    public void clear() {
        source = null;
        icons.clear();
    }

    /**
     * Return a certain icon. We search the icon cache for an
     * icon whose key starts with the icon id followed by a colon.
     *
     * @param id the icon image id
     * @return the first matching icon
     * @throws FileException if no icon matches the id
     */
    public ImageIcon getIcon(final String id) throws FileException {
        // Iteration order of the HashMap is unspecified, so with several types for one id the icon
        // returned is not predictable.
        for (final Iterator i = icons.keySet().iterator(); i.hasNext();) {
            final String key = (String) i.next();
            // Matches only keys beginning with id plus a colon, so id "a" finds "a:on" but not
            // "ab:on".
            if (key.regionMatches(0, id + ":", 0, id.length() + 1))
                return (ImageIcon) icons.get(key);
        }
        // Also thrown when the cache is empty, before load() or after clear().
        throw new FileException("text.unknown_id", new String[] { id });
    }

    public void putIcon(final String id, final ImageIcon icon) {
        // Stored with an empty type, so getScopedIcon(id, "") finds it and getIcon(id) may match
        // it.
        icons.put(id + ":", icon);
    }

    public void putScopedIcon(final String id, final String scope, final ImageIcon icon) {
        icons.put(id + ":" + scope, icon);
    }

    public ImageIcon getScopedIcon(final String id, final String type) {
        return (ImageIcon) icons.get(id + ":" + type);
    }

    /**
     * Keys are "name:type", for example "lamp:active"; a key already present is overwritten.
     */
    public void loadEntry(final ImageSet set) {
        // Add to hashtable.
        final String imgId = set.getName();
        final String[] types = set.getImageTypeNames();
        final FileData[] data = set.getImages();
        // Assumes the images array is at least as long as the type names array, pairing them by
        // index.
        for (int x = 0; x < types.length; ++x) {
            icons.put(imgId + ":" + types[x], new ImageIcon(data[x].getData(), imgId
                                                                                   + ":" + types[x]));
        }
    }

    /**
     * Private so getInstance() is the only way to obtain the cache.
     */
    private IconCache() {
        // Intentionally empty constructor to ensure singletonness
    }
}
