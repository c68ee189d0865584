/*
 * Relays the hours text field's action event to the panel's onHoursEdited, which copies the typed
 * hour into its counter.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HoursFieldListener implements ActionListener {
    final TimeSpinnerPanel panel;

    HoursFieldListener(TimeSpinnerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.onHoursEdited(event);
    }
}
