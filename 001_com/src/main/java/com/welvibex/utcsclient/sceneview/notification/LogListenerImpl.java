/*
 * Carries out the log table's UI events on the owning dialog. Selecting a message records it and
 * enables the show button, showing a message loads it into the shared detail dialog, and close
 * disposes the log dialog.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;

class LogListenerImpl implements LogListener {

    final NotificationLogDialog dialog;

    LogListenerImpl(NotificationLogDialog logDialog) {
        dialog = logDialog;
    }

    public void selectMessage(WSNotificationMessage message) {
        dialog.selectedMessage = message;
        dialog.showButton.setEnabled(true);
    }

    public void showMessage(WSNotificationMessage message) {
        dialog.selectedMessage = message;
        dialog.messageDialog.setMessage(dialog.selectedMessage);
        MainFrame.getInstance().showDialog(dialog.messageDialog);
    }

    public void close() {
        dialog.dispose();
    }
}
