/*
 * Modal dialog that lists the server's notification messages and lets the user open one or clear
 * the log. Each show() fetches the messages again into the panel. It enables Clear only for
 * administrators, and only when the list is non-empty. The panel reports selections and opens
 * through a callback, which stores the selected message and enables Show. Opening reuses the
 * single NotificationMessageDialog created at the end of buildUi.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.sceneview.form.MainFrame;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * Form to show the notification log.
 */
public class NotificationLogDialog extends BaseDialog {
	/**
	 * Kept as the parent of the clear confirmation and of the message dialog.
	 */
	private Frame owner;
	@SuppressWarnings("unused")
	private SceneProject project;
	private NotificationLogPanel messagePanel;
	private WSNotificationMessage selectedMessage;
	private NotificationMessageDialog messageDialog;

	private final JButton clearButton = ComponentFactory
			.createButton("text.notification_log_dialog.clear_log_button");
	private final JButton showButton = ComponentFactory
			.createButton("text.notification_log_dialog.show_message_button");

	/**
	 * Viewer constructor.
	 * 
	 * @param owner
	 *            The owner frame.
	 */
	public NotificationLogDialog(Frame owner) {
		super(owner);
		this.owner = owner;
		setResizable(true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// If buildUi throws, the exception is printed and construction continues with whatever
			// was built up to that point.
			buildUi();
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * @see java.awt.Component#show()
	 */
	public void show() {
		// Disable action buttons
		clearButton.setEnabled(false);
		// Show stays disabled until the panel reports a selection; showMessages clears the table
		// selection, so no row is selected when the dialog opens.
		showButton.setEnabled(false);

		WSNotificationMessage[] messages;
		try {
			// If the service throws InvokeException, the panel keeps its previous rows and Clear
			// stays disabled, but the dialog still opens.
			messages = ConnectionManager.getInstance().getNotificationManagerService()
					.getMessages();
			messagePanel.showMessages(messages);

			WSUser user = ConnectionManager.getInstance().getLoggedInUser();
			// Clearing is offered only to members of the administrators group and only when there
			// is something to clear; with an empty list the button stays off for everyone.
			if (messages.length > 0
					&& user.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS))
				clearButton.setEnabled(true);
		} catch (InvokeException e) {
		}

		super.show();
	}

	// //////////////// PRIVATE ///////////////////

	/**
	 * Build the form.
	 * 
	 * @throws Exception
	 */
	private void buildUi() throws Exception {
		setTitle("text.notification_log_dialog.notification_log");

		setHeader("text.notification_log_dialog.header_info",
				"icon_toolbar_mail.gif");
		setModal(true);

		NotificationCallback callback = new NotificationCallback() {
			public void messageSelected(WSNotificationMessage msg) {
				// A selection only records the message and enables Show; nothing opens until Show,
				// a double click or Enter.
				selectedMessage = msg;
				showButton.setEnabled(true);
			}

			public void messageOpened(WSNotificationMessage msg) {
				selectedMessage = msg;
				// messageDialog is assigned at the end of buildUi, and panel events arrive only
				// once the dialog is visible, so it exists by then.
				messageDialog.setMessage(selectedMessage);
				MainFrame.getInstance().showCentered(messageDialog);
			}

			public void close() {
				NotificationLogDialog.this.dispose();
			}
		};
		messagePanel = new NotificationLogPanel(callback);
		messagePanel.setPreferredSize(new Dimension(500, 150));
		setContent(messagePanel);

		addButton(this.showButton);
		addButton(this.clearButton);
		this.addCloseButton();

		this.clearButton.setEnabled(false);
		this.showButton.setEnabled(false);
		this.clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A return value of 0 counts as OK; any other answer leaves the log untouched.
				if (OptionDialog.askOkCancel(owner,
						"text.clear_notification_log_dialog.title",
						"text.clear_notification_log_dialog.message") == 0) {
					try {;
						ConnectionManager.getInstance().getNotificationManagerService()
								.clearMessages();

						// After clearing, the list is fetched again rather than emptied locally,
						// so the panel shows whatever the server still holds.
						WSNotificationMessage[] messages = ConnectionManager.getInstance().getNotificationManagerService()
								.getMessages();
						messagePanel.showMessages(messages);
					} catch (InvokeException e1) {
					}
					// Both buttons are disabled whether or not the clear and refetch calls
					// succeeded; selectedMessage keeps its old value.
					clearButton.setEnabled(false);
					showButton.setEnabled(false);
				}
			}
		});

		this.showButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Show is enabled only after messageSelected has stored a message, so
				// selectedMessage is set whenever this button can be pressed.
				messageDialog.setMessage(selectedMessage);
				MainFrame.getInstance().showCentered(messageDialog);
			}
		});

		messageDialog = new NotificationMessageDialog(owner);
	}
}
