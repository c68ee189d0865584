/*
 * Applies the vertical alignment chosen in a combo box to the panel's item and refreshes the
 * preview, acting only on selection events.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SceneItemListener implements ItemListener {

  final ResourcePanel panel;

  SceneItemListener(ResourcePanel panel) {
    this.panel = panel;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      String id = ((SceneListItem) e.getItem()).value;
      panel.resource.setVerticalAlign(id);
      panel.controls.refresh();
    }
  }
}
