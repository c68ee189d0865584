/*
 * Closes the control list dialog when its close button is pressed, by disposing the dialog it was
 * built with.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close the Dialog.
 */
class CloseListener implements ActionListener {
    final ControlListDialog dialog;

    CloseListener(final ControlListDialog passedDialog) {
        dialog = passedDialog;
    }

    public void actionPerformed(final ActionEvent e) {
        dialog.dispose();
    }
}

// End
