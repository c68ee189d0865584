/*
 * Opens the details dialog for the selected entry: it first passes that entry to the details
 * dialog, because the details dialog's show reads it, and then displays that dialog through the
 * main frame singleton.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcsclient.sceneview.form.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowEventButtonListener implements ActionListener {

    private final EmailControlLogDialog dialog;
    
    ShowEventButtonListener (EmailControlLogDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void actionPerformed (ActionEvent evt)
    {
        EmailControlLogDialog.getDetailsDialog(dialog).setEntry(EmailControlLogDialog.getSelectedEntry(dialog));
        MainFrame.getInstance().showDialog(EmailControlLogDialog.getDetailsDialog(dialog));
    }
}
