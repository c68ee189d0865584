/*
 * Keeps one shared cache of ImageIcons keyed by "group:id" strings, filled from the resources of
 * the current SceneProject. setProject clears the cache and loads each resource with the resource
 * name as its group, and unload clears it again. putIcon stores an icon under "id:", which
 * findIconById can find.
 */
package com.welvibex.utcsclient.utility;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.sceneproject.ProjectResource;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsif.domain.ImageResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

public final class ImageLoader {

	private static final ImageLoader instance;

	private final Map icons;
	private SceneProject project;

	static {
		instance = new ImageLoader();
	}

	public static ImageLoader getInstance() {
		return (instance);
	}

	private ImageLoader() {
		super();
		icons = new HashMap(25);
	}

	public void setProject(SceneProject project) {
		this.project = project;
		icons.clear();
		ProjectResource[] resources = project.getResources();
		for (int i = 0; i < resources.length; i++) {
			addResource(resources[i]);
		}
	}

	public void unload() {
		project = null;
		icons.clear();
	}

	/**
	 * Retrieve an icon for key id.
	 * 
	 * @param id -
	 *            resource id for the image resource to be loaded.
	 */
	public ImageIcon findIconById(String id) throws InputException {
		// Returns the first key whose group part equals id: id "a" matches "a:" and "a:x" but not
		// "ab:x"; with several icons in one group, HashMap order decides which one comes back.
		Iterator iter = icons.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			if (name.regionMatches(0, id+":", 0, id.length()+1)) {
				return ((ImageIcon) icons.get(name));
			}
		}
		// With no match the InputException carries the message id text.unknown_id and the id as
		// its argument.
		throw new InputException("text.unknown_id",
				new String[]{ id });
	}

	public void putIcon(String id, ImageIcon icon) throws InputException {
		icons.put(id+":", icon);
	}

	public void putIconInGroup(String group, String id, ImageIcon icon) throws InputException {
		icons.put(group+":"+id, icon);
	}

	public ImageIcon getIcon(String group, String id) throws InputException {
		// Returns null when the key is not cached.
		return (ImageIcon) icons.get(group+":"+id);
	}

	public void addResource(ProjectResource resource) {
		String group = resource.getName();
		String[] ids = resource.getIds();
		ImageResource[] images = resource.getImages();
		for (int i = 0; i < ids.length; i++) {
			// Takes the i-th image for the i-th id, so images must hold at least as many entries
			// as ids; each icon's description is its cache key.
			icons.put(group+":"+ids[i], new ImageIcon(images[i].getData(), group+":"+ids[i]));
		}
	}
	
}
