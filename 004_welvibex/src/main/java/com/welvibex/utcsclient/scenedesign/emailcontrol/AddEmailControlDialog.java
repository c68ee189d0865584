package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

/**
 * The dialog is meant for setting up an entry for email control function.
 */
public class AddEmailControlDialog
    extends EmailControlSetupDialog
  {
  // fields -----------------------------------------------------------------

  /**
   * A projet whose new email control be added to.
   */
  protected Project target;

  // constructor: default ---------------------------------------------------

  /**
   * Default Constructor <br>
   *
   * @param parent Parent frame for this dialog
   */
  public AddEmailControlDialog(final Frame parent)
    {
    super(parent);

    submitButton.setText(
        Messages.getInstance().getString("text.emailcontrol.add_email_control"));
    }

  // actions ----------------------------------------------------------------

  /**
   * Action performed when the add button is clicked. Adds a new email control
   * entry to the selected project.
   *
   * @return a flag indicating if the operation succeeded
   */
  protected boolean save()
    {
    // The base save runs first and fills the entry; if it fails, nothing is added to the project.
    if (super.save() == false)
      {
      return false;
      }

    // Without a target, nothing is added and false keeps the dialog open, because the submit
    // handler only disposes on true.
    if (target == null)
      {
      statusLabel.setText(Messages.getInstance().getString(
          "text.emailcontrol_setup_dialog.no_project_to_add_to"));
      return false;
      }

    Logger logger = new Logger(this.getClass());
    logger.log("Adding the entry:" + entry);
    // Adds the same entry object that the base save filled in.
    target.addEmailControl(entry);

    return true;
    }

  // property setting -------------------------------------------------------

  /**
   * Sets a project that the new entry will be added to.
   */
  public void setTarget(Project pr)
    {
    target = pr;
    }
  }
