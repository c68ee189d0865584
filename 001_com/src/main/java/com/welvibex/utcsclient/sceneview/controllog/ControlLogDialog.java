/*
 * Lists the entries fetched from the message control log service in a sorted table, with buttons
 * to open one entry's details, to clear the whole log and to close. The package-private fields are
 * state shared with the listener classes. LogEventHandler writes selectedEntry and toggles
 * showEventButton. DetailsListener hands selectedEntry to detailsDialog. ClearLogListener uses
 * logService, which is assigned only in show. Each show fetches the entries again and disables
 * both action buttons before deciding which to re-enable.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.MessageControlLogService;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;

public class ControlLogDialog extends BaseDialog {
	private final JButton closeButton = ComponentFactory.createButton("text.control_log_dialog.close_button");


	/**
	 * Only show enables this button, when the log is non-empty and the current user is an
	 * administrator. ClearLogListener disables it again after emptying the log.
	 */
	final JButton clearLogButton = ComponentFactory.createButton("text.control_log_dialog.clear_log_button");


	/**
	 * The selection handler enables this button while a row is selected. A double-click goes
	 * through the same button by clicking it in code.
	 */
	final JButton showEventButton = ComponentFactory.createButton("text.control_log_dialog.show_event_button");


	LogTablePanel logPanel;


	/**
	 * Built once in buildUi, parented to the same frame as this dialog, and reused for every
	 * entry.
	 */
	ControlLogDetailsDialog detailsDialog;


	Frame frame;


	WSMessageControlLogEntry selectedEntry;


	/**
	 * This stays null until the first show and is replaced on every show.
	 */
	MessageControlLogService logService;


	public ControlLogDialog(Frame parent) {
		super(parent);

		frame = parent;
		setResizable(true);

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		buildUi();

		pack();
	}


	private void buildUi() {
		setTitle("text.control_log_dialog.title");
		setHeader("text.control_log_dialog.header_info", "icon_mail_controlled.gif");

		logPanel = new LogTablePanel(this);
		logPanel.setHandler(new LogEventHandler(this));
		logPanel.setPreferredSize(new Dimension(500, 150));

		addContent(logPanel);

		resetButtonGlue();
		addButton(showEventButton);
		addButton(clearLogButton);
		addButton(closeButton);

		detailsDialog = new ControlLogDetailsDialog(frame);

		closeButton.addActionListener(new CloseListener(this));
		showEventButton.addActionListener(new DetailsListener(this));
		clearLogButton.addActionListener(new ClearLogListener(this));
	}


	/**
	 * Builds a modal error dialog with a red traffic-light icon and a single close button, which
	 * disposes only that error dialog.
	 */
	private void showErrorDialog(String title, String headerMessage) {
		BaseDialog errorDialog = new BaseDialog(frame);

		errorDialog.setModal(true);
		errorDialog.setTitle(title);
		errorDialog.setHeader(headerMessage, "icon_trafficlight_red.png");

		JButton closeButton = ComponentFactory.createButton("text.control_log_dialog.close_button");
		errorDialog.resetButtonGlue();
		errorDialog.addButton(closeButton);

		errorDialog.resetButtonGlue();

		closeButton.addActionListener(new ErrorCloseListener(this, errorDialog));

		showCentered(errorDialog);
	}


	/**
	 * Both show and ClearLogListener call this when the service fails. It disables the details
	 * button because no entry can be opened.
	 */
	final void showNoFetcherError() {
		showEventButton.setEnabled(false);

		showErrorDialog("text.control_log_dialog.control_error", "text.control_log_dialog.no_email_fetcher_module_running");
	}


	@Override
	public void show() {
		// Both buttons are reset first so that state from a previous showing does not carry over.
		clearLogButton.setEnabled(false);
		showEventButton.setEnabled(false);

		try {
			logService = ConnectionManager.getInstance().getMessageControlLogService();

			WSMessageControlLogEntry[] entries = logService.getEvents();
			// The service may deliver a single null element instead of an empty list
			if (entries == null || (entries.length > 0 && entries[0] == null)) {
				entries = new WSMessageControlLogEntry[0];
			}

			logPanel.setEntries(entries);

			WSUser currentUser = ConnectionManager.getInstance().getCurrentUser();
			// Clearing requires a non-empty log and membership in the administrators group.
			if (entries.length > 0 && currentUser.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)) {
				clearLogButton.setEnabled(true);
			}

		} catch (InvokeException e) {
			logPanel.setEntries(new WSMessageControlLogEntry[0]);

			showNoFetcherError();
		}

		super.show();
	}


	/**
	 * LogCellRenderer uses this for the event column. The codes match those of
	 * ControlLogDetailsDialog.
	 */
	static String describeEventType(int eventType) {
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


	/**
	 * Left-pads the decimal form with zeros to at least the given number of characters. Longer
	 * strings come back unchanged: padNumber(7, 2) gives "07", while padNumber(123, 2) gives
	 * "123".
	 */
	static String padNumber(int num, int digits) {
		String numString = Integer.toString(num);
		if (numString.length() < digits) {
			StringBuffer buffer = new StringBuffer(digits);
			for (int i = 0; i < digits - numString.length(); i++) {
				buffer.append('0');
			}
			buffer.append(numString);
			numString = buffer.toString();
		}

		return numString;
	}
}
