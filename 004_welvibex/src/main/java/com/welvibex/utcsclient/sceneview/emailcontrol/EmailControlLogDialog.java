/*
 * Shows the server's email control log in a table, with buttons to view one event, clear the log
 * or close. show fetches the log service and entries, fills the panel, and enables clearing only
 * for administrators with a non-empty log; the show-event button stays off until the selection
 * handler enables it. The panel, its listeners and the details dialog reach back into this dialog
 * through package-level static accessors, and the clear action reuses the service stored by show.
 * Failed server calls end in a modal error dialog, which also disables the show-event button.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.EmailControlLogService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSEmailControlLogEntry;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.JButton;

public class EmailControlLogDialog extends BaseDialog {

	/**
	 * Kept so the details dialog, the confirm dialog and the error dialogs can use this frame as
	 * their owner.
	 */
	private Frame parentFrame;
	
	private final JButton closeButton = ComponentFactory.createButton("text.emailcontrol_log_dialog.close_button");
	private final JButton clearLogButton = ComponentFactory.createButton("text.emailcontrol_log_dialog.clear_log_button");
    private final JButton showEventButton = ComponentFactory.createButton("text.emailcontrol_log_dialog.show_event_button");
	private EventTablePanel eventPanel;
    private EventDetailsDialog detailsDialog;
    /**
     * Entry last chosen in the table; the selection handler writes it, and it is read when the
     * details dialog opens.
     */
    private WSEmailControlLogEntry selectedEntry;
    /**
     * Set only in show; the clear action relies on it, and this holds because the clear button is
     * enabled only after show has fetched the service.
     */
    private EmailControlLogService logService;

    public EmailControlLogDialog(Frame parent)
    {
        super(parent);
		this.parentFrame = parent;
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        initLayout();
		pack();
    }

    private void initLayout()
    {
		setTitle("text.emailcontrol_log_dialog.title");
        setHeader("text.emailcontrol_log_dialog.header_info", "icon_mail_controlled.gif");
		// The panel is built before the selection handler is attached, so the panel's escape and
		// selection listeners check for a null handler.
		eventPanel = new EventTablePanel(this);
        eventPanel.setSelectionHandler(new EventSelectionHandler(this));
        eventPanel.setPreferredSize(new Dimension(500, 150));
		setContent (eventPanel);
        
        addButtonGlue();
        addButton(showEventButton);
        addButton(clearLogButton);
		addButton(closeButton);
        
        // Created once and reused; each show refills its labels from the entry it was given.
        detailsDialog = new EventDetailsDialog(this, parentFrame);

        closeButton.addActionListener(new CloseButtonListener(this));
        showEventButton.addActionListener(new ShowEventButtonListener(this));
        
        clearLogButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
					// A confirm result of 0 is treated as consent; any other answer leaves the log
					// untouched.
					if (Dialogs.showConfirmDialog(
						getParentFrame(EmailControlLogDialog.this),
						"text.emailcontrol_log_dialog.clear_log_title",
						"text.emailcontrol_log_dialog.clear_log_message")
						== 0)
					{
						try
						{
                                // The server log is emptied first, so the local table and buttons
                                // change only if that call returns without throwing.
                                getLogService(EmailControlLogDialog.this).emptyLog();
                                getEventPanel(EmailControlLogDialog.this).setEntries(new WSEmailControlLogEntry[0]);
                                getClearButton(EmailControlLogDialog.this).setEnabled(false);
                                getShowEventButton(EmailControlLogDialog.this).setEnabled(false);
						} catch (UndeclaredThrowableException e)
						{
                            // When the remote call fails with UndeclaredThrowableException, the
                            // fetcher error is shown and the table keeps its rows.
                            showFetcherError(EmailControlLogDialog.this);
						}
					}
                }
            });
    }

    private void showErrorDialog (String title, String msg)
    {
        // Builds a new modal dialog on each call, owned by the parent frame; glue on both sides of
        // the single button centres it.
        final BaseDialog dialog = new BaseDialog(this.parentFrame);
        dialog.setModal(true);
        dialog.setTitle(title);
        dialog.setHeader(msg,	"icon_trafficlight_red.png");
        final JButton btn = ComponentFactory.createButton("text.emailcontrol_log_dialog.close_button");
        dialog.addButtonGlue();
        dialog.addButton(btn);
        dialog.addButtonGlue();
        // The listener disposes only this error dialog and leaves the log dialog open.
        btn.addActionListener(new ErrorDialogCloseListener(this, dialog));
        showChildDialog(dialog);
    }
    
    private void disableAndShowFetcherError ()
    {
        this.showEventButton.setEnabled(false);
        showErrorDialog("text.emailcontrol_log_dialog.emailcontrol_error",
                        "text.emailcontrol_log_dialog.no_email_fetcher_module_running");
    }

    /**
     * Each error variant disables the show-event button before reporting, because after a failed
     * call there is no entry to show.
     */
    private void showFetcherError ()
    {
        this.showEventButton.setEnabled(false);
        showErrorDialog("text.emailcontrol_log_dialog.emailcontrol_error",
                        "text.emailcontrol_log_dialog.no_email_fetcher_module_running");
    }

    private void showConnectionError ()
    {
        this.showEventButton.setEnabled(false);
        showErrorDialog("text.emailcontrol_log_dialog.emailcontrol_error",
                        "text.emailcontrol_log_dialog.no_connection_to_server");
    }

    public void show()
	{
		// Both buttons start disabled on every show, so no button state from an earlier showing
		// carries over.
		clearLogButton.setEnabled(false);
        this.showEventButton.setEnabled(false);
		try
		{
            logService = ConnectionManager.getInstance().getEmailControlLogService();
            WSEmailControlLogEntry[] entries = logService.getEvents();

            // getEvents may return an array whose first element is null;
            // such a result is treated as an empty log.
            if (entries == null || entries.length == 0 || entries[0] == null) entries = new WSEmailControlLogEntry[0];

			// setEntries sorts this array in place, newest first, before the table receives it.
			eventPanel.setEntries(entries);
			WSUser user = ConnectionManager.getInstance().getCurrentUser();
			// Clearing is offered only when there is something to clear and the current user
			// belongs to the administrators group.
			if (entries.length > 0 && user.isMemberOfGroup(
				WSUserGroupHelper.ADMINISTRATORS))
			{
				clearLogButton.setEnabled(true);
			}
		} catch (InvokeException e)
		{
			// Only InvokeException is handled here: the table is emptied so no old rows remain,
			// and the dialog still opens after the message. Any other exception propagates, and
			// the dialog is not shown.
			eventPanel.setEntries(new WSEmailControlLogEntry[0]);
			showFetcherError();
		}
		super.show();
	}

    /**
     * Maps a log entry type code to its localized label: 1 negotiation, 2 aborted, 3 unauthorized,
     * 4 executed, and any other value, including 0 or a negative code, to the unknown-event label.
     */
    private static String describeEvent (int eventCode)
    {
        String labelKey;
        switch (eventCode)
        {
        case 1:
            labelKey = "text.emailcontrol_log.negotiation_event";
            break;
            
        case 2:
            labelKey = "text.emailcontrol_log.aborted_event";
            break;
            
        case 3:
            labelKey = "text.emailcontrol_log.unauthorized_event";
            break;
            
        case 4:
            labelKey = "text.emailcontrol_log.executed_event";
            break;
            
        default:
            labelKey = "text.emailcontrol_log.unknown_event";
            break;
        }
        return Messages.getInstance().getString(labelKey);
    }

	/**
	 * Left-pads the decimal form of i with zeros to at least digits characters: zeroPad(7, 2)
	 * gives "07" and zeroPad(123, 5) gives "00123". A longer number comes back unchanged, so
	 * zeroPad(12345, 4) gives "12345". Used to build the date keys for sorting.
	 */
	static String zeroPad(int i, int digits)
    {
		String ret = Integer.toString(i);
		if (ret.length() < digits)
        {
			StringBuffer retBuf = new StringBuffer(digits);
			// The loop bound stays fixed while the loop runs, because ret is reassigned only after
			// the loop.
			for (int j = 0; j < digits - ret.length(); j++)
            {
				retBuf.append('0');
            }
			retBuf.append(ret);
			ret = retBuf.toString();
		}
		return ret;
	}

    /**
     * Package-level access to the label mapping, shared by the cell renderer and the details
     * dialog.
     */
    static String getEventTypeLabel (int eventCode)
    {
        return describeEvent(eventCode);
    }

    /**
     * These static accessors let the package's listener and handler classes read and write this
     * dialog's private state; this one also returns the entry it stored.
     */
    static WSEmailControlLogEntry setSelectedEntry (
        EmailControlLogDialog d, WSEmailControlLogEntry entry)
    {
        return d.selectedEntry = entry;
    }

    static Frame getParentFrame (EmailControlLogDialog d)
    {
        return d.parentFrame;
    }

    static WSEmailControlLogEntry getSelectedEntry (EmailControlLogDialog d)
    {
        return d.selectedEntry;
    }

    static EventDetailsDialog getDetailsDialog (EmailControlLogDialog d)
    {
        return d.detailsDialog;
    }

    static EmailControlLogService getLogService (EmailControlLogDialog d)
    {
        return d.logService;
    }

    static EventTablePanel getEventPanel (EmailControlLogDialog d)
    {
        return d.eventPanel;
    }

    static JButton getClearButton (EmailControlLogDialog d)
    {
        return d.clearLogButton;
    }

    static JButton getShowEventButton (EmailControlLogDialog d)
    {
        return d.showEventButton;
    }

    /**
     * Lets the anonymous clear-log listener reach the private error method.
     */
    static void showFetcherError (EmailControlLogDialog d)
    {
        d.showFetcherError();
    }
}
