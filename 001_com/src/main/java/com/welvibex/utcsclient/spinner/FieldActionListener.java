/*
 * Turns Enter in a NumericSpinner's text field into a click on the spinner's default button.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldActionListener implements ActionListener
{

    final NumericSpinner owner;

    FieldActionListener(NumericSpinner owner)
    {
        this.owner = owner;
    }

    /**
     * Listen for events from text field.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Without a default button, Enter in the field does nothing.
        if (owner.button != null)
        {
            owner.button.doClick();
        }
    }
}
