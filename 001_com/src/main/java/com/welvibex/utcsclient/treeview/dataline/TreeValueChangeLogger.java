package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.format.ValueFormatter;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;

/**
 * Writes local value activations to the log view, but only while connected.
 */
class TreeValueChangeLogger implements DatalineActivationListener {
	final TreePanel treePanel;
	
	TreeValueChangeLogger(TreePanel treePanel) {
		this.treePanel = treePanel;
	}
	/**
	 * Logs the local change of value to the log-panel.
	 * 
	 * @param resourceId The resource to log about.
	 * @param value The new value.
	 * @param flagCurrentValue Only logged if true.
	 */
	public void onDatalineActivation(ResourceId resourceId, Value value, boolean flagCurrentValue) {
		// Changes that do not flag the current value are not logged.
		if (flagCurrentValue==false) {
			return;
		}
		
		if (!ConnectionManager.getInstance().isConnected()) {
			/*
			 * Attempts of local activation while offline is ignored, not logged.
			 */
	        return;
		}
		else {
			ValueFormatter td = null;

			// Uses contains before getOrCreate, so logging never adds new cache entries. Unknown
			// resources are formatted with a null type.
			if (SceneResourceCache.getInstance().contains(resourceId)) {
				SceneResource resource = SceneResourceCache.getInstance().getOrCreate(resourceId, null);
				if (resource != null) {
					td = resource.getValueType();
				}
			}
			
			String sValue = SceneResource.formatValueAs(value, td);
			treePanel.logView.appendLocalLog(ElementNames.getText(resourceId) + " = " + sValue);
		}
    }
}
