/*
 * Closes the notification log dialog when Escape is pressed while the table has keyboard focus, by
 * calling close on the listener held by the table panel.
 */
package com.welvibex.utcsclient.sceneview.notification;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {

    final NotificationTablePanel panel;

    EscapeKeyListener(NotificationTablePanel tablePanel) {
        super();
        panel = tablePanel;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.listener.close();
        }
    }

    @Override
    public void keyTyped(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            panel.listener.close();
        }
    }
}
