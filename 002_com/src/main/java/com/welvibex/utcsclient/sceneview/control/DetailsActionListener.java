/*
 * Handles the show event button: it copies the dialog's selected entry into the reused details
 * dialog, then passes that details dialog to the main frame's showControllerState.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcsclient.sceneview.form.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsActionListener implements ActionListener
{
    private final ControlLogDialog dialog;

    DetailsActionListener(ControlLogDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        ControlLogDialog.getDetailsDialog(dialog).setEntry(ControlLogDialog.getSelectedEntry(dialog));
        MainFrame.getInstance().showControllerState(ControlLogDialog.getDetailsDialog(dialog));
    }
}
