/*
 * After each key release, copies the name field's text into the panel's item name and refreshes
 * the preview.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {
  final ResourcePanel panel;

  NameKeyListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent e) {
    panel.resource.setName(panel.nameField.getText());
    panel.controls.refresh();
  }
}
