/*
 * Dismisses the project chooser when Escape is pressed in its table, by calling the controller the
 * panel was built with.
 */
package com.welvibex.utcsclient.dialog;

class ProjectKeyAdapter extends java.awt.event.KeyAdapter {
	final ProjectChooserPanel panel;
	ProjectKeyAdapter(ProjectChooserPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public void keyPressed(java.awt.event.KeyEvent evt) {
		// Only Escape reacts here; every other key is left to the table.
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
			panel.controller.onDismissed();
		}
	}
	@Override
	public void keyTyped(java.awt.event.KeyEvent evt) {
		// Respond to the escape key press.
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
			panel.controller.onDismissed();
		}
	}
}
