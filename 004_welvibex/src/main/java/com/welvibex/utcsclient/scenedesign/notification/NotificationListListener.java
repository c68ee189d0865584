package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsif.domain.project.ResourceEvent;

/**
 * Callbacks from NotificationTable to the dialog that owns it; each is only called with a non-null
 * notification.
 */
interface NotificationListListener
{
	/**Selected a notification*/
	public void selectNotification(ResourceEvent notification);
	/**Edit a notification*/
	public void editNotification(ResourceEvent notification);
	/**Exit Dialog*/
	public void close();
}
