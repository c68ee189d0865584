/*
 * On each click, lowers the owner's delay by one minute and stops at zero, then refreshes the
 * owner's controls; e.g. 30000 ms becomes 0.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MinuteDownMouseListener extends MouseAdapter {
	final SceneResourcePanel owner;

	MinuteDownMouseListener(SceneResourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.delayMs = owner.delayMs - 60000;
		if (owner.delayMs < 0) {
			owner.delayMs = 0;
		}
		owner.refreshControls();
	}
}
