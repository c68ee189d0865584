/*
 * Hands each press of the Test button to the dialog, which sends the form's settings at once as a
 * trial.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestButtonListener
    implements ActionListener
{
    final WifiSettingsDialog owner;

    TestButtonListener(WifiSettingsDialog d)
    {
        owner = d;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.testSettings();
    }
}
