package com.welvibex.utcsclient.scenedesign.control;

import com.welvibex.utcsclient.scenedesign.form.MainFrame;
import com.welvibex.utcsif.domain.control.ControlType;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the setup dialog that matches the control type of the selected entry.
 */
class ControlActionListener implements ActionListener {
    
    private final ControlPanel owner;
    
    ControlActionListener(ControlPanel owner) {
        this.owner = owner;
    }

    /**
     * Hands the selected entry to the matching dialog and shows it, with a wait cursor meanwhile.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // The wait cursor is reset after showDialog returns; if showDialog throws, the cursor
        // stays as the wait cursor because there is no finally block.
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Only EMAIL entries go to the email dialog; every other control type, whatever it is,
        // goes to the other dialog.
        if (ControlPanel.getSelectedEntry(owner).getControlType().equals(ControlType.EMAIL)) {
            ControlPanel.getEmailControlDialog(owner).setAuthType(ControlPanel.getSelectedEntry(owner));
            MainFrame.getInstance().showDialog(ControlPanel.getEmailControlDialog(owner));   
        } else {
            ControlPanel.getOtherControlDialog(owner).setAuthType(ControlPanel.getSelectedEntry(owner));
            MainFrame.getInstance().showDialog(ControlPanel.getOtherControlDialog(owner));
        }        
        
        owner.setCursor(Cursor.getDefaultCursor());
    }
}
