/*
 * Opens the owner's email notification dialog loaded with a new email notification record for this
 * ResourceId, set to the inactive-to-active event. The record and the frame's current project,
 * passed through setResource, are given to the dialog before showDialog, so it opens with both in
 * place.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.format.ResourceId;
import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendNotificationListener implements ActionListener {
	final ResourceId project;
	final ProjectTreeView owner;

	SendNotificationListener(ProjectTreeView owner, ResourceId project) {
		this.owner = owner;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		WSNotificationMessage message = new WSNotificationMessage(NotificationType.EMAIL);
		NotificationRecord record = new NotificationRecord(
				NotificationType.EMAIL, message, NotificationEvent.INACTIVE_TO_ACTIVE, project);
		owner.emailNotificationDialog.setNotification(record);
		owner.emailNotificationDialog.setResource(MainFrame.getInstance().getCurrentProject());
		MainFrame.getInstance().showDialog(owner.emailNotificationDialog);
	}

}
