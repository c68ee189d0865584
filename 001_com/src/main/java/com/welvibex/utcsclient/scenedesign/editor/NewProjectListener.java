/*
 * Builds a new project holding one default scene whose key names a "default" image set containing
 * the bundled default_scene.gif. The user then edits the project in the properties dialog. The
 * frame's project is replaced only if that dialog is submitted; otherwise the new project is
 * simply dropped.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectListener implements ActionListener {
	final MainFrame frame;
	
	NewProjectListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// If the frame says it cannot close the current project, nothing is built.
		if (!frame.canClose()) return;

		Project p = new Project(
				ResourceManager.getInstance().getText("text.new_project_default_name"));
		Scene s = new Scene(ResourceManager.getInstance().getText("text.new_scene_default_name"));
		ImageSet is = new ImageSet("default");
		is.putImage("file", new FileData(
				ResourceManager.getInstance().getNonbrandBytes("default_scene.gif"), 
				"default_scene.gif"));
		p.putImageSet(is.getName(), is);
		// The image set is registered in both the project and the icon cache. The scene refers to
		// it by its name, "default".
		IconCache.getInstance().loadEntry(is);
		s.setKey(is.getName());
		p.addScene(s);
		frame.projectPropertiesDialog.setResource(p);

		frame.showDialog(frame.projectPropertiesDialog);
		
		if (frame.projectPropertiesDialog.isSubmitted()) {
			try {
				// currentProject is cleared before loadProject runs. If loadProject throws, the
				// exception is only printed and setProject is skipped.
				frame.currentProject = null;
				frame.loadProject(p);
				frame.setProject(p);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// On cancel, the dialog is pointed back at the project that is
			// still open.
			frame.projectPropertiesDialog.setResource(frame.currentProject);
		}

	}
}
