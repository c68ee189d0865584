/*
 * After each key release in a form field, enables or disables the dialog's Update button from what
 * canUpdate currently returns.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FormKeyListener
    extends KeyAdapter
{
    final WifiSettingsDialog owner;

    FormKeyListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void keyReleased(KeyEvent e)
    {
        owner.updateButton.setEnabled(owner.canUpdate());
    }
}
