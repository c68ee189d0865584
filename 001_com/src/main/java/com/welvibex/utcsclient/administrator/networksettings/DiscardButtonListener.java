/*
 * Routes the Cancel button's action to WifiSettingsDialog.discardChanges, which offers to restore
 * the saved settings after a test.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiscardButtonListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    DiscardButtonListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.discardChanges();
    }
}
