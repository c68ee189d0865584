package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import javax.swing.JOptionPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that executes reboot.
 *
 */
class RebootListener implements ActionListener {

    /** Parent panel. */
    final SystemInfoPanel panel;

    /**
     * Constructor that receives the parent panel.
     *
     * @param panel Parent panel.
     */
    RebootListener(SystemInfoPanel panel) {
        this.panel = panel;
    }

    /**
     * Method that take care of triggered actions.
     *
     * @param e Action event raised.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // A failure in either call is only printed; no dialog tells the user the reboot did not
        // happen.
        try {

            if (MessageDialog.askOkCancel(panel.parent,
                                          "text.reboot_dialog.title",
                                          "text.reboot_dialog.message")
                             == JOptionPane.OK_OPTION) {

                // The modem is reset only when it was detected, and always before the reboot
                // request so it is sent while the connection is still up.
                if (panel.smsModemDetected) {
                    ConnectionManager.getInstance().getSmsModemService().resetSMSModem();
                }

                // The delay is presumably milliseconds, giving the reply time to return before the
                // device goes down.
                ConnectionManager.getInstance().getConfigurationService().delayedReboot(1000);
            }

        } catch (InvokeException ex) {
            ex.printStackTrace();
        }
    }
}
