/*
 * Connects session events to the main frame. Each handler lets the base reporter act first with
 * the frame and status panel, then continues the frame's own flow.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.dialog.ConnectionStatusReporter;
import com.welvibex.utcsclient.dialog.ProgressPanel;

import javax.swing.JFrame;

class FrameSessionListener extends ConnectionStatusReporter {

    final MainFrame frame;

    FrameSessionListener(MainFrame mainFrame, JFrame jFrame, ProgressPanel progressPanel) {
        super(jFrame, progressPanel);

        this.frame = mainFrame;
    }

    @Override
    public void onLoggedIn(boolean usbConnection, String address, int port, String user) {
        super.onLoggedIn(usbConnection, address, port, user);
        // After a successful login the frame swaps in the tree view and starts reading controller
        // state.
        frame.connect();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // A disconnect clears cached resources and resets the login button via the frame's logout.
        frame.logout();
    }
}
