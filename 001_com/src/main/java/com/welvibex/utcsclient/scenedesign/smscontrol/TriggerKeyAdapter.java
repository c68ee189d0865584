package com.welvibex.utcsclient.scenedesign.smscontrol;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Validates the trigger when a key is released.
 */
class TriggerKeyAdapter extends KeyAdapter {
  /** The dialog whose trigger is validated. */
  final SmsControlSetupDialog dialog;

  /**
   * Constructs the key adapter.
   * 
   * @param setupDialog The setup dialog.
   */
  TriggerKeyAdapter(SmsControlSetupDialog setupDialog) {
    dialog = setupDialog;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyReleased(KeyEvent e) {
    // Validation runs on release so that the field text already includes the keystroke.
    dialog.validateTrigger();
  }
}
