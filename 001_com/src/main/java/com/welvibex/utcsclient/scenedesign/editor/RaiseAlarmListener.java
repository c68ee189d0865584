/*
 * Keeps a styled item's bold flag in step with the alarm checkbox: selecting the box sets bold to
 * true, and clearing it sets it to false.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.StyledTextItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RaiseAlarmListener implements ItemListener {
  final StyledTextItem resource;
  final ResourcePanel panel;


  RaiseAlarmListener(ResourcePanel panel, StyledTextItem resource) {
    this.panel = panel;
    this.resource = resource;
  }

  public void itemStateChanged(ItemEvent e) {
    resource.setBold(e.getStateChange() == ItemEvent.SELECTED);
  }
}
