/*
 * Submit-button handler for the scene dialog; applyChanges is virtual, so in AddSceneDialog the
 * subclass override also decides confirmation.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenePropertiesOkListener implements ActionListener {

	final ScenePropertiesDialog dialog;

	ScenePropertiesOkListener(ScenePropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.applyChanges();
	}
}
