/*
 * Callbacks that NotificationPanel raises when a row is selected, double-clicked, or Escape is
 * pressed.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;

interface NotificationListener {
	void onOpen(WSNotificationMessage message);

	void onSelect(WSNotificationMessage message);

	void onClose();
}
