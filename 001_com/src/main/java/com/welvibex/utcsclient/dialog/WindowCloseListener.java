/*
 * Window listener that, when a close of the BaseDialog is requested, disposes it only if its
 * canClose check returns true.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final BaseDialog dialog;

    WindowCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (dialog.canClose()) {
            dialog.dispose();
        }
    }
}
