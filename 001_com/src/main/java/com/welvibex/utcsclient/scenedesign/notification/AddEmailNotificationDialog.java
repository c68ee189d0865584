package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

/**
 * A dialog for adding a new E-mail notification
 */
public final class AddEmailNotificationDialog extends EmailNotificationDialog {
	/**
	 * The project to alter
	 */
	private Project resource;

	/**
	 * Create a new dialog
	 *
	 * @param frame the owning frame
	 */
	public AddEmailNotificationDialog(Frame frame) {
		// The base constructor has already built the shared layout, so this layout step only
		// relabels the submit button it created.
		super(frame);

		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the project to alter
	 *
	 * @param value the project to alter
	 */
	public void setResource(Project value) {
		// save() adds the record to this project, so this must be set before the dialog is shown
		// and submitted.
		this.resource = value;
	}

	/**
	 * Called on submit
	 *
	 * @see com.welvibex.utcsclient.scenedesign.notification.EmailNotificationDialog#save()
	 */
	@Override
	protected void save() {
		// The base save() stamps the record's date and disposes the dialog. The record is then
		// added to the project, so it must not be null here.
		super.save();
		this.resource.addResource(this.notification);
		dispose();
	}

	private void buildLayout() {
		this.submitButton.setText(ResourceManager.getInstance().getText("text.add_email_notification"));
	}
}
