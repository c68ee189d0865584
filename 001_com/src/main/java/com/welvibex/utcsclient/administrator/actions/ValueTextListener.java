package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.controller.ControllerState;
import com.welvibex.controller.ControllerStateListener;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Listener that updates the label text whenever the controller state changes.
 *
 */
class ValueTextListener implements ControllerStateListener {

    /** Parent panel. */
    final SystemInfoPanel panel;

    /**
     * Constructor that receives the parent panel.
     *
     * @param panel Parent panel.
     */
    ValueTextListener(SystemInfoPanel panel) {
        this.panel = panel;
    }

    /**
     * Method invoked whenever controller state changes.
     *
     * @param newState New controller state.
     */
    @Override
    public void onStateChanged(ControllerState newState) {
        // The label shows the text of the key the new state reports; this runs on the notifying thread,
        // not necessarily the Swing event thread.
        panel.controllerStateLabel.setText(ResourceManager.getInstance().getText(newState.getText()));
    }
}
