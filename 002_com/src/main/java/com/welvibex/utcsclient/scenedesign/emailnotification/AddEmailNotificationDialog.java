package com.welvibex.utcsclient.scenedesign.emailnotification;

import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

/**
 * UI for setting up notification for selected resource by specifying the recipients of the email, the email's subject
 * line and the body of the email. Given the target, which represents the current project in the SceneDesign
 * application, this dialog adds the notification specified in the UI to the target project.
 * 
 */
public final class AddEmailNotificationDialog extends EmailNotificationDialog {
	private SceneProject target;

	public AddEmailNotificationDialog(Frame parent) {
		super(parent);
		try {
			buildUi();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setTarget(SceneProject target) {
		this.target = target;
	}

	/**
	 * The base method already stamps the date and disposes the dialog. Target must be set before
	 * submitting, or this throws.
	 */
	protected void saveAndClose() {
		super.saveAndClose();
		target.addNotification(notification);
		dispose();
	}

	/**
	 * This runs after the base constructor has built the UI, so it only relabels the existing
	 * submit button.
	 */
	private void buildUi() throws Exception {
		submitButton.setText(Messages.getInstance().getMessage("text.add_email_notification"));
	}
}
