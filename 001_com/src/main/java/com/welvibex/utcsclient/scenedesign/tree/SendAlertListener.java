/*
 * Opens the owner's SMS notification dialog loaded with a new SMS notification record for this
 * ResourceId, set to the inactive-to-active event. The record and the frame's current project,
 * passed through setListener, are both handed to the dialog before showDialog, so the dialog opens
 * with them already in place.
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

class SendAlertListener implements ActionListener {
	final ResourceId project;
	final ProjectTreeView owner;

	SendAlertListener(ProjectTreeView owner, ResourceId project) {
		this.owner = owner;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		WSNotificationMessage message = new WSNotificationMessage(NotificationType.SMS);
		NotificationRecord record = new NotificationRecord(
				NotificationType.SMS, message, NotificationEvent.INACTIVE_TO_ACTIVE, project);
		owner.smsNotificationDialog.setNotification(record);
		owner.smsNotificationDialog.setListener(MainFrame.getInstance().getCurrentProject());
		MainFrame.getInstance().showDialog(owner.smsNotificationDialog);
	}

}
