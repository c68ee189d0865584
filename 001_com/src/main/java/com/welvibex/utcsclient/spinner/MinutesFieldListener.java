/*
 * Relays the minutes text field's action event to the panel's onMinutesEdited, which copies the
 * typed minutes into its counter.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinutesFieldListener implements ActionListener {
    final TimeSpinnerPanel panel;

    MinutesFieldListener(TimeSpinnerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.onMinutesEdited(event);
    }
}
