/*
 * Closes the notification list dialog when Escape is pressed in the table, by passing the key
 * through the panel's callback, whose handler disposes the dialog.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {

    final NotificationTablePanel panel;

    EscapeKeyListener(NotificationTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.callback.onDialogClose();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.callback.onDialogClose();
        }
    }

}
