/*
 * Email control setup dialog whose submit adds the edited control setting to a scene project. It
 * does this only after the parent's save has filled in the entry; it then checks for a project,
 * logs the entry and adds it.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

public class AddEmailControlDialog extends EmailControlSetupDialog {

    protected SceneProject project;

  public AddEmailControlDialog(Frame parentFrame) {
    super(parentFrame);
    submitButton.setText(Messages.getInstance().get("text.emailcontrol.add_email_control"));
      
  }

  protected boolean saveEntry() {
        if(super.saveEntry() == false) return false;

        // If no project was set through setProject, the filled entry is not added, and the submit
        // listener keeps the dialog open.
        if (project == null) {
            errorLabel.setText(Messages.getInstance().get("text.emailcontrol_setup_dialog.no_project_to_add_to"));
            return false;
        } else {
            Logger logger = new Logger(getClass());
            
            String msg = "Adding the entry:" + controlEntry;
            logger.log(msg);

            project.addControl(controlEntry);
            return true;
        }
  }

    public void setProject(SceneProject project) {
        this.project = project;
    }
}
