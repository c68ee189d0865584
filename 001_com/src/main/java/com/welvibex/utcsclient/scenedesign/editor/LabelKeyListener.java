/*
 * After each key release, copies the label field's text into the panel's item title and refreshes
 * the preview.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelKeyListener extends KeyAdapter {
  final ResourcePanel panel;

  LabelKeyListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent e) {
    panel.resource.setTitle(panel.labelField.getText());
    panel.controls.refresh();
  }
}
