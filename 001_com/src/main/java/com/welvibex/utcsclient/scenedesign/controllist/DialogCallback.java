/*
 * Carries table events back into the dialog. A selection stores the control and enables the edit
 * and remove buttons. An edit opens the email editor for email controls, or the SMS editor for any
 * other type.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.ControlType;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

/**
 * Dialog Callback when something happens in the table.
 */
class DialogCallback implements ControlListCallback {
    final ControlListDialog dialog;

    DialogCallback(final ControlListDialog passedDialog) {
        dialog = passedDialog;
    }

    public void select(final ControlEvent selected) {
        dialog.selected = selected;
        dialog.editButton.setEnabled(true);
        dialog.removeButton.setEnabled(true);
    }

    public void edit(final ControlEvent selected) {
        dialog.selected = selected;
        if (dialog.selected.getControlType().equals(ControlType.EMAIL)) {
            dialog.connectionEditor.setEntry(dialog.selected);
            MainFrame.getInstance().showDialog(dialog.connectionEditor);
            // The project is marked modified only when the editor reports a confirmed (email) or
            // complete (other) result after showDialog returns.
            if (dialog.connectionEditor.isConfirmed()) 
                dialog.control.markModified();
        } else {
            dialog.resourceEditor.setEntry(dialog.selected);
            MainFrame.getInstance().showDialog(dialog.resourceEditor);
            if (dialog.resourceEditor.isComplete()) 
                dialog.control.markModified();
        }
    }

    public void close() {
        dialog.dispose();
    }
}

// End
