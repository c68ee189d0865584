/*
 * Shows each NotificationEvent in the event combo by its localised text, looking up the key that
 * the event returns.
 */
package com.welvibex.utcsclient.scenedesign.sms;

import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class EventCellRenderer extends BasicComboBoxRenderer {

    final SmsNotificationDialog owner;

    EventCellRenderer(SmsNotificationDialog owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The base call sets the selection colours and a default text, which setText then
        // replaces. Values must be NotificationEvent, or the cast fails.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        NotificationEvent event = (NotificationEvent) value;
        setText(ResourceManager.getInstance().getText(event.getText()));
        return this;
    }
}
