/*
 * Header-button listener that passes the clicked button's action command, which addPanel sets to
 * the panel name, to removePanel.
 */
package com.welvibex.utcsclient.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelButtonListener implements ActionListener {
	private final CollapsiblePanelStack cps;
	
	PanelButtonListener(final CollapsiblePanelStack collapsiblePanelStack) {
		cps=collapsiblePanelStack;
	}
	
	public void actionPerformed(final ActionEvent e) {
		cps.removePanel(e.getActionCommand());
	}
}
