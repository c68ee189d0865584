/*
 * Applies the alignment chosen in a combo box to the panel's styled item, then refreshes the
 * preview.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.StyledTextItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LevelItemListener implements ItemListener {

  final ResourcePanel panel;

  LevelItemListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void itemStateChanged(ItemEvent e) {
    // Acts only on SELECTED, so the DESELECTED event for the previous choice is ignored.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      String id = ((SceneListItem) e.getItem()).value;
      ((StyledTextItem) panel.resource).setAlignment(id);
      panel.controls.refresh();
    }
  }
}
