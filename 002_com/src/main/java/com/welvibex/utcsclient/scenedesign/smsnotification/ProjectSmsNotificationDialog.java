/*
 * Adds a submitted SMS notification to a project. Both setProject and setNotification must be
 * called before submit is pressed, because save stamps the record and then hands it to the
 * project.
 */
package com.welvibex.utcsclient.scenedesign.smsnotification;

import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

public final class ProjectSmsNotificationDialog extends SmsNotificationDialog  {

    private SceneProject project;


    public ProjectSmsNotificationDialog(Frame parentFrame) {
        super(parentFrame);
        try {
            buildUi();
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setProject(SceneProject project) {
        this.project = project;
    }

    protected void save() {
        // The superclass stamps the send date and already disposes the dialog; only after that is
        // the record added to the project.
        super.save();

        project.addNotification(notification);
        dispose();
    }

    private void buildUi() throws Exception {
        submitButton.setText(Messages.getInstance().getText("text.add_sms_notification"));
    }
}
