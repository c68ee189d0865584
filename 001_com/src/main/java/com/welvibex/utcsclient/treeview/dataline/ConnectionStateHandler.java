/*
 * Reacts to controller state changes for the main frame. READY triggers a project load unless the
 * previous state was an RF configuration state. Other non-RF states refresh the tree and show the
 * state text. RF configuration states themselves cause no UI action. The last state is kept to
 * tell these cases apart.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;

class ConnectionStateHandler implements ControllerStateListener {

    /**
     * Volatile because state callbacks may arrive on a different thread from the one that last
     * wrote it. Starts null, so a first READY loads the project.
     */
    volatile ControllerState lastState;
    final MainFrame frame;

    ConnectionStateHandler(MainFrame mainFrame) {
        this.frame = mainFrame;
        lastState = null;
    }

    public void onStateChanged(ControllerState state) {
        if (ControllerState.READY.equals(state)) {
            // For example, an RF configuration state followed by READY skips the reload, while
            // FAILED followed by READY reloads.
            if (!ControllerState.isRfConfiguration(lastState)) {
                frame.loadProject();
            }
        }
        else if (!ControllerState.isRfConfiguration(state)) {
            frame.treeView.refresh();
            frame.handleState(state);
        }
        lastState = state;
    }
}
