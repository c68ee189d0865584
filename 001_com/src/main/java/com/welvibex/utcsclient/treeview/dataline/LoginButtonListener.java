/*
 * Handles the toggling login/logoff button. When a connection is open it disables the button,
 * shows a wait cursor and closes the connection on a background thread. Otherwise it shows the
 * login dialog.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginButtonListener implements ActionListener {

    final MainFrame frame;

    LoginButtonListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if (ConnectionManager.getInstance().isConnected()) {
            frame.loginButton.setEnabled(false);
            // The close runs off the event thread. LoginThread restores the cursor and the button
            // when it finishes.
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final Thread loginThread = new LoginThread(this);
            loginThread.start();
        }
        else {
            frame.showMainPanel();
        }
    }
}
