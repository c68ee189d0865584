/*
 * After each key release, enables the owner's submit button only when both canSubmit and
 * isImageValid return true, and disables it otherwise.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ButtonEnableKeyListener extends KeyAdapter {
  final ScenePropertiesDialog owner;

  ButtonEnableKeyListener(ScenePropertiesDialog owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent e) {
    if (owner.canSubmit() && owner.isImageValid()) {
      owner.submitButton.setEnabled(true);
    } else {
      owner.submitButton.setEnabled(false);
    }
  }
}
