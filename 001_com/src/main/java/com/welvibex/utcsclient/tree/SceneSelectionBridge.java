package com.welvibex.utcsclient.tree;

import com.welvibex.utcsclient.control.SceneSelectionListener;
import com.welvibex.utcsclient.model.Scene;

/**
 * Updates the tree when a scene is selected.
 */
class SceneSelectionBridge implements SceneSelectionListener {

	final SceneTreePanel owner;

	/**
	 * Constructs a scene selection bridge.
	 */
	SceneSelectionBridge(SceneTreePanel owner) {
		this.owner = owner;
	}

	/**
	 * Selects the tree node for the given scene.
	 * 
	 * @param scene
	 *            the scene to select
	 */
	public void onSceneSelected(Scene scene) {
		// Called by the navigator; selecting the node fires SelectionHandler, which stops because
		// the scene is already selected.
		owner.selectScene(scene);
	}
}
