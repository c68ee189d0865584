/*
 * On each click, raises the owner's delay by one second with no upper limit here, then refreshes
 * the owner's controls.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondUpMouseListener extends MouseAdapter {
	final SceneResourcePanel owner;

	SecondUpMouseListener(SceneResourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.delayMs = owner.delayMs + 1000;
		owner.refreshControls();
	}
}
