/*
 * Handles a newly selected authorization item by saving the current sender, switching the dialog
 * to sender-based or direct mode by matching the item's text, then revalidating the trigger.
 */
package com.welvibex.utcsclient.scenedesign.smscontrol;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Authorization mode listener that switches the dialog between sender-based and direct control authorization.
 */
class AuthModeListener implements ItemListener {
  final SmsControlSetupDialog dialog;
  AuthModeListener(SmsControlSetupDialog setupDialog) {
    dialog = setupDialog;
  }

  /**
   * {@inheritDoc}
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      // This runs before the mode changes, so the sender address is still read while sender mode
      // is active.
      dialog.saveSenderAddress();
      Object sel = dialog.authCombo.getSelectedItem();
      if (dialog.resources.getText("text.emailcontrol.authorization.sender_based").equals(sel)) {
        dialog.enableSenderAuth();
      } else {
        dialog.enableDirectAuth();
      }
      // Revalidating refreshes the status label and the submit button's enabled state.
      dialog.validateTrigger();
    }
  }
}
