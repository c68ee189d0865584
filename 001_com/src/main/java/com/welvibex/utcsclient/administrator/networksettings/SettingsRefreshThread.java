/*
 * Re-reads the wireless interface status after test settings were sent. It waits five seconds and
 * refreshes; if the tested settings enable wireless but the interface is still not connected, it
 * shows the refreshing status and tries once more after another five seconds.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.utcsclient.ui.ResourceManager;

class SettingsRefreshThread
    extends Thread
{
    final WifiSettingsDialog owner;

    SettingsRefreshThread(WifiSettingsDialog dlg)
    {
        this.owner = dlg;
    }

    public void run()
    {
        // This is read before the sleep, because an apply that finishes during the wait may clear
        // pendingSettings.
        final boolean wirelessEnabled =
            owner.pendingSettings != null && owner.pendingSettings.enabled;

        try
        {
            Thread.sleep(5000);
        }
        catch (InterruptedException e)
        {
            // ignore.
        }


        owner.refreshInterface();

        // Requires wlanInterface to be non-null after the refresh.
        if (wirelessEnabled)
        {
            if (!owner.wlanInterface.connected)
            {
                owner.statusLabel.setText(
                    ResourceManager.getInstance().
                    getText("text.edit_wifisettings_dialog.status_refreshing"));

                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    // ignore.
                }
                owner.refreshInterface();
            }
        }
    }
}
