/*
 * Lists the message control log fetched from the server and lets the user open one entry's details
 * or empty the whole log. Each show call fetches the events, fills the LogTablePanel and sets
 * which buttons are enabled. Table selections and double clicks come back through
 * LogSelectionHandler into selectedEntry and the show event button. The separate listener classes
 * in this package reach private state through the static accessors below.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.MessageControlLogService;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.JButton;

public class ControlLogDialog extends BaseDialog
{
    private Frame owner;
    /**
     * The buttons are created with the fields, so they already exist when the constructor runs
     * init.
     */
    private final JButton closeButton2 = ComponentFactory.createButton("text.control_log_dialog.close_button");
    private final JButton clearLogButton = ComponentFactory.createButton("text.control_log_dialog.clear_log_button");
    private final JButton showEventButton = ComponentFactory.createButton("text.control_log_dialog.show_event_button");
    private LogTablePanel logPanel;
    /**
     * Created once in init and reused for every entry whose details are shown.
     */
    private ControlLogDetailsDialog detailsDialog;
    /**
     * Entry last picked in the table, or null when nothing is selected; the show event button
     * reads it.
     */
    private WSMessageControlLogEntry selectedEntry;
    /**
     * Assigned on each show call; clear log uses it, and only show can enable that button, after
     * this assignment.
     */
    private MessageControlLogService logService;
    /**
     * Lazily filled cache of the Object class, which LogTablePanel uses to register its cell
     * renderer for all columns.
     */
    static Class objectClass;

    public ControlLogDialog(Frame owner)
    {
        super(owner);
        this.owner = owner;
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        init();
        // Packed after init, so the size covers the 500 by 150 preferred size of the log table
        // plus the header and buttons.
        pack();
    }

    private void init()
    {
        setTitle("text.control_log_dialog.title");
        setHeader("text.control_log_dialog.header_info", "icon_mail_controlled.gif");

        logPanel = new LogTablePanel(this);
        logPanel.setSelectionHandler(new LogSelectionHandler(this));
        logPanel.setPreferredSize(new Dimension(500, 150));
        setContent(logPanel);

        addButtonGlue();
        addButton(showEventButton);
        addButton(clearLogButton);
        addButton(closeButton2);

        detailsDialog = new ControlLogDetailsDialog(owner);

        closeButton2.addActionListener(new CloseActionListener(this));
        showEventButton.addActionListener(new DetailsActionListener(this));

        // Clear log empties the server log after the user confirms, then shows an empty table and
        // disables both buttons, since nothing is left to clear or select.
        clearLogButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A return value of 0 from askOkCancel counts as confirmation; any other value
                // leaves the log untouched.
                if(OptionDialog.askOkCancel(getOwner(ControlLogDialog.this), "text.control_log_dialog.clear_log_title", "text.control_log_dialog.clear_log_message") == 0)
                    try
                    {
                        getLogService(ControlLogDialog.this).emptyLog();
                        getLogPanel(ControlLogDialog.this).setEntries(new WSMessageControlLogEntry[0]);
                        getClearLogButton(ControlLogDialog.this).setEnabled(false);
                        getShowEventButton(ControlLogDialog.this).setEnabled(false);
                    }
                    catch(UndeclaredThrowableException exception)
                    {
                        // An error while emptying reuses the no fetcher error dialog.
                        showFetcherError(ControlLogDialog.this);
                    }
            }
        }
);
    }

    /**
     * Builds a modal dialog whose header carries the message and a red traffic light icon, with
     * one close button centered between two glues.
     */
    private void showErrorDialog(String title, String message)
    {
        BaseDialog errorDialog = new BaseDialog(owner);
        errorDialog.setModal(true);
        errorDialog.setTitle(title);
        errorDialog.setHeader(message, "icon_trafficlight_red.png");
        JButton closeButton = ComponentFactory.createButton("text.control_log_dialog.close_button");
        errorDialog.addButtonGlue();
        errorDialog.addButton(closeButton);
        errorDialog.addButtonGlue();
        closeButton.addActionListener(new DialogCloseListener(this, errorDialog));
        showDialogCentered(errorDialog);
    }

    private void showNoFetcherError()
    {
        showEventButton.setEnabled(false);
        showErrorDialog("text.control_log_dialog.control_error", "text.control_log_dialog.no_email_fetcher_module_running");
    }

    public void show()
    {
        // Both buttons start disabled on every show; only a successful fetch can re-enable clear
        // log, and show event waits for a row selection.
        clearLogButton.setEnabled(false);
        showEventButton.setEnabled(false);
        try
        {
            logService = ConnectionManager.getInstance().getMessageControlLogService();
            WSMessageControlLogEntry entries[] = logService.getEvents();
            // A null array, or one whose first element is null, is treated as an empty log, so the
            // table and the length check below get a real array.
            if(entries == null || (entries.length > 0 && entries[0] == null))
                entries = new WSMessageControlLogEntry[0];
            logPanel.setEntries(entries);
            WSUser user = ConnectionManager.getInstance().getLoggedInUser();
            // Only members of the administrators group may clear the log, and only when it holds
            // at least one entry.
            if(entries.length > 0 && user.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS))
                clearLogButton.setEnabled(true);
        }
        catch(InvokeException exception)
        {
            logPanel.setEntries(new WSMessageControlLogEntry[0]);
            showNoFetcherError();
        }
        super.show();
    }

    /**
     * Uses the same event number to text mapping as the details dialog: 1 to 4 get their own keys,
     * and anything else gets the unknown text.
     */
    private static String eventTypeText(int eventType)
    {
        String key;
        switch(eventType)
        {
        default:
            key = "text.control_log.unknown_event";
            break;

        case 1:
            key = "text.control_log.negotiation_event";
            break;

        case 2:
            key = "text.control_log.aborted_event";
            break;

        case 3:
            key = "text.control_log.unauthorized_event";
            break;

        case 4:
            key = "text.control_log.executed_event";
            break;
        }
        return Messages.getInstance().getText(key);
    }

    /**
     * Left-pads the decimal form of x with zeros to size characters: padZeros(7, 2) gives "07" and
     * padZeros(5, 4) gives "0005", while padZeros(123, 2) stays "123".
     */
    static String padZeros(int x, int size)
    {
        String v = Integer.toString(x);
        if(v.length() < size)
        {
            StringBuffer b = new StringBuffer(size);
            for(int i = 0; i < size - v.length(); i++)
                b.append('0');

            b.append(v);
            return b.toString();
        } else
        {
            return v;
        }
    }

    static WSMessageControlLogEntry getSelectedEntry(ControlLogDialog controllogdialog)
    {
        return controllogdialog.selectedEntry;
    }

    static ControlLogDetailsDialog getDetailsDialog(ControlLogDialog controllogdialog)
    {
        return controllogdialog.detailsDialog;
    }

    static Frame getOwner(ControlLogDialog controllogdialog)
    {
        return controllogdialog.owner;
    }

    static MessageControlLogService getLogService(ControlLogDialog controllogdialog)
    {
        return controllogdialog.logService;
    }

    static LogTablePanel getLogPanel(ControlLogDialog controllogdialog)
    {
        return controllogdialog.logPanel;
    }

    static JButton getClearLogButton(ControlLogDialog controllogdialog)
    {
        return controllogdialog.clearLogButton;
    }

    static JButton getShowEventButton(ControlLogDialog controllogdialog)
    {
        return controllogdialog.showEventButton;
    }

    static void showFetcherError(ControlLogDialog controllogdialog)
    {
        controllogdialog.showNoFetcherError();
    }

    static WSMessageControlLogEntry setSelectedEntry(ControlLogDialog controllogdialog, WSMessageControlLogEntry wsmessagecontrollogentry)
    {
        return controllogdialog.selectedEntry = wsmessagecontrollogentry;
    }

    /**
     * Loads a class by name and rethrows a missing class as a NoClassDefFoundError whose cause is
     * the original exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException exception)
        {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(exception);
        }
    }

    static String describeEvent(int eventType)
    {
        return eventTypeText(eventType);
    }

}
