/*
 * Lengthens a SceneResourcePanel's ramp time by one minute per click and redraws its fields.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RampMinutesUpListener extends MouseAdapter {
    final SceneResourcePanel owner;

    RampMinutesUpListener(SceneResourcePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
        owner.rampMs = owner.rampMs + 60000;
        // For example, 3590000 ms plus a minute is 3650000, which is held at 3600000.
        if (owner.rampMs > 3600000) { // 60 minutes max
            owner.rampMs = 3600000;
        }
        owner.refreshControls();
    }
}
