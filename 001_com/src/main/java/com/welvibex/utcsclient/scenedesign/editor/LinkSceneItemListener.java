package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.model.TextItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the scene chosen in the "link to scene" box as the text of a link element.
 */
class LinkSceneItemListener implements ItemListener {

  final ResourcePanel panel;

  LinkSceneItemListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void itemStateChanged(ItemEvent e) {
    // Only the newly selected entry is stored; the DESELECTED event for the previous entry is
    // ignored.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      ((TextItem) panel.resource).setText((String) e.getItem());
      // The controls are refreshed after the text is stored, so they show the new link.
      panel.controls.refresh();
    }
  }
}
