/*
 * Forwards each submit button click to the DNS dialog's onSubmit, which validates, saves and
 * closes on success.
 */
package com.welvibex.utcsclient.administrator.dns;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submit Action Listener
 */
class DnsSubmitListener implements ActionListener
{
    // Dialog
    final DnsSetupDialog dialog;

    DnsSubmitListener(final DnsSetupDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onSubmit();
    }
}
