package com.welvibex.utcsclient.navigation;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Logs activations of the extra dataline inputs.
 */
class ExtraDatalineListener implements DatalineActivationListener {

	final SystemLogPanel panel;
	/**
	 * Holds the panel whose cached list of extra datalines is searched on each event.
	 */
	ExtraDatalineListener(SystemLogPanel panel) {
		this.panel = panel;
	}
	public void onDatalineActivation(ResourceId id, Value value, boolean active) {
		// Deactivations are ignored, so only activations produce a log entry.
		if (!active) {
			// Only show datalines when they have been set, regardless of the value being
			// set.
			return;
		}

		// Search through the dataline resource list to find the resource
		// with the matching resource ID.
		if (panel.extraDatalineInputs != null) {
			// This is a linear search by resource ID. Null entries are skipped, and only the first
			// match is logged, under the extra label.
			for (int j = 0; j < panel.extraDatalineInputs.length; j++) {
				if (panel.extraDatalineInputs[j] == null) {
					continue;
				}

				if (panel.extraDatalineInputs[j].getResourceID() == id.value) {
					panel.appendExtraLog(panel.formatDatalineName("text.unmapped_dataline_input_activated",
						panel.extraDatalineInputs[j].getDatalineNumber()) + " = " + SceneResource.formatValue(value));
					return;
				}
			}
		}
	}
}
