/*
 * Handles clicks on the main frame's login button. A Ctrl-click flips the button's enabled state.
 * A plain click on an enabled button starts a background log-off, when the button shows the
 * log-off text and the connection is up, and otherwise reopens the login form.
 */
package com.welvibex.utcsclient.sceneview.form;

import com.welvibex.utcsclient.connector.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoginButtonListener extends MouseAdapter {
        private final MainFrame owner;

        LoginButtonListener(MainFrame owner) {
            this.owner = owner;
        }

        @Override
		public void mouseClicked(MouseEvent e) {

            // CTRL + click toggles the login button
            boolean ctrlDown = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) > 0;
            // The Ctrl branch runs before the enabled check, so it can also re-enable a disabled
            // button.
            if (ctrlDown) {
                MainFrame.getLoginButton(owner).setEnabled(!MainFrame.getLoginButton(owner).isEnabled());
                return;
            }

            if (!MainFrame.getLoginButton(owner).isEnabled()) {
                return;
            }

            // The button text marks the session state: MainFrame sets the log-off text on connect
            // and the login text on log-off.
            if (MainFrame.getLoginButton(owner).getText().equals(MainFrame.getLogoffText(owner))) {
                if (ConnectionManager.getInstance().isConnected()) {
                    // The button stays disabled and the wait cursor stays until LogoffThread's
                    // finally block restores both.
                    MainFrame.getLoginButton(owner).setEnabled(false);
                    owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    (new LogoffThread(this)).start();
                }
            }
            else {
                owner.refreshLoginForm();
            }
        }

        static MainFrame getOwner(LoginButtonListener listener) {
            return listener.owner;
        }
    }
