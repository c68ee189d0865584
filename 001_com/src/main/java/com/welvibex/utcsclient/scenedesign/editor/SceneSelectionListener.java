/*
 * Copies the name of each newly selected scene into the frame's header panel. A null scene would
 * throw at getName.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.Scene;

class SceneSelectionListener implements com.welvibex.utcsclient.control.SceneSelectionListener {
	final MainFrame frame;
	
	SceneSelectionListener(MainFrame frame) {
		this.frame = frame;
	}

	public void onSceneSelected(Scene scene) {
		frame.headerPanel.setSceneName(scene.getName());
	}
}
