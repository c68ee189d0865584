/*
 * Action listener that copies the view's email control entries into its project and passes that
 * project to the AppController's updateProject. It shows a wait cursor while this runs.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.utcsclient.scenedesign.form.AppController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailControlView$7
  implements ActionListener
  {
  private final EmailControlView this$0;

  EmailControlView$7(EmailControlView view)
    {
    this$0 = view;
    }

  public void actionPerformed(final ActionEvent evt)
    {
    this$0.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The entries are stored first, so updateProject receives a project that already holds them.
    EmailControlView.getProject(this$0).setEmailControls(EmailControlView.getEntries(this$0));
    AppController.getInstance().updateProject(EmailControlView.getProject(this$0));
    this$0.setCursor(Cursor.getDefaultCursor());
    }
  };
