package com.welvibex.utcsclient.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the dialog on a window close request unless canClose refuses.
 */
class WindowCloseListener extends WindowAdapter {

    final BaseDialog2 dialog;

    WindowCloseListener(BaseDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (dialog.canClose()) {
            dialog.dispose();
        }
    }
}
