package com.welvibex.utcsclient.control;

import com.welvibex.utcsclient.model.Scene;

/**
 * Allows controllers to be notified of scene selection events.
 */
public interface SceneSelectionListener {

	/**
	 * Called when a scene is selected.
	 * 
	 * @param scene
	 *            the scene that is selected.
	 */
	public void onSceneSelected(Scene scene);

}
