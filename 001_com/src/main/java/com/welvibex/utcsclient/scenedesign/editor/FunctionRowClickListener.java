/*
 * Mouse listener on the action table that opens the editor for the selected row on a double click.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FunctionRowClickListener extends MouseAdapter {
	final ResourceFunctionPanel panel;

	FunctionRowClickListener(ResourceFunctionPanel panel) {
		this.panel = panel;
	}

	// Handle double-clicks
	@Override
	public void mouseClicked(MouseEvent event) {
		// A triple click has a count of 3 and is ignored.
		if (event.getClickCount() == 2) {
			panel.editSelected();
		}
	}
}
