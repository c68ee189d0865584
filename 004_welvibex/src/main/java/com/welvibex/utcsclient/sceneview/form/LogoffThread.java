/*
 * Runs MainFrame's log-off on its own thread for LoginButtonListener, then, even if log-off
 * throws, restores the default cursor and re-enables the login button the listener disabled.
 */
package com.welvibex.utcsclient.sceneview.form;

import java.awt.Cursor;

class LogoffThread extends Thread {
        private final LoginButtonListener listener;

        LogoffThread(LoginButtonListener listener) {
            this.listener = listener;
        }

        @Override
		public void run() {
            try {
                MainFrame.logoff(LoginButtonListener.getOwner(listener));
            } finally {
                LoginButtonListener.getOwner(listener).setCursor(Cursor.getDefaultCursor());

                MainFrame.getLoginButton(LoginButtonListener.getOwner(listener)).setEnabled(true);
            }
        }
    }
