package com.welvibex.utcsclient.scenedesign.smscontrol;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

/**
 * Dialog that takes the user through the process of creating an SMS Control.
 */
public class SmsControlAddDialog extends SmsControlSetupDialog {
  /** Project destination for the SMS Control. */
  protected Project project;

  /**
   * Creates a SMS Control Add Dialog with the specified Frame as a parent.
   * 
   * @param _frame The parent frame.
   */
  public SmsControlAddDialog(Frame _frame) {
    super(_frame);
    submitButton.setText(ResourceManager.getInstance().getText("text.smscontrol.add_sms_control"));
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.welvibex.utcsclient.scenedesign.smscontrol.SmsControlSetupDialog#applyEntry()
   */
  @Override
  protected boolean applyEntry() {
    // The base checks and updates the entry first. A missing project reports a status and returns
    // false. The submit listener closes the dialog only on true, so in that case it stays open.
    if (!super.applyEntry()) {
      return false;
    }
    if (project == null) {
      statusLabel.setText(ResourceManager.getInstance().getText("text.emailcontrol_setup_dialog.no_project_to_add_to"));
      return false;
    }
    new Logger(getClass()).log("Adding the entry:" + entry);
    // The entry is added to the project only after all checks have passed.
    project.addControl(entry);
    return true;
  }

  /**
   * Sets the Project to which the entry will be added.
   * 
   * @param project Project that holds this entry.
   */
  public void setProject(Project project) {
    this.project = project;
  }
}
