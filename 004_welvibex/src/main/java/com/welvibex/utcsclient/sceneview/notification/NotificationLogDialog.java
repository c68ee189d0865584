/*
 * Modal dialog that lists logged notification messages from the notification service. From it the
 * user can open one in a MessageDetailDialog, and an administrator can clear the log. The panel
 * callbacks store the chosen message in selectedMessage, which the Show button also reads. Escape
 * in the table disposes the dialog. Every show fetches the list again and recomputes which buttons
 * are enabled.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.sceneview.form.MainFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Dialog listing the logged notification messages
 * 
 */
public final class NotificationLogDialog extends BaseDialog {
	/**
	 * Parent for both the clear confirmation and the detail dialog.
	 */
	private Frame frame;
	private Project owner;
	private NotificationPanel messagePanel;
	/**
	 * Set by both onSelect and onOpen; the Show button acts on it.
	 */
	private WSNotificationMessage selectedMessage;
	/**
	 * Created at the end of initComponents; the callbacks that use it only run on user input after
	 * construction.
	 */
	private MessageDetailDialog detailDialog;

	private final JButton clearButton = ComponentFactory
			.createButton("text.notification_log_dialog.clear_log_button");
	private final JButton showButton = ComponentFactory
			.createButton("text.notification_log_dialog.show_message_button");

	// *********************************** << Constructor

	public NotificationLogDialog(Frame frame) {
		super(frame);
		this.frame = frame;
		setResizable(true);

		// With window events enabled, processWindowEvent receives them even when no WindowListener
		// is registered.
		enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

		try {
			initComponents();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// *********************************** << Public methods

	public void show() {
		// Both buttons start disabled on every show. Show is enabled only by a row selection.
		// Clear is enabled only when there are messages and the current user is an administrator:
		// for example, an empty log keeps Clear disabled even for an administrator.
		clearButton.setEnabled(false);
		showButton.setEnabled(false);
		try {
			WSNotificationMessage[] messages = ConnectionManager.getInstance().getNotificationService()
					.getMessages();
			messagePanel.showMessages(messages);

			WSUser user = ConnectionManager.getInstance().getCurrentUser();
			if (messages.length > 0
					&& user.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)) {
				clearButton.setEnabled(true);
			}
		} catch (InvokeException e) {
		}

		super.show();
	}

	// *********************************** << Private method

	private void initComponents() throws Exception {
		setTitle("text.notification_log_dialog.notification_log");
		setHeader("text.notification_log_dialog.header_info", "icon_toolbar_mail.gif");

		// Create modal dialog
		setModal(true);

		messagePanel = new NotificationPanel(new NotificationListener() {
			@Override
			public void onSelect(WSNotificationMessage message) {
				selectedMessage = message;
				showButton.setEnabled(true);
			}

			@Override
			public void onOpen(WSNotificationMessage message) {
				// A double-click opens the detail dialog directly, without going through the Show
				// button.
				selectedMessage = message;
				detailDialog.setMessage(selectedMessage);
				MainFrame.getInstance().showDialog(detailDialog);
			}

			@Override
			public void onClose() {
				// Escape in the table closes this dialog.
				dispose();
			}
		});
		messagePanel.setPreferredSize(new Dimension(500, 150));
		setContent(messagePanel);

		addButton(showButton);
		addButton(clearButton);
		finishLayout();

		clearButton.setEnabled(false);
		showButton.setEnabled(false);

		clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int option = Dialogs.showConfirmDialog(frame,
						"text.clear_notification_log_dialog.title",
						"text.clear_notification_log_dialog.message");

				switch (option) {
				// Result 0 is taken as the confirmation; any other result leaves the log
				// untouched.
				case 0:
					try {
						// After clearing, the list is fetched again so the table shows what the
						// server now holds rather than assuming it is empty.
						ConnectionManager.getInstance().getNotificationService()
								.clearMessages();
						WSNotificationMessage[] messages = ConnectionManager
								.getInstance().getNotificationService().getMessages();
						messagePanel.showMessages(messages);
					} catch (InvokeException e1) {
					}
					// Both buttons are disabled even if the clear or reload failed; the refreshed
					// table has no selection.
					clearButton.setEnabled(false);
					showButton.setEnabled(false);
					break;
				default:
					break;
				}
			}
		});

		showButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				detailDialog.setMessage(selectedMessage);
				MainFrame.getInstance().showDialog(detailDialog);
			}
		});

		// The detail dialog uses the same parent frame as this dialog.
		detailDialog = new MessageDetailDialog(frame);

	}
}
