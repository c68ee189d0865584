package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.ActionItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for OK button
 */
class ConfirmListener implements ActionListener {
	final SceneElementDialog owner;
	
	ConfirmListener(SceneElementDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the OK button is clicked
	 *
	 * @param e the event object
	 */
	public void actionPerformed(ActionEvent e) {
		// The edited copy's values are written into the original item. This is the only point
		// where the edits take effect.
		if (owner.resourceSettingsPanel != null)
			owner.resourceSettingsPanel.copyTo(owner.element);

		// This panel exists only for action items, so the cast matches.
		if (owner.functionSettingsPanel != null)
			owner.functionSettingsPanel.exportTo((ActionItem) owner.element);

		// This must be set before dispose, so callers that check isAccepted() after the dialog
		// closes see the result.
		owner.accepted = true;
		owner.dispose();
	}
}
