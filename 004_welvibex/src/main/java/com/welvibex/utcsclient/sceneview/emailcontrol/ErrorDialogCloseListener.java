/*
 * Closes one error dialog when its button is pressed; it disposes only the dialog passed as bd,
 * and the log dialog it also receives stays open.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcsclient.form.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialogCloseListener implements ActionListener {
    private final BaseDialog dialog;
    private final EmailControlLogDialog outer;

    ErrorDialogCloseListener(EmailControlLogDialog dialog, BaseDialog bd)
    {
        this.outer = dialog;
        this.dialog = bd;
    }
    public void actionPerformed (ActionEvent evt)
    {
        dialog.dispose();
    }
}
