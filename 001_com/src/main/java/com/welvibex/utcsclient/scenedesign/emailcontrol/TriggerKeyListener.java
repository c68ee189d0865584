/*
 * Revalidates on every key release in the trigger or address field, so the submit button follows
 * each edit.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TriggerKeyListener extends KeyAdapter {
  final EmailControlSetupDialog owner;
  
  TriggerKeyListener(EmailControlSetupDialog owner){
    this.owner = owner;
  }

@Override
public void keyReleased(KeyEvent e){
  owner.validateInput();
}
}
