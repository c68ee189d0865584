package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event from a field to the controller's third-field handler, passing the event
 * unchanged.
 */
class ThirdFieldForwarder implements ActionListener {
    final SpinnerController controller;

    ThirdFieldForwarder(SpinnerController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        controller.onSecondsEntered(event);
    }
}
