/*
 * Handles a click on a node's log checkbox. It copies the new selection into the node's logging
 * flag, then starts or stops logging of the node's resource in its store.
 */
package com.welvibex.utcsclient.treeview.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogToggleListener implements ActionListener {

    final BaseValueNode owner;

    LogToggleListener(final BaseValueNode owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        owner.logging = owner.logItem.isSelected();
        if (owner.logging) {
            owner.store.startLogging(owner.resource);
        } else {
            owner.store.stopLogging(owner.resource);
        }
    }
}
