/*
 * Remembers which scene resources have their value changes logged and persists the set of their
 * integer ids in java.util.prefs. Ids are written as comma-separated chunks under keys
 * log_resources1, log_resources2 and so on, ended by a blank key, and are read back in that order
 * at construction. BaseValueNode calls isLogged, startLogging and stopLogging; starting and
 * stopping attach or detach resourceSource as a listener on the resource. A stored project version
 * that differs from the one passed to setProjectVersion wipes everything. The two id sets are only
 * touched while holding lock.
 */
package com.welvibex.utcsclient.treeview.nodes;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.scene.SceneResource;

public class ResourceLogStore {

    static final String PROJECT_VERSION_KEY = "project_version";
    static final String LOG_RESOURCES_KEY = "log_resources";
    final Object lock = new Object();
    /**
     * Integer ids to log; loaded from and saved to preferences.
     */
    Set loggedIds = new HashSet();
    /**
     * Ids for which startLogging attached resourceSource since the last clear. This set keeps
     * start and stop from adding or removing the listener twice.
     */
    Set changedIds = new HashSet();

    Preferences preferences;
    int projectVersion; // to erase the previous crap
    DatalineActivationListener resourceSource;

    public ResourceLogStore(final Preferences preferences, final DatalineActivationListener resourceSource) {
        this.preferences = preferences;
        this.resourceSource = resourceSource;
        loadPreferences();
    }

    /**
     * The stored version defaults to 0. On a mismatch all ids and keys are erased and the new
     * version is saved. Otherwise the loaded ids stay, but changedIds is emptied.
     */
    public void setProjectVersion(final int version) {
        projectVersion = version;
        if (preferences.getInt(PROJECT_VERSION_KEY, 0) != projectVersion) {
            clearPreferences();
        } else {
            synchronized (lock) {
                changedIds.clear();
            }
        }
    }

    public boolean isLogged(final SceneResource resource) {
        synchronized (lock) {
            return loggedIds.contains(new Integer(resource.getResourceId().value));
        }
    }

    public boolean isChanged(final SceneResource resource) {
        synchronized (lock) {
            return changedIds.contains(new Integer(resource.getResourceId().value));
        }
    }

    /**
     * Acts only on a resource that was started through this store. The nested isChanged call is
     * fine because the lock is reentrant.
     */
    public void stopLogging(final SceneResource resource) {
        synchronized (lock) {
            if (isChanged(resource)) {
                loggedIds.remove(new Integer(resource.getResourceId().value));
                changedIds.remove(new Integer(resource.getResourceId().value));
                resource.removeListener(resourceSource);
                savePreferences();
            }
        }
    }

    public void startLogging(final SceneResource resource) {
        synchronized (lock) {
            if (isChanged(resource)) {
                return;
            }
            loggedIds.add(new Integer(resource.getResourceId().value));
            changedIds.add(new Integer(resource.getResourceId().value));
            resource.addListener(resourceSource);
            savePreferences();
        }
    }

    /**
     * Packs ids greedily into chunks shorter than 8192 characters, the Preferences value length
     * limit. Ids 12 and 345 give one chunk such as "12,345" in log_resources1 and a blank
     * log_resources2. With no ids, log_resources1 itself is blank.
     */
    void savePreferences() {
        synchronized (lock) {
            int counter = 1;
            final int max = 8192;
            StringBuffer buf = new StringBuffer(max);
            for (Iterator i = loggedIds.iterator(); i.hasNext();) {
                final String n = ((Integer) i.next()).toString();
                // if the mini representation of the next number would push us
                // over the max length, break over to a new value
                if ((buf.length() + n.length() + 1) < max) {
                    if (buf.length() != 0) {
                        buf.append(',');
                    }
                    buf.append(n);
                } else {
                    preferences.put(LOG_RESOURCES_KEY + counter, buf.toString());
                    // reset for the next value
                    counter++;
                    buf = new StringBuffer(max);
                    buf.append(n);
                }
            }
            // don't forget the last chunk of btye
            preferences.put(LOG_RESOURCES_KEY + counter, buf.toString());
            // an empty key after the last chunk ends the list for the next read
            preferences.put(LOG_RESOURCES_KEY + (counter + 1), "");
        }
    }

    /**
     * Reads keys from 1 upward until the first blank one. An entry that is not an integer is
     * skipped after its stack trace is printed. Loaded ids go only into loggedIds, so no listener
     * is attached until BaseValueNode calls startLogging.
     */
    private void loadPreferences() {
        projectVersion = preferences.getInt(PROJECT_VERSION_KEY, 0);
        int counter = 0;
        synchronized (lock) {

            while (true) {
                counter++;
                String values = preferences.get(LOG_RESOURCES_KEY + counter, "");
                if (values == null) {
                    values = "";
                }
                if (values.trim().equals("")) {
                    // no more ids stored
                    return;
                }
                final String[] ids = values.split(",");
                for (int loop = 0; loop < ids.length; loop++) {
                    try {
                        loggedIds.add(new Integer(ids[loop]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Blanks log_resources keys from 1 up to the first one that is already blank, then flushes, so
     * the next load finds no ids.
     */
    void clearPreferences() {
        synchronized (lock) {
            loggedIds.clear();
            changedIds.clear();
        }
        preferences.putInt(PROJECT_VERSION_KEY, projectVersion);

        int counter = 0;
        while (true) {
            counter++;
            final String key = LOG_RESOURCES_KEY + counter;
            String values = preferences.get(key, "");
            if (values == null) {
                values = "";
            }
            if (values.trim().equals("")) {
                // so its always clean
                try {
                    preferences.flush();
                } catch (BackingStoreException e) {
                    e.printStackTrace();
                }
                return;
            }
            preferences.put(key, "");
        }
    }
}
