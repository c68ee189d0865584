package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;

/**
 * Interface used for listening to UI events in the Notification Log Dialog.
 *
 */
interface LogListener {

    void showMessage(WSNotificationMessage message);

    void selectMessage(WSNotificationMessage message);

    void close();
}
