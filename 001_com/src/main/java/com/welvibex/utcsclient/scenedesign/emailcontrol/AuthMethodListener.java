/*
 * Reacts to changes in the dialog's authorization-method combo by swapping which address field the
 * dialog shows, then rechecking the input.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AuthMethodListener implements ItemListener {
    final EmailControlSetupDialog owner;

    AuthMethodListener(EmailControlSetupDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // A selection change also fires a DESELECTED event for the old item, which is ignored here
        // so the work runs once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // This must run before any show method, because it files the visible address under the
            // old mode, and the show methods overwrite the field with the new mode's saved text.
            owner.storeAddressForMode();

            Object item = owner.authMethodCombo.getSelectedItem();
            if (owner.localizer.getText("text.emailcontrol.authorization.three_way").equals(item)) {
                owner.showThreeWayFields();
            } else if (owner.localizer.getText("text.emailcontrol.authorization.sender_based").equals(item)) {
                owner.showSenderFields();
            } else {
                owner.hideAddressFields();
            }
            owner.validateInput();
        }
    }
}
