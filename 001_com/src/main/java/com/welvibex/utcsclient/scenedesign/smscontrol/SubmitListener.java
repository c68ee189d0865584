package com.welvibex.utcsclient.scenedesign.smscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {
  final SmsControlSetupDialog dialog;
  SubmitListener(SmsControlSetupDialog setupDialog) {
    dialog = setupDialog;
  }

  public void actionPerformed(ActionEvent e) {
    // The trigger is validated again at submit. The dialog is closed
    // only when the entry was applied.
    if (dialog.validateTrigger()) {
      if (dialog.applyEntry()) {
        dialog.dispose();
      }
    }
  }
}
