/*
 * Passes each action of the security-type combo to the dialog, which rebuilds the encryption
 * choices and locks or unlocks the password field.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityTypeListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    SecurityTypeListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.onSecurityTypeChanged();
    }
}
