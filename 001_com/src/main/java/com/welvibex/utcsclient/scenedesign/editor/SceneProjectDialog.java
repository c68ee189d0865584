/*
 * Lists the connected module's scene project for opening. Each time the dialog is shown, it asks
 * the module service for its single project info and passes zero or one entries to the base dialog
 * before displaying it. When not connected the list is empty; a failed web service call is
 * reported in a warning instead.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.dialog.LoadProjectDialog;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ExceptionFormatter;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;
import java.util.Vector;

/**
 * Dialog for opening scene projects. Lists the scene project available
 * on the connected module.
 */
public final class SceneProjectDialog extends LoadProjectDialog {

	private Frame owner;

	public SceneProjectDialog(Frame owner) {
		super(owner);
		this.owner = owner;
		
		try {
			buildUi();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected boolean showCurrentPath() {
		return false;
	}

	@Override
	public void show() {
		// Collects InvokeExceptions from the lookup so they can be reported together in one
		// warning.
		Vector exceptions = new Vector();
		
		// Starts empty, so a missing connection or a null info gives an empty list.
		WSSceneProjectInfo[] projects = new WSSceneProjectInfo[0];
		try {
			WSSceneProjectInfo info = null;
			if (ConnectionManager.getInstance().isConnected()) {
				info = ConnectionManager.getInstance().getModuleService().getSceneProjectInfo();
			}
			
			if (info != null) {
				projects = new WSSceneProjectInfo[] {info};
			}
			
		} catch (InvokeException e) {
			exceptions.add(e);
		}
		
		if (exceptions.size() > 0) {
			StringBuffer formattedExceptions = new StringBuffer();
			// The formatted exceptions are joined with line-break tags inside one html wrapper, so
			// two errors appear on two lines of the same message.
			formattedExceptions.append("<html>");
			for (int i = 0; i < exceptions.size(); i++) {
				if (i != 0) {
					formattedExceptions.append("<br>");
				}
				formattedExceptions.append(ExceptionFormatter.format((Exception)exceptions.get(i), 80, false));
			}
			formattedExceptions.append("</html>");
			// show list of exceptions that prevented us from retrieving all WS information
			MessageDialog.showWarning(owner, "text.warning.oneormoreprojectscannotbeloaded", formattedExceptions.toString());
		}
		
		// The list is set before super.show, which blocks while the dialog is modal, so the dialog
		// always opens with fresh data.
		setProjects(projects);		
		super.show();
	}

	@Override
	protected boolean hasLoadOptions() {
		return true;
	}
	
	private void buildUi() {
		
	}
	
	// for testing
	public static void main2(String[] args){
		// Manual test entry: sets the brand and locale, shows the dialog on a bare frame and
		// prints the selected project.
		ResourceManager.getInstance().setBrand("scenedesign", "LK");
		ResourceManager.getInstance().setLocale("en", "GB");
		
		Frame f = new Frame();
		SceneProjectDialog pd = new SceneProjectDialog(f);
		pd.show();
		System.out.println("Loading : " + pd.getSelectedProject());
	}		

}
