/*
 * Relays mouse press and release on a StateSpinner arrow to startRepeat and stopRepeat, passing
 * the button so the spinner picks the direction from its action command.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class StateButtonListener extends MouseAdapter
{

    final StateSpinner owner;
    final JButton button;

    StateButtonListener(StateSpinner owner, JButton btn)
    {
        this.owner = owner;
        button = btn;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Press sets the direction flag and steps at once; release clears that flag.
        owner.startRepeat(button, e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        owner.stopRepeat(button, e);
    }

}
