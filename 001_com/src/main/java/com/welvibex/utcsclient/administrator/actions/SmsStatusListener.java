package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSSMSModemStatus;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * Listener that updates the SMS modem status labels of the panel.
 *
 */
class SmsStatusListener implements ActionListener {

    /** Parent panel. */
    final SystemInfoPanel panel;

    /**
     * Constructor that receives the parent panel.
     *
     * @param panel Parent panel.
     */
    SmsStatusListener(SystemInfoPanel panel) {
        this.panel = panel;
    }

    /**
     * Method that take care of triggered actions.
     *
     * @param e Action event raised.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel's uptime lock is held for the whole refresh, so this update and any other code
        // synchronizing on that lock never interleave label writes or flag changes.
        synchronized (panel.uptimeLock) {
            if (panel.smsModemDetected) {
                try {

                    // The service call may surface checked failures wrapped by a proxy, which is
                    // why the undeclared wrapper is caught below as well.
                    WSSMSModemStatus smsStatus = ConnectionManager.getInstance().getSmsModemService().getSMSModemStatus();

                    panel.smsOperatorLabel.setText(smsStatus.getMobileOperator());
                    panel.smsPhoneLabel.setText(smsStatus.getMobileNumber());
                    panel.smsAntennaLabel.setText(smsStatus.getAntennaCoverage());
                    panel.smsStatusLabel.setText(smsStatus.getModemStatus());

                } catch (InvokeException ex) {
                    // A failed call clears the detected flag, so later timer ticks skip the query
                    // until something sets it again; the labels keep their last values.
                    panel.smsModemDetected = false;
                } catch (UndeclaredThrowableException e1) {
                    panel.smsModemDetected = false;
                }
            }
        }
    }
}
