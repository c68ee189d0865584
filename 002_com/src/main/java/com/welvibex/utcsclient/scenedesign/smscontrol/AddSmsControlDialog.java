/*
 * Adds the SMS control setting edited in the inherited dialog to a scene project, with the submit
 * button relabelled as an add action. setProject must be called before submit; otherwise
 * applyEntry shows a status message and keeps the dialog open.
 */
package com.welvibex.utcsclient.scenedesign.smscontrol;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

public class AddSmsControlDialog extends SmsControlSetupDialog {

    protected SceneProject project;

    public AddSmsControlDialog(Frame parent) 
    {
        super(parent);
        submitButton.setText(Messages.getInstance().getText("text.smscontrol.add_sms_control"));
    }

    /**
     * The base class fills entry first, so only a fully applied setting reaches the project; any
     * false return leaves the dialog open.
     */
    protected boolean applyEntry() {
        if (! super.applyEntry()) {
            return false;
        }
        if (project == null) {
            statusLabel.setText(Messages.getInstance().getText("text.emailcontrol_setup_dialog.no_project_to_add_to"));
            return false;
        }
        new Logger(getClass()).log("Adding the entry:" + entry);
        project.addControl(entry);
        return true;
    }

    public void setProject(SceneProject project) {
        this.project = project;
    }
}
