/*
 * On each click, lowers the owner's delay by 1000 ms and stops at zero, then refreshes the owner's
 * controls; e.g. 400 ms becomes 0.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondDownMouseListener extends MouseAdapter {
	final SceneResourcePanel owner;

	SecondDownMouseListener(SceneResourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.delayMs = owner.delayMs - 1000;
		if (owner.delayMs < 0) {
			owner.delayMs = 0;
		}
		owner.refreshControls();
	}
}
