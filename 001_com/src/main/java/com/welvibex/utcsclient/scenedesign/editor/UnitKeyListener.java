/*
 * After each key release, stores the unit field's text as the item's font face and refreshes the
 * preview; the cast requires a StyledTextItem.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.StyledTextItem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UnitKeyListener extends KeyAdapter {
  final ResourcePanel panel;

  UnitKeyListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent e) {
    ((StyledTextItem) panel.resource).setFontFace(panel.unitField.getText());
    panel.controls.refresh();
  }
}
