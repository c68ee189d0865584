/*
 * Keeps the ids of resources chosen for logging and saves them in Preferences as comma-separated
 * chunks under numbered keys, beside a second set of ids started through this object. The
 * constructor loads the stored ids. startLogging and stopLogging change both sets, add or remove
 * the shared listener on the resource, and rewrite the chunks. setProjectVersion compares against
 * the stored version and wipes the whole store on a mismatch. Both sets are touched only while
 * holding lock.
 */
package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.resource.ResourceElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Store of the resources to log
 */
public class ResourceLogStore {

	/**
	 * The stored version defaults to 0 when absent, so the first setProjectVersion with any other
	 * value clears the store.
	 */
	static final String PROJECT_VERSION_KEY = "project_version";
	/**
	 * Chunk keys are this prefix plus a counter starting at 1, such as log_resources1 and
	 * log_resources2.
	 */
	static final String LOG_RESOURCES_KEY = "log_resources";
	final Object lock = new Object();

	Preferences preferences;
	ResourceValueListener listener;
	/**
	 * Holds Integer objects built from ResourceId.value and is filled from preferences at
	 * construction.
	 */
	Set loggedIds = new HashSet();
	/**
	 * Holds ids passed to startLogging since construction or the last setProjectVersion; start and
	 * stop check this set, not loggedIds.
	 */
	Set pendingIds = new HashSet();
	int projectVersion;

	/**
	 * <p>
	 * Constructor for ResourceLogStore.
	 * </p>
	 * 
	 * @param preferences
	 *            a {@link java.util.prefs.Preferences} object.
	 * @param listener
	 *            a {@link com.welvibex.utcsclient.domain.listener.ResourceValueListener} object.
	 */
	public ResourceLogStore(Preferences preferences, ResourceValueListener listener) {
		this.preferences = preferences;
		this.listener = listener;
		// Also reads the stored project version into projectVersion.
		loadLoggedIds();
	}

	/**
	 * <p>Setter for the field <code>projectVersion</code>.</p>
	 *
	 * @param projectVersion a int.
	 */
	public void setProjectVersion(int projectVersion) {
		this.projectVersion = projectVersion;
		if (preferences.getInt(PROJECT_VERSION_KEY, 0) != this.projectVersion) {
			clearStore();
		} else {
			// The versions match, so the saved ids stay and only the pending marks are dropped.
			synchronized (lock) {
				pendingIds.clear();
			}
		}
	}

	/**
	 * <p>isLogged.</p>
	 *
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @return a boolean.
	 */
	public boolean isLogged(ResourceElement resource) {
		synchronized (lock) {
			return loggedIds.contains(new Integer(resource.getResourceId().value));
		}
	}

	/**
	 * <p>isPending.</p>
	 *
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @return a boolean.
	 */
	public boolean isPending(ResourceElement resource) {
		synchronized (lock) {
			return pendingIds.contains(new Integer(resource.getResourceId().value));
		}
	}

	/**
	 * <p>stopLogging.</p>
	 *
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 */
	public void stopLogging(ResourceElement resource) {
		synchronized (lock) {
			// isPending takes lock again, which Java monitors allow. An id that is only in
			// loggedIds, such as one loaded from preferences, is left as it is here.
			if (!isPending(resource)) {
				return;
			}
			loggedIds.remove(new Integer(resource.getResourceId().value));
			pendingIds.remove(new Integer(resource.getResourceId().value));
			resource.removeCurrentListener(listener);
			saveLoggedIds();
		}
	}

	/**
	 * <p>startLogging.</p>
	 *
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 */
	public void startLogging(ResourceElement resource) {
		synchronized (lock) {
			if (isPending(resource)) {
				return;
			}
			loggedIds.add(new Integer(resource.getResourceId().value));
			pendingIds.add(new Integer(resource.getResourceId().value));
			resource.addCurrentListener(listener);
			saveLoggedIds();
		}
	}

	void saveLoggedIds() {
		synchronized (lock) {
			Iterator iterator = loggedIds.iterator();
			int count = 1;

			StringBuffer buffer = new StringBuffer(8192);
			while (iterator.hasNext()) {
				String id = ((Integer) iterator.next()).toString();
				// An id joins the current chunk only if the chunk, a comma and the id stay under
				// 8192 characters; otherwise the chunk is written and a new one starts with this
				// id. Ids 5 and 12 give "5,12" or "12,5", since HashSet order is unspecified.
				if (buffer.length() + id.length() + 1 < 8192) {
					if (buffer.length() != 0) {
						buffer.append(',');
					}
					buffer.append(id);
				} else {
					preferences.put(LOG_RESOURCES_KEY + count, buffer.toString());
					count++;

					buffer = new StringBuffer(8192);
					buffer.append(id);
				}
			}
			// The last chunk is written even when empty, so an empty set stores "" under
			// log_resources1.
			preferences.put(LOG_RESOURCES_KEY + count, buffer.toString());
			// an empty key after the last chunk ends the list for the next read
			preferences.put(LOG_RESOURCES_KEY + (count + 1), "");
		}
	}

	private void loadLoggedIds() {

		projectVersion = preferences.getInt(PROJECT_VERSION_KEY, 0);

		int count = 0;
		synchronized (lock) {
			while (true) {
				count++;
				String resourcesIds = preferences.get(LOG_RESOURCES_KEY + count, "");
				if (resourcesIds == null) {
					resourcesIds = "";
				}
				// A blank key ends the read; this return is the loop's only exit.
				if (resourcesIds.trim().equals("")) {
					return;
				}
				String[] ids = resourcesIds.split(",");
				for (int i = 0; i < ids.length; i++) {
					try {
						// A non-numeric piece is printed and skipped, and the rest of the chunk
						// still loads.
						loggedIds.add(new Integer(ids[i]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	void clearStore() {
		synchronized (lock) {
			loggedIds.clear();
			pendingIds.clear();
		}
		// The new version is stored first, so a later setProjectVersion with the same value keeps
		// the store.
		preferences.putInt(PROJECT_VERSION_KEY, projectVersion);
		int count = 0;

		while (true) {
			count++;
			String key = LOG_RESOURCES_KEY + count;
			String resourcesIds = preferences.get(key, "");
			if (resourcesIds == null) {
				resourcesIds = "";
			}
			if (resourcesIds.trim().equals("")) {
				break;
			}
			// Each chunk is blanked until the first key that is already blank, which loadLoggedIds
			// also treats as the end.
			preferences.put(key, "");
		}
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
