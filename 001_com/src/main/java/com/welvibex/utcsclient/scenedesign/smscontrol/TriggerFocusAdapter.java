package com.welvibex.utcsclient.scenedesign.smscontrol;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Validates the trigger when the field gains focus.
 */
class TriggerFocusAdapter extends FocusAdapter {
  final SmsControlSetupDialog dialog;
  TriggerFocusAdapter(SmsControlSetupDialog setupDialog) {
    dialog = setupDialog;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void focusGained(FocusEvent fe) {
    // Entering the field refreshes the status and the submit button state.
    dialog.validateTrigger();
  }
}
