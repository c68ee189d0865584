/*
 * Loads the controller's project into the tree on a background thread, reporting progress in the
 * frame's loading dialog.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

class ProjectLoader implements Runnable {

    final MainFrame frame;

    ProjectLoader(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public void run() {
        try {
            frame.treeView.loadProject(ConnectionManager.getInstance().getControllerService(), frame.loadingDialog);
        }
        finally {
            // The dialog is hidden even if loading throws, so it cannot stay open after a failed
            // load.
            frame.loadingDialog.setVisible(false);
        }
    }
}
