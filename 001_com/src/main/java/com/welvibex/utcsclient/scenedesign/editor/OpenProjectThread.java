/*
 * Runs on its own thread to let the user pick a scene project file through an ".icz" filter and
 * hand it to the frame's loadSceneProject. Menus are disabled and a wait cursor is shown for the
 * whole run. The finally block restores the menu state and the default cursor and hides the busy
 * dialog, on cancel as well as on success or error. A FileException while reading the file is
 * shown as an error naming the file.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.model.SceneProjectSerializer;
import com.welvibex.utcsclient.ui.ExtensionFileFilter;
import com.welvibex.utcsclient.ui.PersistentFileChooser;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

class OpenProjectThread extends Thread {
	final MainFrame frame;
	
	OpenProjectThread(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		try {
			frame.disableMenus();
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ExtensionFileFilter ff;
			ff = new ExtensionFileFilter(
				ResourceManager.getInstance().getText("text.sceneproject_files"));
			ff.addExtension("icz");
			// Each run creates a new chooser and stores it on the frame, replacing any earlier
			// one.
			frame.projectChooser = new PersistentFileChooser("baseprojectpath");
			frame.projectChooser.setFileFilter(ff);
			if (frame.projectChooser.showOpenDialog(frame)
					!= JFileChooser.APPROVE_OPTION) {
				// Returning here on cancel still runs the finally block, so the menus and cursor
				// are restored.
				return;
			}
			File file = frame.projectChooser.getSelectedFile().getAbsoluteFile();
			try {
				// Only the project info header is read here. The actual load is delegated to
				// loadSceneProject.
				WSSceneProjectInfo h = SceneProjectSerializer.readSceneProjectInfo(file);
				// The remote-import choice comes from the frame's load dialog, not from the chosen
				// file.
				frame.loadSceneProject(h, frame.loadDialog.isRemoteImportSelected());
			} catch (FileException fe) {
				MessageDialog.showError(frame,
					ResourceManager.getInstance().formatText(
						"text.error.unabletoload", new String[]{file.getName()}), fe);
			}
		} finally {
			frame.updateMenuState();
			frame.setCursor(Cursor.getDefaultCursor());
			frame.busyDialog.setVisible(false);
		}
	}
}
