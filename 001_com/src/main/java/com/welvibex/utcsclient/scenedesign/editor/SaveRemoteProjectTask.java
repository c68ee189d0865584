/*
 * Saves the frame's current project to a file in the serializer's temp directory, then uploads
 * that file's bytes to the module service, with progress shown in the busy dialog. The frame is
 * disabled during the run; the finally block re-enables it and hides the dialog. With no
 * connection, nothing is written or uploaded and no result message is set. A failed upload and a
 * thrown exception both set the failure message, but only an exception also opens an error dialog.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.model.SceneProjectSerializer;

import java.io.File;

class SaveRemoteProjectTask implements Runnable {
	final MainFrame frame;
	
	SaveRemoteProjectTask(MainFrame frame) {
		this.frame = frame;
	}

	public void run() {
		try {
			frame.busyDialog.setMessage(
				"text.mainframe.progressdialog.transmitting_remote_project");
			frame.busyDialog.setTitle(
				"text.mainframe.progressdialog.saving_remote_project");
			frame.showDialog(frame.busyDialog, false);
			frame.setEnabled(false);
			// The project's date is updated before the connection check, so it changes even when
			// nothing is uploaded.
			frame.currentProject.updateDate();
			ConnectionManager manager = ConnectionManager.getInstance();
			if (manager.isConnected()) {
				// The temp file name is derived from the project name. Two projects whose names
				// map to the same safe name therefore write to the same temp file.
				String filename = 
					SceneProjectSerializer.toSafeFileName(
							frame.currentProject.getName());
				File demodir = SceneProjectSerializer.getTempDirectory();
				File file = new File(demodir, filename);
				SceneProjectSerializer.saveProject(
					frame.currentProject, file, false, frame.statusListener);
				frame.statusListener.setStatus(frame.currentProject.getName());
				WSFile wsFile = new WSFile(file);
				ModuleService ms = 
					ConnectionManager.getInstance().getModuleService();
				// The bytes uploaded are read back from the file that was just written, so the
				// upload carries exactly what was saved.
				byte[] bytes = wsFile.getData().getBytes();
				boolean ok = SceneProjectSerializer.uploadSceneProject(
						frame.currentProject.getName(), ms, bytes, frame.statusListener);
				if (ok) {
					frame.busyDialog.setMessage(
						"text.mainframe.progressdialog.project_saved_successfully");
				} else {
					frame.busyDialog.setMessage(
						"text.mainframe.progressdialog.saving_project_failed");
				}
				// The pause keeps the success or failure message visible before the finally block
				// hides the dialog.
				frame.busyDialog.pause(500);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			frame.busyDialog.setMessage(
				"text.mainframe.progressdialog.saving_project_failed");
			MessageDialog.showError(MainFrame.getInstance(),
					"text.mainframe.progressdialog.saving_project_failed", ex);
		} finally {
			frame.setEnabled(true);
			frame.busyDialog.setVisible(false);
		}
	}
}
