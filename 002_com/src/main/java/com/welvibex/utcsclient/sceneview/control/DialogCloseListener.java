/*
 * Disposes the dialog it was given, such as the modal error dialog built by ControlLogDialog, when
 * that dialog's close button is pressed.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcsclient.form.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{
    private final BaseDialog dialog;
    private final ControlLogDialog controlLogDialog;

    DialogCloseListener(ControlLogDialog controlLogDialog, BaseDialog dialog)
    {
    	this.controlLogDialog = controlLogDialog;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
