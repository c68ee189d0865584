/*
 * Closes the connection in the background for a logoff.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;

class LoginThread extends Thread {

    final LoginButtonListener loginAction;

    LoginThread(LoginButtonListener loginButtonListener) {
        this.loginAction = loginButtonListener;
    }

    public void run() {
        try {
            ConnectionManager.getInstance().close();
        }
        finally {
            loginAction.frame.setCursor(Cursor.getDefaultCursor());
            loginAction.frame.loginButton.setEnabled(true);
        }
    }
}
