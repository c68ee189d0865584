package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.utcsclient.administrator.usermanagement.UserManagerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activates the manage users panel.
 */
class ManageUsersListener implements ActionListener {

	/** Target panel. */
	final UserManagerPanel usersPanel;
	/** Panel owning the action. */
	final SystemInfoPanel panel;

	/**
	 * Constructor.
	 * 
	 * @param panel panel owning the action.
	 * @param manageLightGroups panel to show.
	 */
	ManageUsersListener(SystemInfoPanel panel, UserManagerPanel manageLightGroups) {
		this.panel = panel;
		// The second parameter is the users panel, despite its name.
		this.usersPanel = manageLightGroups;
	}

	/**
	 * Shows the manage users panel.
	 * 
	 * @param e action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// The users panel is shown inside the main frame rather than as a separate window.
		panel.parent.showPanel(usersPanel);
	}
}
