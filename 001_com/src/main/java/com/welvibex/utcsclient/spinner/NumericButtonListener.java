/*
 * Relays mouse presses and releases on one NumericSpinner arrow button back to the spinner,
 * passing that button so the spinner can tell up from down by its action command.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class NumericButtonListener extends MouseAdapter
{

    final JButton button;

    final NumericSpinner owner;

    NumericButtonListener(NumericSpinner owner, JButton btn)
    {
        this.owner = owner;
        button = btn;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // One step per press; holding the button down does not repeat.
        owner.stepValue(button, e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        owner.releaseButton(button, e);
    }
}
