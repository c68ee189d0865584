package com.welvibex.utcsclient.control;

import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;

/**
 * Allows controllers to be notified of scene selection events. This listens to
 * selections originating from the tree view and allows selection events to
 * originate from the controller.
 */
public interface SceneNavigator {

	/**
	 * Selects a scene by it's name.
	 * 
	 * @param name
	 *            the name of the scene to select.
	 */
	public void selectSceneByName(String name);

	/**
	 * Selects a scene.
	 * 
	 * @param scene
	 *            the scene to select.
	 */
	public void selectScene(Scene scene);

	/**
	 * Adds a listener to this navigator.
	 * 
	 * @param sceneListener
	 *            the scene selection listener.
	 */
	public void addListener(SceneSelectionListener sceneListener);

	/**
	 * Gets the currently selected scene.
	 * 
	 * @return the currently selected scene.
	 */
	public Scene getSelectedScene();

	/**
	 * Tells whether scenes of the given type can be selected.
	 * 
	 * @param sceneType
	 *            the scene type.
	 * 
	 * @return true iff scenes of the given type can be selected.
	 */
	public boolean canSelect(SceneType sceneType);

}
