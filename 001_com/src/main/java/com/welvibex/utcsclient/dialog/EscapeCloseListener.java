/*
 * Action listener that disposes its BaseDialog on any action event, but only once the dialog's
 * canClose check returns true.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeCloseListener implements ActionListener {

    final BaseDialog dialog;

    EscapeCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog.canClose()) {
            dialog.dispose();
        }
    }
}
