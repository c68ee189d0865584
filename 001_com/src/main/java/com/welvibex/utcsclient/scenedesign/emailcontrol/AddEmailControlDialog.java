/*
 * Subclass of the setup dialog used to add a new email control to a project: the submit button
 * gets add-specific text, and a successful save also hands the filled entry to the project set
 * through setProject.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

public class AddEmailControlDialog extends EmailControlSetupDialog {
    protected Project project;
    public AddEmailControlDialog(Frame owner){
        super(owner);
        submitButton.setText(ResourceManager.getInstance().getText("text.emailcontrol.add_email_control"));
    }

    @Override
    protected boolean save(){
        // The base save must succeed first, because it fills in the entry's action, authorization
        // and confirmation text. Only then is the entry logged and added. With no project, it
        // reports in the status label and returns false, so the dialog stays open.
        if (!super.save()) return false;
        if (project == null) {
            statusLabel.setText(ResourceManager.getInstance().getText("text.emailcontrol_setup_dialog.no_project_to_add_to"));
            return false;
        }
        new Logger(this.getClass()).log("Adding the entry:"+entry);
        project.addControl(entry);

        return true;
    }

    public void setProject(Project project){
        this.project = project;
    }

}
