/*
 * Shows all fields of one log entry in labelled rows. setEntry hands over the entry, and show must
 * come after it, because show reads the stored entry to refresh every label before displaying; the
 * log dialog's show-event listener keeps this order. The layout is built once, and the same
 * instance is reused for every entry.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcs.webservice.WSEmailControlLogEntry;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

class EventDetailsDialog extends BaseDialog
{
	/**
	 * Null until setEntry is first called; show dereferences it.
	 */
	private WSEmailControlLogEntry selectedEntry;
	private JLabel dateLabel = ComponentFactory.createLabel();
	private JLabel eventLabel = ComponentFactory.createLabel();
	private JLabel stringLabel = ComponentFactory.createLabel();
	private JLabel senderLabel = ComponentFactory.createLabel();
	private JLabel authTypeLabel = ComponentFactory.createLabel();
	private JLabel actionTypeLabel = ComponentFactory.createLabel();

    private final EmailControlLogDialog owner;
    
    public EventDetailsDialog (EmailControlLogDialog parent, Frame parentFrame)
	{
		super(parentFrame);
        owner = parent;
		buildLayout();
	}

	private void buildLayout()
	{
		setTitle("text.emailcontrol_log_dialog.details_dialog.title");
        setHeader("text.emailcontrol_log_dialog.details_dialog.header", "icon_mail_controlled.gif");
		FormPanel main = new FormPanel();
		main.addLabeledRow(
			"text.emailcontrol_log_dialog.details_dialog.date",
			dateLabel);
		main.addLabeledRow(
			"text.emailcontrol_log_dialog.details_dialog.event",
			eventLabel);
		main.addLabeledRow(
			"text.emailcontrol_log_dialog.details_dialog.string",
			stringLabel);
		main.addLabeledRow(
			"text.emailcontrol_log_dialog.details_dialog.sender",
			senderLabel);
		main.addLabeledRow(
			"text.emailcontrol_log_dialog.details_dialog.auth_type",
			authTypeLabel);
		main.addLabeledRow(
			"text.emailcontrol_log_dialog.details_dialog.action_type",
			actionTypeLabel);
		setContent(main);
		JButton closeButton = ComponentFactory.createButton("gtext.close");
		addButtonGlue();
		addButton(closeButton);
		closeButton.addActionListener(new ActionListener()
            {
                // Captures the outer instance so the close button disposes only the details
                // dialog, not the log dialog behind it.
                private final EventDetailsDialog dialog = EventDetailsDialog.this;  
                public void actionPerformed(ActionEvent evt) 
                {
                    dialog.dispose();
                }
            });
	}

	public void setEntry(WSEmailControlLogEntry e)
	{
		selectedEntry = e;
    }

	public void show()
	{
		// Labels are refilled on every show, so reopening the dialog for another entry leaves no
		// old values.
		dateLabel.setText(ComponentFactory.formatDate(selectedEntry.date));
		eventLabel.setText(
			EmailControlLogDialog.getEventTypeLabel(selectedEntry.logEntryType));
		stringLabel.setText(selectedEntry.triggerString);
		WSEmailAddress sender = selectedEntry.senderAddress;
		String senderText;
		if (sender != null)
		{
			// A known sender appears as its description followed by the address in angle brackets.
			senderText = sender.description + " <"
				+ sender.address + ">";
		} else
		{
			// When there is no sender, this key string is what the label receives.
			senderText = "text.emailcontrol_log_dialog.details_dialog."
				+ "unknown_sender";
		}
		senderLabel.setText(senderText);
		// The authentication and action types come from the service already as strings and are
		// shown unchanged.
		authTypeLabel.setText(selectedEntry.authenticationTypeAsString);
		actionTypeLabel.setText(selectedEntry.actionTypeAsString);
		super.show();
	}
	
}
