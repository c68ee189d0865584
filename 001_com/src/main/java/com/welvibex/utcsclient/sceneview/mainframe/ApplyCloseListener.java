package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyCloseListener implements ActionListener {

    final ResourceSettingsDialog dialog;

    ApplyCloseListener(ResourceSettingsDialog settingsDialog) {
        dialog = settingsDialog;
    }

    public void actionPerformed(ActionEvent event) {
        ResourceValueManager valueManager = ConnectionManager.getInstance().getResourceValueManager();
        valueManager.adjustRuntimeHold(true);
        // The hold is raised before submit and always lowered in the finally block, so a failing
        // submit cannot leave the runtime hold set; the dialog is not disposed if submit throws.
        try {
            dialog.resource.submit(true, true);
        } finally {
            valueManager.adjustRuntimeHold(false);
        }
        dialog.dispose();
    }
}
