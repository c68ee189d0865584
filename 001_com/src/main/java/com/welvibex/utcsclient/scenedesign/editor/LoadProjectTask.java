/*
 * Loads a scene project into the main frame behind the frame's busy dialog. A remote project is
 * downloaded from the module service and imported; a local one is read from its file path. The
 * frame stays disabled while this runs. The finally block re-enables it, hides the dialog and
 * resets the cursor, so the UI is given back whether the load succeeds or throws. Any exception is
 * printed, shown as the busy dialog's message and reported in an error dialog.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.controller.FileData;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.project.ProjectFileCodec;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.SceneProjectSerializer;

import java.awt.Cursor;
import java.io.File;

class LoadProjectTask implements Runnable {
	final boolean withData;
	final WSSceneProjectInfo info;
	final MainFrame frame;
	
	LoadProjectTask(MainFrame frame, WSSceneProjectInfo info, boolean withData) {
		this.frame = frame;
		this.info = info;
		this.withData = withData;
	}

	public void run() {
		frame.statusListener.setProjectName(info.getName());
		try {
			Project project = null;
			// The busy dialog is shown before the frame is disabled, and the finally block undoes
			// both steps.
			frame.showDialog(frame.busyDialog, false);
			frame.setEnabled(false);
			if (info.isRemote()) {
				ModuleService ms = 
					ConnectionManager.getInstance().getModuleService();
				byte[] bytes = SceneProjectSerializer.downloadSceneProject(info, ms, frame.statusListener);
				project = SceneProjectSerializer.importProject(info.getName(), bytes, frame.statusListener);
				// The controller's project data is fetched only when the caller asked for data. It
				// becomes the template only if the fetch returned something.
				if (withData) {
					byte[] tpl = ProjectFileCodec.fetchProjectData(
							ConnectionManager.getInstance().getControllerService());
					if (tpl != null) {
						project.setTemplate(new FileData(tpl));
					}
					// The modified flag is cleared after the template is attached, so the project
					// starts out unmodified. This happens only on the with-data path.
					project.clearModified();
				}
			} else {
				project = SceneProjectSerializer.loadProject(
					new File(info.getFilepath()), frame.statusListener);
			}
			// The message changes to rendering before loadProject runs, so the user sees that
			// stage while it happens. loadProject runs before setProject.
			frame.busyDialog.setMessage("text.mainframe.rendering_scenes");
			frame.loadProject(project);
			frame.setProject(project);
			frame.busyDialog.setMessage(
					"text.mainframe.project_loaded_successfully");
			// The pause keeps the success message on screen briefly before the finally block hides
			// the dialog.
			frame.busyDialog.pause(250);
		} catch (Exception ex) {
			ex.printStackTrace();
			frame.busyDialog.setMessage(
				"text.mainframe.loading_project_failed");
			MessageDialog.showError(MainFrame.getInstance(),
					"text.mainframe.loading_project_failed", ex);
		} finally {
			frame.setEnabled(true);
			frame.busyDialog.setVisible(false);
			frame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
