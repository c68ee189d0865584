/*
 * Closes the OK/Cancel dialog as confirmed only when its canConfirm check passes; otherwise the
 * dialog stays open and confirmed keeps its value.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction
{
    final OkCancelDialog owner;

    OkAction(OkCancelDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (owner.canConfirm())
        {
            owner.confirmed = true;
            owner.dispose();
        }
    }
}
