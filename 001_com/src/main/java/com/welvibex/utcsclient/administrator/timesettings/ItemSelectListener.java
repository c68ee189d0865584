/*
 * Refreshes the dialog's manual day choices when an item becomes selected; deselection events are
 * ignored.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectListener implements ItemListener {
	ItemSelectListener(TimeSetupDialog owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		// 1 is ItemEvent.SELECTED.
		if (e.getStateChange() == 1) {
			this.owner.refreshManualDays();
		}
	}

	final TimeSetupDialog owner;
}
