/*
 * Opens the frame's language dialog, held in the formsPanel field, centred and modal over the
 * frame.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormsButtonListener implements ActionListener {

    final MainFrame frame;

    FormsButtonListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showDialog(frame.formsPanel);
    }
}
