/*
 * Remote interface for fetching notification messages and clearing them.
 */
package com.welvibex.utcs.webservice;

public interface NotificationManagerService {
	public WSNotificationMessage[] getMessages();

	public void clearMessages();
}
