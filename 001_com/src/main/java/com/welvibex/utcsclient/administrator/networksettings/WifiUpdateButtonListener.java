/*
 * Connects the Update button to applySettings, which validates the form, confirms address changes
 * and sends the settings.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WifiUpdateButtonListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    WifiUpdateButtonListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.applySettings();
    }
}
