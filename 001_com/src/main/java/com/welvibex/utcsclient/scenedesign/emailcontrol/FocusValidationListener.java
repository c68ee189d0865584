/*
 * Revalidates the dialog's input whenever a text field gains focus, which keeps the status label
 * and submit button current.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusValidationListener extends FocusAdapter {
  final EmailControlSetupDialog owner;
  
  FocusValidationListener(EmailControlSetupDialog owner){
    this.owner = owner;
  }
  @Override
  public void focusGained(FocusEvent e) {
    owner.validateInput();
  }
}
