/*
 * Sends a finished WSWLanSettings object to the configuration service on a background thread, so
 * the dialog can close without waiting for the reply.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSWLanSettings;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

class SettingsApplyThread
    extends Thread
{
    final WifiSettingsDialog owner;
    final WSWLanSettings settings;

    SettingsApplyThread(WifiSettingsDialog d, WSWLanSettings s)
    {
        owner = d;
        settings = s;
    }

    public void run()
    {
        try
        {
            ConnectionManager.
                getInstance().
                getConfigurationService().
                setWLanSettings(settings);
            // This runs only after a successful write; after an InvokeException the dialog keeps
            // its pendingSettings.
            owner.pendingSettings = null;
        }
        catch (InvokeException e)
        {
            e.printStackTrace();
        }
    }
}
