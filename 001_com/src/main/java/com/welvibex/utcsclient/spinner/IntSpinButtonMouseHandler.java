/*
 * Forwards mouse presses and releases on one spinner arrow button to the owning IntSpinnerPanel,
 * passing that button so the panel can tell up from down.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class IntSpinButtonMouseHandler extends MouseAdapter {

	final JButton button;

	final IntSpinnerPanel owner;
	
	IntSpinButtonMouseHandler(IntSpinnerPanel owner, JButton button) {
		this.owner=owner;
		this.button = button;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onButtonPressed(button, e);
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		owner.onButtonReleased(button, e);
	}

}
