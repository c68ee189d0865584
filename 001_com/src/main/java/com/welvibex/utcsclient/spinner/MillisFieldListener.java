/*
 * Relays the milliseconds text field's action event to the panel's onMillisEdited, which copies
 * the typed milliseconds into its counter.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MillisFieldListener implements ActionListener {
    final TimeSpinnerPanel panel;

    MillisFieldListener(TimeSpinnerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.onMillisEdited(event);
    }
}
