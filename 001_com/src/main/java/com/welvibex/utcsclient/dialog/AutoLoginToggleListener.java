/*
 * When the auto-login box is unticked, asks the login dialog to drop the stored password of the
 * currently selected saved host.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoLoginToggleListener implements ActionListener
{
    final LoginDialog dialog;

    AutoLoginToggleListener(LoginDialog parent)
    {
        this.dialog = parent;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!dialog.autoLoginBox.isSelected())
        {
            dialog.clearSelectedPassword();
        }
    }
}
