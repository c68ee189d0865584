/*
 * Shortens a SceneResourcePanel's ramp time by one second per click and redraws its fields.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RampSecondsDownListener extends MouseAdapter {
    final SceneResourcePanel owner;

    RampSecondsDownListener(SceneResourcePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
        owner.rampMs = owner.rampMs - 1000;
        // Clamps at zero, so 500 ms less a second becomes 0.
        if (owner.rampMs < 0) {
            owner.rampMs = 0;
        }
        owner.refreshControls();
    }
}
