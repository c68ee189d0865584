/*
 * Handles the show button by loading the dialog's last selected message into the shared detail
 * dialog and opening it through the main frame.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMessageListener implements ActionListener {

    final NotificationLogDialog dialog;

    ShowMessageListener(NotificationLogDialog logDialog) {
        dialog = logDialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.messageDialog.setMessage(dialog.selectedMessage);
        MainFrame.getInstance().showDialog(dialog.messageDialog);
    }
}
