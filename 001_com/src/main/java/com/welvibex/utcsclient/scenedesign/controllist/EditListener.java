package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.welvibex.controller.control.ControlType;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

/**
 * Process the edit control event.
 */
class EditListener implements ActionListener {
    final ControlListDialog dialog;

    EditListener(final ControlListDialog passedDialog) {
        dialog = passedDialog;
    }

    /**
     * Unlike a double click, this path does not mark the project modified after the edit.
     */
    public void actionPerformed(final ActionEvent e) {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Every type other than EMAIL is edited with the SMS editor.
        if (dialog.selected.getControlType().equals(ControlType.EMAIL)) {
            dialog.connectionEditor.setEntry(dialog.selected);
            MainFrame.getInstance().showDialog(dialog.connectionEditor);
        } else {
            dialog.resourceEditor.setEntry(dialog.selected);
            MainFrame.getInstance().showDialog(dialog.resourceEditor);
        }

        // Runs after the editor returns, which restores the cursor only if showDialog blocks.
        dialog.setCursor(Cursor.getDefaultCursor());
    }
}

// End
