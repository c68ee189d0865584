/*
 * Forwards each action event of the network combo, whether an item was picked or text was typed,
 * to the dialog's onNetworkSelected handler.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NetworkSelectListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    NetworkSelectListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.onNetworkSelected();
    }
}
