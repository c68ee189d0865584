/*
 * Variant of the scene properties dialog used to create a scene: it relabels the title, header and
 * submit button, and records in confirmed whether the last submit passed applyChanges with the
 * image accepted.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

/**
 * Create new scene dialog
 *
 */

public final class AddSceneDialog extends ScenePropertiesDialog {

	private boolean confirmed;

	public AddSceneDialog(Frame parent) {
		super(parent);

		addCancelButton();
	}

	@Override
	public void show() {
		// Reset on each show so that an earlier submit is not reported again.
		confirmed = false;

		super.show();
	}

	// Tells if application is confirmed
	public boolean isConfirmed() {
		return confirmed;
	}

	@Override
	protected void applyChanges() {
		super.applyChanges();

		// Confirm only if the image was accepted
		if (super.isUseDefault()) {
			confirmed = true;
		}
	}

	@Override
	protected void buildContent() {
		super.buildContent();
		setTitle("text.add_scene_dialog.add_scene");
		setHeader("text.add_scene_dialog.desc", "icon_settings.gif");
		submitButton.setText(ResourceManager.getInstance().getText("text.add_scene_dialog.add_scene"));
	}

}
