/*
 * On submit, copies the selected event, message body, recipient and subject into the dialog's
 * record, sets the sender to a fixed value, then calls save, which a subclass may override.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.notification.model.NotificationEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {
	final EmailNotificationDialog owner;
	
	SubmitListener(EmailNotificationDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the submit button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		owner.notification.event = (NotificationEvent) owner.eventCombo.getSelectedItem();
		owner.notification.message.body = owner.messageArea.getText();
		owner.notification.message.recipient = owner.recipientField.getText();
		// Always overwrites any sender already on the record.
		owner.notification.message.sender = "Unknown";
		owner.notification.message.subject = owner.subjectField.getText();
		owner.save();
	}
}
