package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Waits 5 s and rereads the interface; if wireless is enabled but still not connected, waits
 * another 5 s once more.
 */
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
        try
        {
            Thread.sleep(5000);
        }
        catch (InterruptedException e)
        {
            // ignore.
        }


        owner.refreshInterface();

        // Requires pendingSettings and, after the refresh, wlanInterface to be non-null.
        if (owner.pendingSettings.enabled)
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
