/*
 * Routes the toolbar exit button to the frame's shutdown, which asks the application to exit.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {

    final MainFrame frame;

    ExitButtonListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.shutdown();
    }
}
