/*
 * Shows the selected scene's name in the header panel; MainFrame registers it on the scene view
 * controller.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.control.SceneSelectionListener;

class ScenePreviewListener implements SceneSelectionListener
{
	final MainFrame owner;
	
	ScenePreviewListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void onSceneSelected(Scene scene)
	{
		owner.headerPanel.setSceneName(scene.getName());
	}
}
