/*
 * Menu listener that shows the control list dialog for the current project. The wait cursor stays
 * on while the modal dialog is open.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowIhcAction implements ActionListener {
	final MainFrame mainFrame;
	
	ShowIhcAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		mainFrame.controlListDialog.setControl(mainFrame.currentProject); 
		mainFrame.showDialog(mainFrame.controlListDialog);
		mainFrame.setCursor(Cursor.getDefaultCursor());
	}
}
