/*
 * Lowers or toggles the pending value of a SceneResourcePanel when its lower value arrow is
 * clicked. Switches and shutters flip, a dimmer drops one step, and the panel's fields are then
 * redrawn.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.IntFlagHolder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LevelOrToggleDownListener extends MouseAdapter {
    final SceneResourcePanel owner;

    LevelOrToggleDownListener(SceneResourcePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
        if (owner.isSwitch) {
            owner.switchOn = !owner.switchOn;
        } else if (owner.isShutter) {
            // A missing shutter state starts as value 0 with flag true. Otherwise the integer
            // value is kept and only the flag is inverted.
            int v = 0;
            boolean f = false;
            if (owner.shutterState != null) {
                v = owner.shutterState.getValue();
                f = owner.shutterState.isFlag();
            }
            owner.shutterState = new IntFlagHolder(v, !f);
        } else if (owner.isDimmer) {
            try {
                owner.level = Integer.parseInt(owner.levelField.getText());
                if (owner.level > 100) {
                    owner.level = 100;
                } else if (owner.level < 0) {
                    owner.level = 0;
                }
            } catch (NumberFormatException x) {
                // invalid input is ignored
            }
            // The typed level is applied first, so "150" becomes 100 and then 99. Unparsable text
            // keeps the old level, which is still lowered, and 0 stays 0.
            owner.level -= 1;
            if (owner.level < 0) {
                owner.level = 0;
            }
        } else {
            System.out.println("Unknown scene-type in scene-resource-control!");
        }
        owner.refreshControls();
    }

}
