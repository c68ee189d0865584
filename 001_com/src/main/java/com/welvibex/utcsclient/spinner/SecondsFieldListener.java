/*
 * Relays the seconds text field's action event to the panel's onSecondsEdited, which copies the
 * typed seconds into its counter.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondsFieldListener implements ActionListener {
    final TimeSpinnerPanel panel;

    SecondsFieldListener(TimeSpinnerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.onSecondsEdited(event);
    }
}
