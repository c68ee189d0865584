/*
 * Closes the control log dialog it was built with by disposing that dialog when its button is
 * pressed.
 */
package com.welvibex.utcsclient.sceneview.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
    private final ControlLogDialog dialog;

    CloseActionListener(ControlLogDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
