package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that checks whether any DNS server is configured, shows the time
 * settings dialog and updates the clock if the settings were submitted.
 *
 */
class DnsCheckListener implements ActionListener {

    /** Parent panel. */
    final SystemInfoPanel panel;

    /**
     * Constructor that receives the parent panel.
     *
     * @param panel Parent panel.
     */
    DnsCheckListener(SystemInfoPanel panel) {
        this.panel = panel;
    }

    /**
     * Method that take care of triggered actions.
     *
     * @param e Action event raised.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Stays false on a missing service, a null or empty list, an all-null list, or any
        // exception.
        boolean hasDnsConfigured = false;

        try {
            ConfigurationService configurationService = ConnectionManager.getInstance().getConfigurationService();

            if (configurationService != null) {
                WSInetAddress[] addresses = configurationService.getDNSServers();

                if (addresses != null) {
                    for (int i = 0; i < addresses.length; i++) {
                        // One non-null entry is enough; for example, a list of null and one
                        // address gives true.
                        hasDnsConfigured |= addresses[i] != null;
                    }
                }
            }
        } catch (Exception ex) {
            /* Does nothing */
        }

        // The result is pushed in before showing the dialog, which may change it during display.
        panel.timeSetupDialog.setDnsCheckSkipped(hasDnsConfigured);

        panel.parent.showDialog(panel.timeSetupDialog);

        // Read back after the dialog closes, so the user's choice there decides whether the clock
        // is updated.
        if (panel.timeSetupDialog.isReady()) {
            panel.updateClock();
        }
    }

}
