/*
 * Passes each action event it receives unchanged to the controller's onSecondsEntered method,
 * adding nothing and keeping only the controller reference.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondsEnterListener implements ActionListener {
    final SpinnerController controller;

    SecondsEnterListener(SpinnerController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        controller.onSecondsEntered(event);
    }
}
