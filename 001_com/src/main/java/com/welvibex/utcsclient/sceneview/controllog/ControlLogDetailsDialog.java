/*
 * Shows the fields of one control log entry as labelled rows in a read-only dialog. The
 * constructor builds the form once. setEntry only stores an entry, and show copies that entry's
 * fields into the labels just before the dialog appears. show reads the entry without a null
 * check, so setEntry must come before each show. ControlLogDialog keeps one instance and reuses it
 * for every entry through DetailsListener.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.controller.control.ControlType;
import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;

public class ControlLogDetailsDialog extends BaseDialog {
	/**
	 * This is the entry that the next show renders; nothing reads it until show.
	 */
	private WSMessageControlLogEntry entry;


	private JLabel dateLabel = ComponentFactory.createLabel();


	private JLabel eventLabel = ComponentFactory.createLabel();


	private JLabel stringLabel = ComponentFactory.createLabel();


	private JLabel senderLabel = ComponentFactory.createLabel();


	private JLabel authTypeLabel = ComponentFactory.createLabel();


	private JLabel actionLabel = ComponentFactory.createLabel();


	public ControlLogDetailsDialog(Frame parent) {
		super(parent);

		buildUi();
	}


	private void buildUi() {
		setTitle("text.control_log_dialog.details_dialog.title");
		setHeader("text.control_log_dialog.details_dialog.header", "icon_mail_controlled.gif");

		FormPanel detailsTable = new FormPanel();

		detailsTable.addLabeledRow("text.control_log_dialog.details_dialog.date", dateLabel);
		detailsTable.addLabeledRow("text.control_log_dialog.details_dialog.event", eventLabel);
		detailsTable.addLabeledRow("text.control_log_dialog.details_dialog.string", stringLabel);
		detailsTable.addLabeledRow("text.control_log_dialog.details_dialog.sender", senderLabel);
		detailsTable.addLabeledRow("text.control_log_dialog.details_dialog.auth_type", authTypeLabel);
		detailsTable.addLabeledRow("text.control_log_dialog.details_dialog.action_type", actionLabel);

		addContent(detailsTable);

		JButton closeButton = ComponentFactory.createButton("gtext.close");
		resetButtonGlue();
		addButton(closeButton);

		closeButton.addActionListener(new DetailsCloseListener(this));
	}


	public void setEntry(WSMessageControlLogEntry entry) {
		this.entry = entry;
	}


	@Override
	public void show() {
		dateLabel.setText(ComponentFactory.formatDate(entry.date));

		eventLabel.setText(eventTypeText(entry.logEntryType));

		stringLabel.setText(entry.triggerString);

		WSEmailAddress senderAddress = entry.senderAddress;
		String senderText;
		if (senderAddress != null) {
			// The control types are compared by their string forms. An SMS sender shows as the
			// bare address. Any other sender shows as description plus bracketed address, so
			// description D and address A give "D <A>".
			if (entry.controlType.toString().equals(ControlType.SMS.toString())) {
				senderText = senderAddress.address;
			} else {
				senderText =
					senderAddress.description +
					" <" +
					senderAddress.address +
					">";
			}
		} else {
			// A null sender falls back to a localized unknown-sender text instead of throwing.
			senderText = ResourceManager.getInstance().getText("text.control_log_dialog.details_dialog.unknown_sender");
		}
		senderLabel.setText(senderText);

		authTypeLabel.setText(entry.authenticationTypeAsString);
		actionLabel.setText(entry.actionTypeAsString);

		// The superclass show runs last so the labels are already filled when the dialog becomes
		// visible.
		super.show();
	}


	/**
	 * Maps the numeric log entry type to a localized label: 1 is negotiation, 2 aborted, 3
	 * unauthorized and 4 executed. Any other value gets the unknown-event text. The mapping is the
	 * same as ControlLogDialog.describeEventType.
	 */
	private static String eventTypeText(int eventType) {
		String stringId;
		switch (eventType) {
			case 4: {
				stringId = "text.control_log.executed_event";
				break;
			}
			case 3: {
				stringId = "text.control_log.unauthorized_event";
				break;
			}
			case 2: {
				stringId = "text.control_log.aborted_event";
				break;
			}
			case 1: {
				stringId = "text.control_log.negotiation_event";
				break;
			}
			default: {
				stringId = "text.control_log.unknown_event";
			}
		}

		return ResourceManager.getInstance().getText(stringId);
	}
}
