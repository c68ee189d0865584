/*
 * Renders notification events in the event combo box as localized text looked up from each event's
 * text key.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class EventRenderer extends BasicComboBoxRenderer {
	final EmailNotificationDialog owner;
	
	EventRenderer(EmailNotificationDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		// The superclass call applies the list's selection colors and font; only the text is
		// replaced afterwards.
		super.getListCellRendererComponent(list, value, index, selected, focused);
		// Items come from NotificationEvent.values(), so the cast holds for them.
		NotificationEvent event = (NotificationEvent) value;
		setText(ResourceManager.getInstance().getText(event.getText()));
		return this;
	}
}
