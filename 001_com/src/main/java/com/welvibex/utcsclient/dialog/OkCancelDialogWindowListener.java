/*
 * Treats closing the window like Cancel: confirmed is set to false and the dialog is disposed.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OkCancelDialogWindowListener extends WindowAdapter
{
    final OkCancelDialog owner;

    OkCancelDialogWindowListener(OkCancelDialog owner)
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e)
    {
        owner.confirmed = false;
        owner.dispose();
    }
}
