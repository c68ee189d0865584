/*
 * Re-evaluates which manual time fields are enabled on every item state change, both selection and
 * deselection, by delegating to the owning dialog.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
	ItemChangeListener(TimeSetupDialog owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		this.owner.updateManualFieldsEnabled();
	}

	final TimeSetupDialog owner;
}
