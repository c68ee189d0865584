/*
 * Handles the submit button: the dialog closes only when validation and save both succeed.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {
  final EmailControlSetupDialog owner;
  
  SubmitActionListener(EmailControlSetupDialog owner){
    this.owner = owner;
  }

public void actionPerformed(ActionEvent e){
      // If either step fails, the dialog stays open with the saved addresses kept. Save runs only
      // after validation passes, because of short-circuiting.
      if (owner.validateInput() && owner.save()) {
        // We used the values
        owner.savedThreeWayAddress = "";
        owner.savedSenderAddress = "";

        owner.dispose();
      }
    }
}
