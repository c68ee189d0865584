package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.LoadSceneProjectDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.ExceptionFormatter;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;
import java.util.Vector;

/**
 * Lists the scene project of the connected controller. At most one project, the current one, is listed.
 * 
 */
public final class SceneProjectListDialog extends LoadSceneProjectDialog {
    private Frame parentFrame;

    /**
     * Creates the dialog.
     * 
     * @param parentFrame of dialog
     */
    public SceneProjectListDialog(Frame parentFrame) {
        super(parentFrame);
        this.parentFrame = parentFrame;
        try {
            buildContent();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This dialog does not show the current path.
     * 
     * @return false
     */
    protected boolean showsCurrentPath() {
        return false;
    }

    /**
     * Loads the project info from the controller and shows the dialog.
     */
    @Override
    public void show() {
        // Collected in a list so the message can join several errors with line breaks, though only
        // one call can add to it.
        Vector<Exception> errors = new Vector<>();
        WSSceneProjectInfo projectInfo = null;
        try {
            // When not connected no request is made and the list below comes out empty without a
            // warning.
            if (ConnectionManager.getInstance().isConnected()) {
                projectInfo = ConnectionManager.getInstance().getModuleService().getSceneProjectInfo();
            }
        } catch (InvokeException e) {
            errors.add(e);
        }
        // Errors are reported before the dialog opens, and the dialog still opens with whatever
        // was loaded.
        if (errors.size() > 0) {
            StringBuffer message = new StringBuffer();
            message.append("<html>");
            for (int i = 0; i < errors.size(); i++) {
                if (i != 0) {
                    message.append("<br>");
                }
                // Each error is formatted at a width of 80 columns inside HTML so the option
                // dialog wraps it.
                message.append(ExceptionFormatter.format(errors.get(i), 80, false));
            }
            message.append("</html>");
            OptionDialog.showInformation(parentFrame, "text.warning.oneormoreprojectscannotbeloaded", message.toString());
        }
        // The array holds zero entries or exactly one, the current project of the controller.
        WSSceneProjectInfo[] projects = new WSSceneProjectInfo[projectInfo != null ? 1 : 0];
        if (projectInfo != null) {
            projects[0] = projectInfo;
        }
        setProjects(projects);
        super.show();
    }

    /**
     * @return true
     */
    @Override
    protected boolean showsLoadOptions() {
        return true;
    }

    private void buildContent() throws Exception {
    }

    /**
     * Shows the dialog and prints the selected project.
     * 
     * @param args not used
     */
    public static void main(String[] args) {
        Messages.getInstance().setBundle("scenedesign", "LK");
        Messages.getInstance().setLocale("en", "GB");
        Frame parent = new Frame();
        SceneProjectListDialog d = new SceneProjectListDialog(parent);
        d.show();
        System.out.println("Loading : " + d.getSelectedProject());
    }

}
