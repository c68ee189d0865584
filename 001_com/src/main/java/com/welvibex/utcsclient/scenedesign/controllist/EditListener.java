/*
 * Handles the edit button by opening the matching editor for the control stored in the dialog,
 * showing a wait cursor meanwhile.
 */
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
     * As with a double click, a confirmed or completed edit marks the project modified.
     */
    public void actionPerformed(final ActionEvent e) {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The button is enabled only after a selection, so selected is set here; email controls go
        // to the email editor and every other type to the SMS editor.
        if (dialog.selected.getControlType().equals(ControlType.EMAIL)) {
            dialog.connectionEditor.setEntry(dialog.selected);
            MainFrame.getInstance().showDialog(dialog.connectionEditor);
            if (dialog.connectionEditor.isConfirmed())
                dialog.control.markModified();
        } else {
            dialog.resourceEditor.setEntry(dialog.selected);
            MainFrame.getInstance().showDialog(dialog.resourceEditor);
            if (dialog.resourceEditor.isComplete())
                dialog.control.markModified();
        }

        // Restores the normal cursor once the editor has returned.
        dialog.setCursor(Cursor.getDefaultCursor());
    }
}

// End
