package com.welvibex.utcsclient.navigation;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Logs activations of any dataline input.
 */
class AllDatalineListener implements DatalineActivationListener {

	final SystemLogPanel panel;
	/**
	 * Holds the panel whose cached list of all datalines is searched on each event.
	 */
	AllDatalineListener(SystemLogPanel panel) {
		this.panel = panel;
	}
	public void onDatalineActivation(ResourceId id, Value value, boolean activated) {
		// Deactivations are ignored, so only the setting of a dataline is logged.
		if (!activated) {
			// Only show datalines when they have been set, regardless of the value being
			// set.
			return;
		}

		// Search through the dataline resource list to find the resource
		// with the matching resource ID.
		if (panel.allDatalineInputs != null) {
			// This is a linear search by resource ID. Null entries are skipped, and only the first
			// match is logged.
			for (int j = 0; j < panel.allDatalineInputs.length; j++) {
				if (panel.allDatalineInputs[j] == null) {
					continue;
				}

				if (panel.allDatalineInputs[j].getResourceID() == id.value) {
					panel.appendLocalLog(panel.formatDatalineName("text.all_dataline_input_activated",
						panel.allDatalineInputs[j].getDatalineNumber()) + " = " + SceneResource.formatValue(value));
					return;
				}
			}
		}
	}
}
