/*
 * Shows a project's scene notifications in a table, with Remove, Edit and Close buttons. The list
 * panel reports selection, double-click and Escape back through an anonymous listener. Selecting a
 * row stores it in selectedNotification and enables Remove and Edit, which then act on that stored
 * record. Opening or editing hands the record to the e-mail editor when its type is EMAIL and to
 * the SMS editor otherwise. setProject must be called before opening, editing or removing, since
 * those read the project field.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.scenedesign.emailnotification.EmailNotificationDialog;
import com.welvibex.utcsclient.scenedesign.form.MainFrame;
import com.welvibex.utcsclient.scenedesign.smsnotification.SmsNotificationDialog;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.notification.NotificationRecord;
import com.welvibex.utcsif.domain.notification.NotificationType;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * List all scene notifications for a project and possibly edit or remove any.
 */
public final class NotificationListDialog extends BaseDialog
{
  private Frame owner;
  private SceneProject project;
  private NotificationListPanel listPanel;
  private NotificationRecord selectedNotification;
  private EmailNotificationDialog emailEditor;
  private SmsNotificationDialog smsEditor;

  private final JButton removeButton =
      ComponentFactory.createButton("text.notification_list_dialog.remove_button");
  private final JButton editButton =
      ComponentFactory.createButton("gtext.edit");



  /** Create. */
  public NotificationListDialog(Frame owner)
  {
    super(owner);
    this.owner = owner;
    setResizable(true);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // A failure while building the UI is only printed; the dialog is still created, possibly
    // incomplete.
    try
    {
      buildUi();
      pack();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /** Set the project whose notifications are listed. */
  public void setProject(SceneProject project)
  {
    this.project = project;
    // Replaces the table rows with the project's current notifications; the panel also clears any
    // selection.
    listPanel.setNotifications(project.getNotifications());
  }

  /** Show dialog. */
  public void show()
  {
    // Every showing starts with Remove and Edit disabled until the user selects a row again.
    editButton.setEnabled(false);
    removeButton.setEnabled(false);
    super.show();
  }

  /** Create user interface. */
  private void buildUi() throws Exception
  {
    // Dialog
    setTitle("text.notification_list_dialog.title");
    setHeader("text.notification_list_dialog.header_info",
        "icon_toolbar_mail.gif");

    // List panel.
    listPanel = new NotificationListPanel(new NotificationListListener()
    {
      // The editor dialogs used in these callbacks are created at the end of buildUi; the
      // callbacks read those fields only when events arrive, by which time they are set.
      public void selectNotification(NotificationRecord notification)
      {
        selectedNotification = notification;
        editButton.setEnabled(true);;
        removeButton.setEnabled(true);
      }

      public void openNotification(NotificationRecord notification)
      {
        selectedNotification = notification;
        // Any type other than EMAIL is treated as SMS. The project is marked dirty before the
        // editor is shown, whether or not the record ends up changed.
        if (selectedNotification.type.equals(NotificationType.EMAIL))
        {
          emailEditor.setNotification(
              selectedNotification);
          project.markDirty();
          MainFrame.getInstance().showDialog(emailEditor);
        }
        else // SMS
        {
          smsEditor.setNotification(
              selectedNotification);
          project.markDirty();
          MainFrame.getInstance().showDialog(smsEditor);
        }
      }

      public void close()
      {
        NotificationListDialog.this.dispose();
      }
    });
    listPanel.setPreferredSize(new Dimension(500, 150));
    setContent(listPanel);

    // Buttons.
    addButtonGlue();
    addButton(removeButton);
    addButton(editButton);
    addCloseButton();
    editButton.setEnabled(false);
    removeButton.setEnabled(false);

    // Remove selected button was clicked.
    removeButton.addActionListener(new ActionListener()
    {
      // Asks for confirmation with the selected notification's subject as message argument; only
      // OK removes it. After removal the list is reloaded from the project and both buttons are
      // disabled, since nothing is selected any more.
      public void actionPerformed(ActionEvent e)
      {
        // Ask if should remove the selected notification.
        int choice = OptionDialog.askOkCancelWithArgs(owner,
            "text.remove_notification_dialog.title",
            "text.remove_notification_dialog.message",
            new String[] {selectedNotification.message.subject});

        // Delete selected notification and update table.
        if (choice == JOptionPane.OK_OPTION)
        {
          project.removeNotification(
              selectedNotification);
          listPanel.setNotifications(
              project.getNotifications());
          editButton.setEnabled(false);
          removeButton.setEnabled(false);
        }
      }
    });

    // Edit selected button was clicked.
    editButton.addActionListener(new ActionListener()
    {
      // Same routing as a double-click: EMAIL records go to the e-mail editor, all others to the
      // SMS editor, and the project is marked dirty first.
      public void actionPerformed(ActionEvent e)
      {
        if (selectedNotification.type.equals(NotificationType.EMAIL))
        {
          emailEditor.setNotification(
              selectedNotification);
          project.markDirty();
          MainFrame.getInstance().showDialog(emailEditor);
        }
        else // isSMS
        {
          smsEditor.setNotification(
              selectedNotification);
          project.markDirty();
          MainFrame.getInstance().showDialog(smsEditor);
        }
      }
    });

    // Create the email editor dialog.
    emailEditor = new EmailNotificationDialog(owner);

    // Create the sms editor dialog.
    smsEditor = new SmsNotificationDialog(owner);
  }
}
