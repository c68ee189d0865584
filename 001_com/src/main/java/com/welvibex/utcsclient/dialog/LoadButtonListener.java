/*
 * Marks the owning LoadProjectDialog as loaded and disposes it, without going through canClose,
 * which would clear the selection.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadButtonListener implements ActionListener {

    final LoadProjectDialog chooser;

    LoadButtonListener(LoadProjectDialog chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        chooser.projectLoaded = true;
        chooser.dispose();
    }
}
