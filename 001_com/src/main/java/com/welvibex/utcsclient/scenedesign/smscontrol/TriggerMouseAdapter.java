package com.welvibex.utcsclient.scenedesign.smscontrol;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter for listening for a mouse press and then calls the interested party to validate the trigger.
 */
class TriggerMouseAdapter extends MouseAdapter {
  final SmsControlSetupDialog dialog;
  TriggerMouseAdapter(SmsControlSetupDialog setupDialog) {
    dialog = setupDialog;
  }

  /**
   * Notification event that a mouse press has occurred; validates the trigger.
   * 
   * @param me The mouse event.
   */
  @Override
  public void mousePressed(MouseEvent me) {
    // Pressing on the number picker revalidates, so the status and submit button stay in step with
    // the current input.
    dialog.validateTrigger();
  }
}
