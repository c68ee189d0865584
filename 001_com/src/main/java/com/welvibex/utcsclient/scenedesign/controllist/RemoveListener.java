/*
 * Removes the selected control from the project after the user confirms, with the control's
 * trigger subject filled into the question.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.welvibex.utcsclient.dialog.MessageDialog;

/**
 * Process the remove control event from the button.
 */
class RemoveListener implements ActionListener {
    final ControlListDialog dialog;

    RemoveListener(final ControlListDialog passedDialog) {
        dialog = passedDialog;
    }

    public void actionPerformed(final ActionEvent e) {
        int confirmed = MessageDialog.askOkCancel(dialog.owner,
                "text.control_list_dialog.remove_control_dialog.title",
                "text.control_list_dialog.remove_control_dialog.message",
                new String[] { dialog.selected.getAuthType().getTriggerSubject() });
        // Zero is taken as the OK answer; any other result leaves the project unchanged.
        if (confirmed == 0) {
            dialog.control.removeControl(dialog.selected);
            // Reloading the rows clears the table selection, so the buttons are disabled to match.
            dialog.listPanel.setControls(dialog.control.getControls());
            dialog.editButton.setEnabled(false);
            dialog.removeButton.setEnabled(false);
        }
    }
}

// End
