/*
 * Read-only dialog showing one notification message's date, delivery flag, sender, recipient,
 * subject and body. The caller must call setMessage before show. show copies that message's fields
 * into the labels and text area and then displays the dialog. The form layout is built once in the
 * constructor and reused for every message. main opens the dialog alone with a sample message.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class MessageDetailDialog extends BaseDialog {
	/**
	 * Holds the message until the next show; it is not copied into the components before then.
	 */
	private WSNotificationMessage msg;

	private final JLabel dateLabel = ComponentFactory.createLabel();
	private final JLabel recipientLabel = ComponentFactory.createLabel();
	private final JLabel deliveredLabel = ComponentFactory.createLabel();
	private final JLabel senderLabel = ComponentFactory.createLabel();
	private final JLabel subjectLabel = ComponentFactory.createLabel();
	private final JTextArea bodyArea = ComponentFactory.createTextArea("", 5, 30);

	/** Creates the notification message dialog */
	public MessageDetailDialog(Frame frame) {
		super(frame);

		// Any exception from building the layout is printed and swallowed, so the dialog still
		// exists but may be incomplete.
		try {
			initComponents();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only stores the message; the labels change on the next show call.
	 */
	public void setMessage(WSNotificationMessage msg) {
		this.msg = msg;
	}

	/**
	 * The fields are refreshed here rather than in setMessage, so one dialog instance can be
	 * reused. With no message set, it shows whatever the components held before.
	 */
	public void show() {
		if (msg != null) {
			dateLabel.setText(ComponentFactory.formatDate(msg.date));
			// The yes/no values are passed as resource keys, the same way as the titles and row
			// labels.
			deliveredLabel.setText(msg.delivered ? "gtext.yes" : "gtext.no");
			senderLabel.setText(msg.sender);
			recipientLabel.setText(msg.recipient);
			subjectLabel.setText(msg.subject);
			bodyArea.setText(msg.body);
		}
		super.show();
	}

	private void initComponents() throws Exception {
		setTitle("text.notification_message_dialog.notification_message");
		setHeader("text.notification_message_dialog.desc", "icon_toolbar_mail.gif");
		FormPanel mainPanel = new FormPanel();
		mainPanel.addSection("text.notification_server_setup_dialog.server_settings");
		mainPanel.addRow("text.notification_message_dialog.message_date", dateLabel);
		mainPanel.addRow("text.notification_message_dialog.delivered", deliveredLabel);
		mainPanel.addRow("gtext.recipient", recipientLabel);
		mainPanel.addRow("gtext.sender", senderLabel);
		mainPanel.addRow("gtext.subject", subjectLabel);
		mainPanel.addRow("text.notification_message_dialog.message", bodyArea);
		setContent(mainPanel);
		finishLayout();
	}

	/**
	 * The bundle and locale are set before the dialog is constructed, because construction sets
	 * its title, header and row labels.
	 */
	public static void main(String[] args) {
		Messages.getInstance().setBundle("sceneview", "LK");
		Messages.getInstance().setLocale("en", "GB");
		Frame f = new Frame();
		MessageDetailDialog dial = new MessageDetailDialog(f);
		dial.setMessage(new WSNotificationMessage("Dette er subject",
				"Beskedenkdjfhsdjfsdfsdfsjdfhsaljdfhalsjdhflasjhdflajshdfljashdfljashdfljahdfljahsfahslfhalfjhaf",
				"alice@mail.example", "bob@mail.example"));
		dial.show();
	}

}
