/*
 * Each header button carries its page id as its action command, so a click opens that page through
 * showPage.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StackButtonListener implements ActionListener
{
    final StackPane owner;

    StackButtonListener(StackPane owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.showPage(e.getActionCommand());
    }

}
