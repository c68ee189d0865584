/*
 * Handles the clear button of the notification log dialog. After the user confirms, it asks the
 * notification service to clear its messages, reloads the list into the dialog's table and
 * disables both the clear and show buttons.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ClearLogListener implements ActionListener {

    final NotificationLogDialog dialog;

    ClearLogListener(NotificationLogDialog logDialog) {
        dialog = logDialog;
    }

    public void actionPerformed(ActionEvent event) {
        if (MessageDialog.askOkCancel(dialog.owner, "text.clear_notification_log_dialog.title",
                                 "text.clear_notification_log_dialog.message") ==
            JOptionPane.OK_OPTION) {
            try {
                ConnectionManager.getInstance().
                        getNotificationManagerService().clearMessages();
                // The list is fetched again rather than emptied locally, so the table shows
                // whatever the service still holds after clearing.
                WSNotificationMessage messages[] = ConnectionManager.
                        getInstance().getNotificationManagerService().getMessages();
                dialog.logPanel.setMessages(messages);
            } catch (InvokeException e) {}
            // Runs whenever the user confirmed, whether or not the service calls succeeded.
            dialog.clearButton.setEnabled(false);
            dialog.showButton.setEnabled(false);
        }
    }
}
