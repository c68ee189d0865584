package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Cancel button's action; it always sets the confirmed flag to false and disposes the dialog.
 */
class CancelAction extends AbstractAction
{
    final OkCancelDialog owner;

    CancelAction(OkCancelDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.confirmed = false;
        owner.dispose();
    }
}
