package com.welvibex.utcsclient.administrator.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that opens the SMTP dialog.
 *
 */
class SmtpOpenListener implements ActionListener {

    /** Parent panel. */
    final SystemInfoPanel panel;

    /**
     * Constructor that receives the parent panel.
     *
     * @param panel Parent panel.
     */
    SmtpOpenListener(SystemInfoPanel panel) {
        // This listener shows panel.smtpPanel. That panel and panel.parent are read on each click,
        // so both may still be unset when this listener is constructed.
        this.panel = panel;
    }

    /**
     * Method that take care of triggered actions.
     *
     * @param e Action event raised.
     *
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens the SMTP settings through the parent's dialog host; the panel instance is reused
        // on every click.
        panel.parent.showDialog(panel.smtpPanel);
    }
}
