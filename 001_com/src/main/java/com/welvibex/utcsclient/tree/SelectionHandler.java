package com.welvibex.utcsclient.tree;

import com.welvibex.utcsclient.control.SceneNavigator;
import com.welvibex.utcsclient.model.Scene;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A listener that passes the selection of scene nodes on to the scene
 * navigator.
 */
public class SelectionHandler implements TreeSelectionListener {

	private final SceneNavigator navigator;

	/**
	 * Creates a new SelectionHandler object.
	 * 
	 * @param navigator
	 *            the navigator that is told about selected scenes.
	 */
	public SelectionHandler(SceneNavigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Called when the tree selection changes. The scene of a selected scene
	 * node is selected in the navigator unless it already is.
	 * 
	 * @param e
	 *            the tree selection event.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Only the last component of the newly selected path is considered; deselection events go
		// through the same path.
		Object pathObj = e.getPath().getLastPathComponent();

		if (pathObj instanceof SceneNode) {
			SceneNode node = (SceneNode) pathObj;
			node.onSelected(e);

			Scene scene = node.getScene();
			
			// Scenes are compared by identity; skipping an already selected scene stops a loop,
			// because the navigator notifies the tree back through SceneSelectionBridge.
			if (e.isAddedPath() && scene != null && navigator.getSelectedScene() != scene) {
				navigator.selectScene(scene);
			}
		}
	}
}
