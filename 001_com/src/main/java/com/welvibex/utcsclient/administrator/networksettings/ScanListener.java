/*
 * Runs the dialog's synchronous wireless scan each time the Scan button fires, which refills the
 * network list inside the action handler.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    ScanListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.scanNetworks();
    }
}
