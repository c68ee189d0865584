/*
 * Routes the window's close request to the frame's shutdown, which asks the application to exit.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final MainFrame mainFrame;

    WindowCloseListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void windowClosing(WindowEvent e) {
        mainFrame.shutdown();
    }
}
