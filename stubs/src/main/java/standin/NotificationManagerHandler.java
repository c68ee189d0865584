/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import com.welvibex.utcs.webservice.WSNotificationMessage;

/** NotificationManagerService: the log of the notification messages the controller sent. */
public final class NotificationManagerHandler {

    private final Device device;

    NotificationManagerHandler(Device device) {
        this.device = device;
    }

    public WSNotificationMessage[] getMessages() {
        synchronized (device) {
            return device.notifications.toArray(new WSNotificationMessage[0]);
        }
    }

    public void clearMessages() {
        synchronized (device) {
            device.notifications.clear();
        }
    }
}
