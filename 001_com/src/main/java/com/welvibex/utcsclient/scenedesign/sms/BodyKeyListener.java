/*
 * After each key release in the message area, re-validates the dialog and enables submit only when
 * validateInput passes.
 */
package com.welvibex.utcsclient.scenedesign.sms;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BodyKeyListener extends KeyAdapter {

    final SmsNotificationDialog owner;

    BodyKeyListener(SmsNotificationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.submitButton.setEnabled(owner.validateInput());
    }
}
