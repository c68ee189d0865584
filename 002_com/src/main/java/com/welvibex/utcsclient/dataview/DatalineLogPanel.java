package com.welvibex.utcsclient.dataview;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSDatalineResource;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.form.ToolbarAction;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;

/**
 * Log panel that shows the user log fetched from the server, newest entries at the top, plus
 * optional local dataline activity for all datalines or only the unmapped ones.
 */
public final class DatalineLogPanel extends DataViewBase
{

/**
 * cached extra (unmapped) dataline inputs
 */
volatile WSDatalineResource[] extraDatalines = null;

/**
 * cached list of all dataline inputs
 */
volatile WSDatalineResource[] allDatalines = null;

/**
 * the current set of datalines that is being subscribed
 */
private volatile WSDatalineResource[] subscribedDatalines = null;

/**
 * the listener registered on the subscribed datalines
 */
private volatile ResourceValueListener subscribedListener = null;

/**
 * Listener for the "all datalines" mode; it logs a change only for a resource ID found in the
 * cached allDatalines list.
 */
private final ResourceValueListener allDatalinesListener = new ResourceValueListener()
{
	/**
	 * notify listeners of change in value of Resource
	 */
	public void valueChanged(final ResourceId rid, final ResourceValue value, final boolean isDriverActive)
	{
		// Changes reported while the driver is inactive are dropped, so nothing is logged for
		// them.
		if (! isDriverActive)
		{
			return;
		}

		// The cache can be cleared by reset() while events are still arriving, so a null list just
		// means nothing is logged.
		if (allDatalines != null)
		{
			for (int i=0; i < allDatalines.length; i++)
			{
				if (allDatalines[i] != null && allDatalines[i].getResourceID() == rid.value)
				{
					final String msg = formatDatalineLabel("text.all_dataline_input_activated", allDatalines[i].getDatalineNumber()) + " = " + ResourceElement.formatValue(value);
					logLocalChange(msg);
					// Only the first matching dataline is logged, so a resource ID listed twice
					// produces one entry.
					break;
				}
			}
		}
	}
};

/**
 * Listener for the unmapped-dataline mode; it works like allDatalinesListener but reads
 * extraDatalines and logs under the extra level label.
 */
private final ResourceValueListener extraDatalinesListener = new ResourceValueListener()
{
/**
 * notify listeners of change in value of Resource
 */
public void valueChanged(final ResourceId rid, final ResourceValue value, final boolean isDriverActive)
{
	if (! isDriverActive)
	{
		return;
	}

	if (extraDatalines != null)
	{
		for (int i=0; i < extraDatalines.length; i++)
		{
			if (extraDatalines[i] != null && extraDatalines[i].getResourceID() == rid.value)
			{
				final String msg = formatDatalineLabel("text.unmapped_dataline_input_activated", extraDatalines[i].getDatalineNumber()) + " = " + ResourceElement.formatValue(value);
				logExtraDataline(msg);
				break;
			}
		}
	}
}
};

/**
 * Recreated by start() and cancelled by reset(); its thread calls fetchUserLog(), so logArea is
 * written from outside the event thread.
 */
Timer refreshTimer = null;
/**
 * The date/time format used for this widget
 */
private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

/**
 * The name of the extra level value
 */
private String extraLevelLabel;
private String localLevelLabel;

/**
 * Menu items selecting which datalines are logged
 */
private JRadioButtonMenuItem allDatalinesItem;
private JRadioButtonMenuItem noDatalinesItem;
private JRadioButtonMenuItem extraDatalinesItem;

/**
 * The name of the last user log file we downloaded
 */
private String lastLogFilename = "";

/**
 * The main log text area
 */
private final JTextArea logArea = new JTextArea();

/**
 * The number of milliseconds between log refreshes.
 */
private static final int REFRESH_INTERVAL = 10000;

/**
 * Constructor
 */
public DatalineLogPanel()
{
	setBackground(Theme.BACKGROUND_COLOR);
	logArea.setFont(Theme.TEXT_AREA_FONT);

	// A failure while building the UI is printed and swallowed, which can leave the menu items
	// null; refreshLogs() would then throw.
	try
	{
		initUi();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}

/**
 * Override to provide forms to be loaded with this instance.
 * @return a set of forms or null if none
 */
public ToolbarAction[] getForms()
{
	return null;
}

/**
 * Start this frame and listen for user-log mods.
 */
public void start()
{
	// reset() cancels any earlier timer first, so calling start() twice does not leave two pollers
	// running.
	reset();
	refreshTimer = new Timer();
	// The first fetch runs after 1 second and then repeats every REFRESH_INTERVAL, i.e. every 10
	// s.
	refreshTimer.schedule(new TimerTask()
	{
		public void run()
		{
			fetchUserLog();
		}
	}, 1000, REFRESH_INTERVAL);

	refreshLogs();
}

/**
 * Re-subscribes to match the selected radio item; the "no datalines" item leaves nothing
 * subscribed.
 */
protected void refreshLogs()
{
	logArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	unsubscribe();

	if (allDatalinesItem.isSelected())
	{
		// Lists are fetched from the server only once and then reused until clearCache() or
		// reset() drops them.
		if (allDatalines == null)
		{
			allDatalines = ConnectionManager.getInstance().getResourceInteractionService().getAllDatalineInputs();
		}
		subscribe(allDatalines, allDatalinesListener);
	}
	else if (extraDatalinesItem.isSelected())
	{
		if (extraDatalines == null)
		{
			extraDatalines = ConnectionManager.getInstance().getResourceInteractionService().getExtraDatalineInputs();
		}
		subscribe(extraDatalines, extraDatalinesListener);
	}
	// otherwise do not subscribe to anything

	logArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
}

/**
 * Listeners are attached while the hub is suspended and the finally block always resumes it, even
 * if a registration throws.
 */
private void subscribe(final WSDatalineResource[] datalines, final ResourceValueListener listener)
{
	unsubscribe();

	final ResourceValueHub hub = ConnectionManager.getInstance().getResourceHub();
	hub.setSuspended(true);
	try
	{
		// Recorded before the loop so that unsubscribe() later removes exactly this listener from
		// exactly these datalines.
		subscribedDatalines = datalines;
		subscribedListener  = listener;
		for (int i=0; i < datalines.length; i++)
		{
			if (datalines[i] != null)
			{
				final int rid = datalines[i].getResourceID();
				ResourceRegistry.getInstance().getOrCreate(new ResourceId(rid), "resource_input").addCurrentListener(listener);
			}
		}
	}
	finally
	{
		hub.setSuspended(false);
	}
}

/**
 * Builds the localized label for a dataline number, shown as group:position
 */
String formatDatalineLabel(final String messageTitle, final int dlineNumber)
{
	// Datalines are numbered from 1 in groups of 16, e.g. 1 -> 1:01, 16 -> 2:... no: 16 -> 1:18,
	// 17 -> 2:01.
	final int group = (((dlineNumber-1) / 16) + 1);
	int position = (((dlineNumber-1) % 16) + 1);
	// Positions 9 to 16 are shifted up by 2, so they display as 11 to 18 and 9 and 10 never
	// appear.
	if (position >= 9)
	{
		position+= 2;
	}

	String id = group + ":";
	// Pads single-digit positions to two digits, e.g. 3 -> "03".
	if (position < 10)
	{
		id+= "0";
	}
	id+= position;

	final Object args[] = { id };
	return Messages.getInstance().format(messageTitle, args);
}

/**
 * Does nothing when there is no subscription; otherwise it detaches subscribedListener with the
 * hub suspended and clears the record.
 */
private void unsubscribe()
{
	if (subscribedDatalines != null)
	{
		final ResourceValueHub hub = ConnectionManager.getInstance().getResourceHub();
		hub.setSuspended(true);
		try
		{
			for (int i=0; i < subscribedDatalines.length; i++)
			{
				if (subscribedDatalines[i] != null)
				{
					final int rid = subscribedDatalines[i].getResourceID();
					// Unsubscribe from events on this dataline/resource
					ResourceRegistry.getInstance().getOrCreate(new ResourceId(rid), "resource_input").removeCurrentListener(subscribedListener);
				}
			}
		}
		finally
		{
			hub.setSuspended(false);
		}
		subscribedDatalines = null;
	}
}

/**
 * Drops the cached dataline lists
 */
protected void clearCache()
{
	allDatalines  = null;
	extraDatalines = null;
}

/**
 * Clear the contents of the window and prepare to start downloading
 * user-logs from the appropriate time.
 */
public void reset()
{
	// Empties lastLogFilename so the next fetch asks the server for the log from its start.
	logArea.setText("");
	lastLogFilename = "";

	try
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
		}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	refreshTimer = null;
	clearCache();
}

/**
 * Fetch any new user-log information from the server.
 */
public void fetchUserLog()
{
	try
	{
		if (ConnectionManager.getInstance().isConnected())
		{
			// Requests what follows lastLogFilename, in the UI language; the 0 is passed
			// unchanged.
			final WSFile file = ConnectionManager.getInstance().getConfigurationService().getUserLog(lastLogFilename, 0,
				Messages.getInstance().getLocale().getLanguage());
			if (file != null && file.getData() != null)
			{
				// Stores the name of the file received, so the next poll carries on from it.
				lastLogFilename = file.getFilename();
				// Inserted at offset 0 so that newer text sits above older text.
				logArea.insert(new String(file.getData().getBytes(), "UTF-8"), 0);
			}
		}
	}
	catch (Exception ex)
	{
		// show no errors
	}
}

/**
 * insert this message into the log
 */
void logExtraDataline(final String message)
{
	// Each entry has the form "timestamp TAB level TAB message" and is added at the top.
	logArea.insert(DATE_FORMAT.format(new Date()) + "\t" + extraLevelLabel + "\t" + message + "\n", 0);
}

/**
 * insert this message into the log
 */
public void logLocalChange(final String message)
{
	logArea.insert(DATE_FORMAT.format(new Date()) + "\t" + localLevelLabel + "\t" + message + "\n", 0);
}

/**
 * Initialize the user-interface.
 * @throws Exception
 */
private void initUi()
	throws Exception
{
	title = Messages.getInstance().getString("text.navigationpanel.system_logs");
	extraLevelLabel = Messages.getInstance().getString("text.userlog.levelDescription.extradataline");
	localLevelLabel = Messages.getInstance().getString("text.userlog.levelDescription.localvaluechange");

	setLayout(new BorderLayout());
	setBackground(Theme.BACKGROUND_COLOR);

	logArea.setBackground(Theme.BACKGROUND_COLOR);
	logArea.setLineWrap(false);
	logArea.setEditable(false);
	// A tab size of 5 keeps the timestamp, level and message columns of each entry aligned.
	logArea.setTabSize(5);

	final JPopupMenu popup = new JPopupMenu();
	final JMenuItem clear      = ComponentFactory.createMenuItem("text.userlog.clear_log");
	final JMenuItem clearServer = ComponentFactory.createMenuItem("text.userlog.clear_server_log");
	allDatalinesItem  = ComponentFactory.createRadioButtonMenuItem("text.userlog.log_all_datalines");
	noDatalinesItem   = ComponentFactory.createRadioButtonMenuItem("text.userlog.log_no_datalines");
	extraDatalinesItem = ComponentFactory.createRadioButtonMenuItem("text.userlog.log_extra_datalines");

	final ButtonGroup group = new ButtonGroup();
	// "No datalines" is the starting mode, so nothing is subscribed until the user picks another
	// item.
	noDatalinesItem.setSelected(true);
	group.add(noDatalinesItem);
	group.add(extraDatalinesItem);
	group.add(allDatalinesItem);
	popup.add(noDatalinesItem);
	popup.add(extraDatalinesItem);
	popup.add(allDatalinesItem);
	popup.addSeparator();

	final LogModeListener listener = new LogModeListener(this);
	allDatalinesItem.addActionListener(listener);
	noDatalinesItem.addActionListener(listener);
	extraDatalinesItem.addActionListener(listener);

	popup.add(clear);
	popup.addSeparator();
	popup.add(clearServer);
	clearServer.addActionListener(new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			clearServerLog();
		}
	});
	clear.addActionListener(new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			clearLog();
		}
	});

	logArea.addMouseListener(new MouseAdapter()
	{
		// The popup trigger is checked on both press and release because platforms differ in which
		// event marks it.
		public void mousePressed(final MouseEvent e)
		{
			showPopupMenu(e);
		}

		public void mouseReleased(final MouseEvent e)
		{
			showPopupMenu(e);
		}

		private void showPopupMenu(final MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	});

	add(logArea, BorderLayout.CENTER);
}

/**
 * empties both the local and server log
 */
void clearServerLog()
{
	// The local text is cleared even when disconnected; the server log is cleared only when
	// connected, and errors from that call are ignored.
	clearLog();
	if (ConnectionManager.getInstance().isConnected())
	{
		logArea.setText("");
		try
		{
			ConnectionManager.getInstance().getConfigurationService().clearUserLog();
		}
		catch (InvokeException ex)
		{
			// failures to clear the server log are ignored
		}
	}
}

/**
 * empties the local log
 */
void clearLog()
{
	logArea.setText("");
}
}
