/*
 * After each key release, stores the value field's text as the item's font size and refreshes the
 * preview; the cast requires a StyledTextItem.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.StyledTextItem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ValueKeyListener extends KeyAdapter {
  final ResourcePanel panel;

  ValueKeyListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent e) {
    ((StyledTextItem) panel.resource).setFontSize(panel.valueField.getText());
    panel.controls.refresh();
  }
}
