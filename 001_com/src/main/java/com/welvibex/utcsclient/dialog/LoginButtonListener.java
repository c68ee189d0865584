/*
 * Forwards login-button clicks to the dialog, which reads the fields and starts the connection.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginButtonListener implements ActionListener
{
    final LoginDialog dialog;

    LoginButtonListener(LoginDialog parent)
    {
        this.dialog = parent;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onLoginAction(e);
    }
}
