package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs applySettings, which writes in the background and hides the dialog.
 */
class UpdateButtonListener2
    implements ActionListener
{
    final WifiSettingsDialog owner;

    UpdateButtonListener2(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.applySettings();
    }
}
