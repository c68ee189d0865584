/*
 * Keeps the password field's masking in step with the Show password check box, so the text is
 * visible while the box is ticked.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPasswordListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    ShowPasswordListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.setPasswordVisible(owner.showPasswordCheckBox.isSelected());
    }
}
