package com.welvibex.utcsclient.administrator.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that opens the access control dialog.
 *
 */
class AccessControlOpenListener implements ActionListener {

    /** Parent panel. */
    final SystemInfoPanel panel;

    /**
     * Constructor that receives the parent panel.
     *
     * @param panel Parent panel.
     */
    AccessControlOpenListener(SystemInfoPanel panel) {
        // Only the panel is stored here; panel.parent and panel.accessControlPanel are read on
        // each click, so both may still be unset when this listener is built.
        this.panel = panel;
    }

    /**
     * Method that take care of triggered actions.
     *
     * @param e Action event raised.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens the access control settings through the parent's dialog host; the same panel
        // instance is shown each time.
        panel.parent.showDialog(panel.accessControlPanel);
    }

}
