/*
 * Applies the dimmer level typed into a SceneResourcePanel's level field when the field fires an
 * action, clamping it to 0 through 100 and redrawing the fields.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueFieldActionListener implements ActionListener {
    final SceneResourcePanel owner;

    ValueFieldActionListener(SceneResourcePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        try {
            // For example, 250 becomes 100; unparsable text changes neither the level nor the
            // display.
            owner.level = Integer.parseInt(owner.levelField.getText());
            if (owner.level > 100) {
                owner.level = 100;
            } else if (owner.level < 0) {
                owner.level = 0;
            }
            owner.refreshControls();
        } catch (NumberFormatException x) {
            // invalid input is ignored
        }
    }
}
