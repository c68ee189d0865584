package com.welvibex.utcsclient.sceneproject;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsif.domain.FileContent;
import com.welvibex.utcsif.domain.emailcontrol.EmailAction;
import com.welvibex.utcsif.domain.project.ResourceEvent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* A project consists of {@link Scene scene}s, {@link ImageCollection image collection}s,
* project items and email controls.
*/

public final class Project implements Serializable {


	/**
	* The scenes of this project. The collection is not null. This contains {@link Scene scene}s.
	*/

	private final List scenes = new ArrayList(10);


	/**
	* Each project is defined by one <code>WSProjectInfo</code> generated out of the source-image.
	*/

	private WSProjectInfo projectInfo;

	private FileContent sourceImage;

	private volatile File file;

	/**
	 * A new project starts dirty so it counts as unsaved until clearDirty is called.
	 */
	private boolean dirty = true;

	private String projectName;

	private String projectTitle;

	/**
	* The image collections of this project, keyed by name.
	*/

	private final Map imageCollections = new HashMap(10);


	/**
	* All {@link ResourceEvent}s that are installed in this project. The list is never null.
	*/

	private final List projectItems = new ArrayList(10);

	/**
	* All {@link EmailAction}s that are installed in this project. The collection is never null.
	*/

	private final List emailControls = new ArrayList(10);

	private final WSDate created;
	private WSDate modified;



	/**
	* Creates a new project.
	*/

	public Project(String name, WSDate created) {
		this.projectName = name;
		this.modified = created;
		// Both dates start equal; modified changes only through setModified or updateModified.
		this.created = created;
	}


	/**
	* Creates a new project with the given name, created at the current date.
	*/

	public Project(String name) {
		this(name, currentDate());
	}


	/**
	 * Calendar months count from zero, so one is added, for example MONTH 0 becomes 1 for January.
	 */
	private static WSDate currentDate() {
		Calendar cal = Calendar.getInstance();
		WSDate date = new WSDate();
		date.setYear(cal.get(Calendar.YEAR));
		date.setMonthWithJanuaryAsOne(1 + cal.get(Calendar.MONTH));
		date.setDay(cal.get(Calendar.DATE));
		date.setHours(cal.get(Calendar.HOUR_OF_DAY));
		date.setMinutes(cal.get(Calendar.MINUTE));
		date.setSeconds(cal.get(Calendar.SECOND));
		return date;
	}


	public void setName(String name) {
		this.projectName = name;
		this.dirty = true;
	}


	public File getFile() {
		return file;
	}


	public void setFile(File file) {
		this.file = file;
	}


	/**
	* Returns the name of this project.
	*/

	public String getName() {
		return projectName;
	}


	public void setTitle(String title) {
		this.projectTitle = title;
		this.dirty = true;
	}


	public String getTitle() {
		return projectTitle;
	}


	/**
	* Returns when this project was created.
	*/

	public WSDate getCreated() {
		return created;
	}


	/**
	* Returns when this project was last modified.
	*/

	public WSDate getModified() {
		return modified;
	}


	/**
	* Sets the modified-date of this project to the current date.
	*/

	public void updateModified() {
		setModified(currentDate());
	}


	/**
	* Sets the <em>modified</em> -date of this project.
	*/

	public void setModified(WSDate modified) {
		this.modified = modified;
	}


	/**
	* Sets the image where this project is originating. The project info is read from this
	* image; if that fails, the source image and the project info are cleared.
	*/

	public void setSourceImage(FileContent newImage) {
		if (newImage == null) {
			sourceImage = null;
			projectInfo = null;
			this.dirty = true;
			return;
		}
		try {
			// Parsing the bytes may throw; projectInfo and sourceImage are only replaced together
			// after it succeeds.
			projectInfo = (new com.welvibex.utcsclient.project.Project(newImage.getBytes2(), true)).toProjectInfo();
			sourceImage = newImage;
			this.dirty = true;
		}
		catch (ChainedException e) {
			// On failure both fields are cleared through the null branch, and the project is
			// marked dirty.
			setSourceImage((FileContent) null);
		}
	}


	/**
	* Returns null when no valid source image has been set.
	*/

	public WSProjectInfo getProjectInfo() {
		return projectInfo;
	}


	public FileContent getSourceImage() {
		return sourceImage;
	}


	/**
	* Adds a {@link Scene scene} to this project.
	*/

	public void addScene(Scene scene) {
		scenes.add(scene);
		this.dirty = true;
	}


	/**
	* Removes the scene from this project. This fails silently if the scene was not in this project.
	*/

	public void removeScene(Scene scene) {
		// Like the other changes this sets the dirty flag.
		scenes.remove(scene);
		this.dirty = true;
	}


	/**
	* Returns the scene in this project in the specified position, counting from zero.
	*/

	public Scene getSceneAt(int position) throws ChainedException {
		// List.get throws IndexOutOfBoundsException for a bad position before the null check can
		// apply; the check only catches a stored null.
		Scene scene = (Scene) scenes.get(position);
		if (scene == null) {
			throw new ChainedException("text.unknown_scene");
		}
		return scene;
	}


