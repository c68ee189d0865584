package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveProjectListener implements ActionListener {
	final MainFrame frame;
	
	SaveProjectListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * The project is reloaded only when the properties dialog reports a submit afterwards. A
	 * failed reload is printed, and the frame is left as loadProject left it.
	 */
	public void actionPerformed(ActionEvent e) {
		frame.showDialog(frame.projectPropertiesDialog);
		// This relies on showDialog blocking until the dialog closes. Otherwise the submit check
		// would run before the user had confirmed anything.
		if (frame.projectPropertiesDialog.isSubmitted()) {
			try {
				frame.loadProject(frame.currentProject);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
