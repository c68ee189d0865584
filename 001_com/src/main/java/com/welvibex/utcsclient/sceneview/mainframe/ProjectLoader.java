/*
 * Loads the controller's scene project on its own thread, started by MainFrame.loadProjectAsync.
 * The frame is disabled and the progress dialog shows non-modally while the scene view is reset.
 * The project then comes from a matching cached copy or from a fresh download. It is rendered into
 * the scene view and tree, and the earlier scene is reselected on a reload. A runtime hold on the
 * resource value manager brackets the load. The finally blocks always release that hold, re-enable
 * the frame and hide the dialog.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneProjectSerializer;

import java.io.File;

class ProjectLoader implements Runnable
{
	final boolean useCache;
	final WSSceneProjectInfo projectInfo;
	
	final MainFrame owner;
	
	ProjectLoader(MainFrame owner, boolean useCache, WSSceneProjectInfo projectInfo)
	{
		this.owner = owner;
		this.useCache = useCache;
		this.projectInfo = projectInfo;
	}

	public void run()
	{
		try {
			// Display the progress bar
			owner.showDialog(owner.progressDialog, false);
			owner.setEnabled( false );
			
			// Keep a reference to the currently selected scene, if any
			String lscene = null;
			// Only when useCache is true is the selected scene's name kept, so it can be
			// reselected after reset clears the view.
			if (useCache)
			{
				Scene slscene = owner.sceneView.getSelectedScene();
				if (slscene != null)
				{
					lscene = slscene.getName();
				}
			}
			
			ResourceValueManager valueManager = ConnectionManager.getInstance()
					.getResourceValueManager();
			// The hold is released in the inner finally, even if download, import or rendering
			// throws.
			valueManager.adjustRuntimeHold(true);
			try {
				WSSceneProjectInfo info=null;
				Project ncprj = null;
				//
				// Reset the scene view
				//
				owner.sceneView.reset();
				
				// Look for a cached copy matching the controller's project
				boolean cprjfound = false;
				// With useCache false, the cached file is used only if its info has the same name
				// and the same CRC as the controller's project. A read error or any mismatch leads
				// to a download.
				if (!useCache) {
					try {
						String filename = SceneProjectSerializer.toSafeFileName(projectInfo
								.getName());
						info = SceneProjectSerializer.readSceneProjectInfo(new File(
								SceneProjectSerializer.getTempDirectory(), filename));
						if ((info != null) && info.getName().equals(projectInfo.getName()) &&
								(info.getCrc() == projectInfo.getCrc()))
						{
							cprjfound = true;
						}
					}
					catch (Exception ex)
					{
					}
				}
				
				// Load the project as cached or new project
				if (cprjfound) {
					// The cached info supplies the file path of the saved project.
					ncprj = SceneProjectSerializer.loadProject(new File(info.getFilepath()),
							owner.progressHandler);
				}
				else {
					ModuleService mservice = ConnectionManager.getInstance().getModuleService();
					byte[] data = SceneProjectSerializer.downloadSceneProject(projectInfo,
							mservice, owner.progressHandler);
					ncprj = SceneProjectSerializer.importProject(projectInfo.getName(), 
							data, owner.progressHandler);
				}
				owner.progressDialog.setMessage("text.mainframe.rendering_scenes");
				owner.sceneView.loadScenes(ncprj);
				owner.sceneTree.setScenes(ncprj);
				
				// Select the previously selected scene again after a reload
				if (useCache && (lscene != null)) {
					// If the remembered name is no longer in the new project, the outcome depends
					// on selectSceneByName.
					owner.sceneView.selectSceneByName(lscene);
				}
			}
			finally
			{
				valueManager.adjustRuntimeHold(false);
			}
			owner.progressDialog.setMessage("text.mainframe.project_loaded_successfully");
			// Success pauses briefly with pause(250), while a failure pauses with pause(4000) so
			// its message stays readable.
			owner.progressDialog.pause(250);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			owner.progressDialog.setMessage("text.mainframe.loading_project_failed");
			owner.progressDialog.pause(4000);
		}
		finally {
			// Runs on success and failure alike, so the frame is never left disabled.
			owner.setEnabled( true );
			owner.progressDialog.setVisible(false);
		}
	}
}
