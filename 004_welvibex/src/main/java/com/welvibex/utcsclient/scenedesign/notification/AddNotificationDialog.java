/*
 * Reuses the notification setup form to create a notification: once the inherited apply step has
 * written the form into the notification and stamped its date, the notification is added to the
 * scene project. Both the project and the notification must be set before submitting.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

public final class AddNotificationDialog extends NotificationSetupDialog
{
	private Project sceneProject;
	
	public AddNotificationDialog(Frame parent)
	{
		super(parent);
		try
		{
			buildUi();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setSceneProject(Project sceneProject)
	{
		this.sceneProject = sceneProject;
	}
	
	protected void applyChanges()
	{
		super.applyChanges();
		// This runs after the parent has already stamped the date, so the project receives the
		// finished notification.
		sceneProject.addProjectItem(notification);
		dispose();
	}
	
//-------------------------------------------------------------------------------------------------

	private void buildUi() throws Exception
	{
		submitButton.setText(Messages.getInstance().getText("text.add_notification"));
	}
}
