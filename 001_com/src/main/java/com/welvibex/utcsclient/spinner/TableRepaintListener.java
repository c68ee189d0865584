/*
 * Repaints a TablePanel's whole table whenever any dataline activation is reported, ignoring the
 * id, value and active flag.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;

class TableRepaintListener implements DatalineActivationListener {

	final TablePanel owner;
	TableRepaintListener (TablePanel owner){
		this.owner = owner;
	}

	public void onDatalineActivation(ResourceId id, Value value, boolean active) {
		owner.table.repaint();
	}
}
