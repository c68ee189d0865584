/*
 * Shortens a SceneResourcePanel's ramp time by one minute per click and redraws its fields.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RampMinutesDownListener extends MouseAdapter {
    final SceneResourcePanel owner;

    RampMinutesDownListener(SceneResourcePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
        owner.rampMs = owner.rampMs - 60000;
        // Clamps at zero, so 30000 ms less a minute becomes 0.
        if (owner.rampMs < 0) {
            owner.rampMs = 0;
        }
        owner.refreshControls();
    }
}
