/*
 * Keeps a styled item's italic flag in step with a checkbox: selecting the box sets italic to
 * true, and clearing it sets italic to false.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.StyledTextItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class InvertListener implements ItemListener {
  final StyledTextItem resource;
  final ResourcePanel panel;


  InvertListener(ResourcePanel panel, StyledTextItem resource) {
    this.panel = panel;
    this.resource = resource;
  }

  public void itemStateChanged(ItemEvent e) {
    resource.setItalic(e.getStateChange() == ItemEvent.SELECTED);

  }
}
