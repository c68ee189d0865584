/*
 * Opens the frame's about dialog, held in the editorPanel field, centred and modal over the frame.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorButtonListener implements ActionListener {

    final MainFrame frame;

    EditorButtonListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showDialog(frame.editorPanel);
    }
}
