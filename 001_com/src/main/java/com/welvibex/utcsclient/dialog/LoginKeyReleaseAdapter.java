/*
 * After each key release in the user or password field, enables the login button only when the
 * dialog allows login, and starts login when Enter is released while login is allowed.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginKeyReleaseAdapter extends KeyAdapter
{
    final LoginDialog dialog;

    LoginKeyReleaseAdapter(LoginDialog parent)
    {
        this.dialog = parent;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        if (!dialog.canLogin())
        {
            dialog.loginButton.setEnabled(false);
        }
        else
        {
            dialog.loginButton.setEnabled(true);
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                dialog.performLogin();
            }
        }
    }
}
