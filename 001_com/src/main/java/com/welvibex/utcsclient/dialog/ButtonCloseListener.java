/*
 * Closes a BaseDialog from a button's action, disposing it only when the dialog's canClose check
 * returns true.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCloseListener implements ActionListener {

    final BaseDialog dialog;

    ButtonCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        if (dialog.canClose()) {
            dialog.dispose();
        }
    }
}
