/*
 * On each click, raises the owner's delay by 60000 ms with no upper limit here, then refreshes the
 * owner's controls.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MinuteUpMouseListener extends MouseAdapter {
	final SceneResourcePanel owner;

	MinuteUpMouseListener(SceneResourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.delayMs = owner.delayMs + 60000;
		owner.refreshControls();
	}
}
