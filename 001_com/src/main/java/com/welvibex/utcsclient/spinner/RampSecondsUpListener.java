/*
 * Lengthens a SceneResourcePanel's ramp time by one second per click and redraws its fields.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RampSecondsUpListener extends MouseAdapter {
    final SceneResourcePanel owner;

    RampSecondsUpListener(SceneResourcePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
        owner.rampMs = owner.rampMs + 1000;
        // For example, 3599500 ms plus a second is 3600500, which is held at 3600000.
        if (owner.rampMs > 3600000) { // 60 minutes max
            owner.rampMs = 3600000;
        }
        owner.refreshControls();
    }
}