	/**
	* Searches a {@link Scene} by name provided by the {@link Scene#getName name of a scene}.
	*/

	public Scene findScene(String sceneName) throws ChainedException {
		if (sceneName == null) {
			throw new ChainedException("text.unknown_scene");
		}
		Iterator sceneIter = scenes.iterator();
		while (sceneIter.hasNext()) {
			Scene scene = (Scene) (sceneIter.next());
			String eachSceneName = scene.getName();
			// The first scene with a matching name wins if names repeat.
			if (sceneName.equals(eachSceneName)) {
				return scene;
			}
		}
		throw new ChainedException("text.unknown_scene");
	}


	/**
	* Returns all {@link Scene scene}s of this project.
	*/

	public Scene[] getScenes() {
		Scene[] scenesArray = (Scene[]) (scenes.toArray(new Scene[scenes.size()]));
		return scenesArray;
	}


	/**
	* Associates the {@link ImageCollection collection} under the given name.
	*/

	public void putImageCollection(String collectionName, ImageCollection collection) {
		imageCollections.put(collectionName, collection);
		this.dirty = true;
	}


	/**
	 * Returns null for an unknown name instead of throwing.
	 */
	public ImageCollection getImageCollection(String collectionName) throws ChainedException {
		return (ImageCollection) imageCollections.get(collectionName);
	}


	/**
	* Returns all {@link ImageCollection image collection}s of this project.
	*/

	public ImageCollection[] getImageCollections() {
		Collection collections = imageCollections.values();
		ImageCollection[] imageCollArray = (ImageCollection[]) (collections.toArray(new ImageCollection[collections.size()]));
		return imageCollArray;
	}


	/**
	* Adds a new project-item.
	*/

	public void addProjectItem(ResourceEvent item) {
		projectItems.add(item);
		this.dirty = true;
	}


	/**
	* Removes the specified project-item from this project.
	*/

	public void removeProjectItem(ResourceEvent item) {
		projectItems.remove(item);
		this.dirty = true;
	}


	/**
	* Returns all items in this project. The array is never null, it is possible that the project contains zero
	* items.
	*/

	public ResourceEvent[] getProjectItems() {
		ResourceEvent[] itemsArray = (ResourceEvent[]) (projectItems.toArray(new ResourceEvent[projectItems.size()]));
		return itemsArray;
	}


	public void addEmailControl(EmailAction control) {
		emailControls.add(control);
		this.dirty = true;
	}


	public void removeEmailControl(EmailAction control) {
		// Removal uses equals of EmailAction; if it does not match, the control stays and only a
		// log line is written.
		Logger logger = new Logger(getClass());
		if (emailControls.remove(control)) {
			this.dirty = true;
			logger.log(new StringBuffer().append("Removed the email-control: ")
					.append(control)
					.append(" from the project.")
					.toString());
		} else {
			logger.log(new StringBuffer().append("FAIL: to move the email-control: ")
					.append(control)
					.append("! Look into the #equals()-method.")
					.toString());
		}
	}


	/**
	* Returns all {@link EmailAction email control}s attached to this project.
	*/

	public EmailAction[] getEmailControls() {
		// Only this read is synchronized on the list; add and remove are not.
		synchronized (emailControls) {
			EmailAction[] ctrls = (EmailAction[]) emailControls.toArray(new EmailAction[emailControls.size()]);
			return ctrls;
		}
	}


	/**
	* Keeps only the {@link ImageCollection image collection}s that are used in this project: the
	* one defined by each {@link Scene scene}, and the ones linked by each {@link SceneElement
	* scene-element} within every scene in this project.
	*/

	public void refreshImageCollections() throws ChainedException {
		Scene[] scenesArr = getScenes();
		Map usedCollections = new HashMap(imageCollections.size());
		for (int i = 0; i < scenesArr.length; i++) {
			String collName = scenesArr[i].getImageCollectionName();
			// A name with no collection is skipped, so after the refresh no key maps to null.
			ImageCollection sceneColl = getImageCollection(collName);
			if (sceneColl != null) {
				usedCollections.put(collName, sceneColl);
			}
			SceneElement[] elementsArr = scenesArr[i].getElements();
			for (int j = 0; j < elementsArr.length; j++) {
				String elementCollName = elementsArr[j].getLink();
				// Elements without a link add nothing; a collection is stored only when it
				// exists.
				if (elementCollName != null) {
					ImageCollection elementColl = getImageCollection(elementCollName);
					if (elementColl != null) {
						usedCollections.put(elementCollName, elementColl);
					}
				}
			}
		}
		// Collections are replaced only after all lookups succeed, so an exception leaves the old
		// map as it was.
		imageCollections.clear();
		// The dirty flag is not set by this refresh.
		imageCollections.putAll(usedCollections);
	}

	/**
	* Returns true if this project has changed since the flag was last cleared.
	*/

	public boolean isDirty() {
		return dirty;
	}

	public void markDirty() {
		this.dirty = true;
	}

	public void clearDirty() {
		this.dirty = false;
	}

}
