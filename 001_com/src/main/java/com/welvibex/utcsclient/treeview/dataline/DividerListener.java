/*
 * Saves the info split pane's divider position to the brand preferences whenever it moves. Other
 * property changes are ignored.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.ui.ResourceManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DividerListener implements PropertyChangeListener {

    final TreePanel owner;

    DividerListener(TreePanel treePanel) {
        owner = treePanel;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("dividerLocation".equals(evt.getPropertyName())) {
            // Saved under "lastDividerLocation_Info". The value is read from the split pane itself
            // rather than from the event.
            ResourceManager.getInstance().getBrandPrefs().putInt(
                    "lastDividerLocation_Info", owner.infoSplit.getDividerLocation());
        }
    }
}
