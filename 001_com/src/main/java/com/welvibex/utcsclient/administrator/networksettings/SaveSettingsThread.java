/*
 * Sends the prepared settings to the configuration service on its own thread, so applyChanges
 * returns without waiting; an InvokeException is only printed, and nothing reports the outcome
 * back to the dialog.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNetworkSettings;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

class SaveSettingsThread extends Thread {

	final WSNetworkSettings settings;
	final NetworkSettingsDialog dialog;
	
	SaveSettingsThread(NetworkSettingsDialog dialog, WSNetworkSettings settings) {
		this.dialog = dialog;
		this.settings = settings;
	}
	@Override
	public void run() {
		try {
			ConnectionManager.getInstance().getConfigurationService().setNetworkSettings(settings);
		} catch (InvokeException e) {
			e.printStackTrace();
		}
	}
}
