package com.welvibex.utcsclient.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window sets the same state as the Cancel action.
 */
class BaseDialogWindowListener extends WindowAdapter
{
    final BaseDialog owner;

    BaseDialogWindowListener(BaseDialog owner)
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e)
    {
        owner.confirmed = false;
        owner.dispose();
    }
}
