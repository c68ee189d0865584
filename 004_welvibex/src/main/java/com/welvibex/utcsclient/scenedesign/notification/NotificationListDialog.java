/*
 * Lists a scene project's notifications and lets the user edit or remove them. The table reports
 * selections and double-clicks back through a listener, which stores the selected notification and
 * enables the buttons. Editing hands that same object to one shared setup dialog, which changes it
 * in place. setSceneProject must be called before the dialog is used, because both the table
 * contents and every edit or remove go through the project.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.scenedesign.form.AppController;
import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.project.ResourceEvent;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Dialog listing the notifications of a scene project
 */
public final class NotificationListDialog extends BaseDialog
{
	private Frame frame;

	private Project sceneProject;
	private NotificationTable notificationTable;
	private ResourceEvent selectedNotification;
	/**
	 * Created once at the end of buildUi and reused for every edit; the listeners read this field
	 * only when they are invoked, so creating it last is fine.
	 */
	private NotificationSetupDialog setupDialog;
	
	private final JButton removeButton = ComponentFactory.createButton("text.notification_list_dialog.remove_button");
	private final JButton editButton = ComponentFactory.createButton("gtext.edit");

	public NotificationListDialog(Frame parent)
	{
		super(parent);
		frame = parent;
		setResizable(true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			buildUi();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setSceneProject(Project sceneProject)
	{
		this.sceneProject = sceneProject;
		notificationTable.setProjects(sceneProject.getProjectItems());
	}

	/**
	 * The buttons start disabled on every show because they only make sense once the table has
	 * reported a selection.
	 */
	public void show()
	{
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		super.show();
	}

//-------------------------------------------------------------------------------------------------

	private void buildUi() throws Exception
	{
		this.setTitle("text.notification_list_dialog.title");
		setHeader("text.notification_list_dialog.header_info", "icon_toolbar_mail.gif");

		final NotificationListListener notificationListListener = new NotificationListListener()
		{
			public void selectNotification(ResourceEvent notification)
			{
				// This selection callback is the only path that enables edit and remove, so
				// selectedNotification is set whenever those buttons can be clicked.
				selectedNotification = notification;
				editButton.setEnabled(true);
				removeButton.setEnabled(true);
			}
			public void editNotification(ResourceEvent notification)
			{
				selectedNotification = notification;
				setupDialog.setNotification(selectedNotification);
				// The project is marked dirty before the setup dialog opens, whether or not the
				// user then submits.
				sceneProject.markDirty();
				AppController.getInstance().showDialog(setupDialog);
			}
			public void close()
			{
				dispose();
			}
		};
	
		notificationTable = new NotificationTable(notificationListListener);
		notificationTable.setPreferredSize(new Dimension(500, 150));
		setContent(notificationTable);

		addButtonGlue();
		addButton(removeButton);
		addButton(editButton);
		addCloseButton();

		editButton.setEnabled(false);
		removeButton.setEnabled(false);

		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The subject of the selected notification fills in the confirmation text, and
				// only an OK answer removes it.
				if(Dialogs.showConfirmDialog(frame, "text.remove_notification_dialog.title",
				  "text.remove_notification_dialog.message", new String[] {selectedNotification.message.subject}) == JOptionPane.OK_OPTION)
				{
					sceneProject.removeProjectItem(selectedNotification);
					// Reloading clears the table selection, so the buttons are disabled to match.
					notificationTable.setProjects(sceneProject.getProjectItems());
					editButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
			}
		});
		// Like a double-click, editing through this button marks the project dirty.
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setupDialog.setNotification(selectedNotification);
				sceneProject.markDirty();
				AppController.getInstance().showDialog(setupDialog);
			}
		});     
	
		setupDialog = new NotificationSetupDialog(frame);
	}
}
