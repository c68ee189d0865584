package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ElementWindowListener extends WindowAdapter {
	final SceneElementDialog owner;
	
	ElementWindowListener(SceneElementDialog owner) {
		this.owner = owner;
	}

	/**
	 * Refresh the resource settings panel when the dialog has closed
	 *
	 * @param we the event
	 */
	@Override
	public void windowClosed(WindowEvent we) {
		// The panel is refreshed both while the window is closing and after it has closed,
		// whichever way the dialog is dismissed.
		if (owner.resourceSettingsPanel != null)
			owner.resourceSettingsPanel.refresh();

	}


	/**
	 * Refresh the resource settings panel when the dialog is closing
	 *
	 * @param we the event
	 */
	@Override
	public void windowClosing(WindowEvent we) {
		if (owner.resourceSettingsPanel != null)
			owner.resourceSettingsPanel.refresh();

	}
}
