/*
 * Given to the recipient picker; each mouse press there re-runs validateInput and sets the submit
 * button's enabled state from the result.
 */
package com.welvibex.utcsclient.scenedesign.sms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EnableUpdateMouseListener extends MouseAdapter {

    final SmsNotificationDialog owner;

    EnableUpdateMouseListener(SmsNotificationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.submitButton.setEnabled(owner.validateInput());
    }


}
