/*
 * Runs when submit is pressed: copies the event, message text and recipient bits from the owner's
 * widgets into its notification record, fills a fixed sender and an empty subject, sets the
 * message type from the record type, then calls save.
 */
package com.welvibex.utcsclient.scenedesign.sms;

import com.welvibex.notification.model.NotificationEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

    final SmsNotificationDialog owner;

    ApplyActionListener(SmsNotificationDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.notification.event = (NotificationEvent) owner.eventCombo.getSelectedItem();
        owner.notification.message.body = owner.messageArea.getText();
        owner.notification.message.recipient = owner.recipientSelector.getBits();
        owner.notification.message.sender = "Unknown";
        owner.notification.message.subject = "";
        owner.notification.message.notificationType = owner.notification.type.toString();
        owner.save();
    }


}
