/*
 * Menu listener that loads the current project into the notification list dialog and shows that
 * dialog modally over the main frame.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSceneAction implements ActionListener {
	final MainFrame mainFrame;
	
	ShowSceneAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		mainFrame.notificationListDialog.setNotificationList(mainFrame.currentProject); 
		mainFrame.showDialog(mainFrame.notificationListDialog);
	}
}
