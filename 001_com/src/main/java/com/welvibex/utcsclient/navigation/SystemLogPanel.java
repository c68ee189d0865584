package com.welvibex.utcsclient.navigation;

import com.welvibex.format.ResourceId;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSDatalineResource;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcsclient.administrator.frame.ToolButton;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;

/**
 * Field panel for displaying System Logs.
 */
public final class SystemLogPanel extends NavigationPanel {

	/**
	 * The default log refresh period.
	 */
	private static final int refreshPeriod = 10000;

	/**
	 * Cached list of extra dataline inputs.
	 */
	volatile WSDatalineResource[] extraDatalineInputs = null;

	/**
	 * Cached list of all dataline inputs.
	 */
	volatile WSDatalineResource[] allDatalineInputs = null;

	/**
	 * A list of datalines resources that are currently being displayed.
	 */
	private volatile WSDatalineResource[] subscribedDatalines = null;

	/**
	 * Listener for currently subscribed datalines.
	 */
	private volatile DatalineActivationListener datalineListener = null;

	/**
	 * A listener instance for all datalines.
	 */
	private final DatalineActivationListener allListener = new AllDatalineListener(this);

	/**
	 * A listener instance for the extra datalines.
	 */
	private final DatalineActivationListener extraListener = new ExtraDatalineListener(this);

	/**
	 * Schedules when to refresh the log.
	 */
	Timer refreshTimer = null;

	/**
	 * Timestamp format for log entries.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	/**
	 * Localized label that describes the activated extra dataline.
	 */
	private String extraLabel;

	/**
	 * Localized label that describes a local value change.
	 */
	private String localChangeLabel;

	/**
	 * Menu item for ShowAllDatalines.
	 */
	private JRadioButtonMenuItem allDatalinesItem;

	/**
	 * Menu item for ShowNoDatalines.
	 */
	private JRadioButtonMenuItem noDatalinesItem;

	/**
	 * Menu item for ShowExtraDatalines.
	 */
	private JRadioButtonMenuItem extraDatalinesItem;

	/**
	 * The filename of last loaded UserLog
	 */
	private String userLogFilename = "";

	/**
	 * A text area for log display.
	 */
	private final JTextArea logArea = new JTextArea();

	/**
	 * Initializes the field system panel.
	 */
	public SystemLogPanel() {
		setBackground(AppTheme.PANEL_GREY);
		logArea.setFont(AppTheme.BASE_FONT);

		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the tool button resources. There are none defined for this panel.
	 * @see com.welvibex.utcsclient.navigation.NavigationPanel#getDatalineResources()
	 */
	@Override
	public ToolButton[] getDatalineResources() {
		// Callers must handle null, since this panel has no tool buttons.
		return null;
	}

	/**
	 * Starts the timer for updating the log page and subscribes to selected
	 * datalines.
	 */
	public void start() {
		// Stopping first cancels any earlier timer, so repeated starts never leave two refresh
		// tasks running.
		stop();

		// Setup logs refresh scheduler.
		refreshTimer = new Timer();
		// The first refresh runs after one second, then every refreshPeriod milliseconds (10
		// seconds), on the timer's own thread rather than the UI thread.
		refreshTimer.schedule(new RefreshTask(this), 1000, refreshPeriod);

		subscribeDatalines();
	}

	/**
	 * Subscribes to the datalines chosen in the popup menu.
	 */
	protected synchronized void subscribeDatalines() {
		// This can run on a background LogMenuThread, so the cursor change and remote calls happen
		// off the event thread.
		logArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// The old listener must be detached before new datalines are chosen, or events would keep
		// reaching the previous listener.
		unsubscribeDatalines();

		if (allDatalinesItem.isSelected()) {
			// The list is fetched from the server only once and reused until clearDatalineCache
			// empties it, which stop does.
			if (allDatalineInputs == null) {
				allDatalineInputs =
					ConnectionManager.getInstance().getResourceInteractionService().getAllDatalineInputs();
			}

			subscribe(allDatalineInputs, allListener);

		} else if (extraDatalinesItem.isSelected()) {
			if (extraDatalineInputs == null) {
				extraDatalineInputs =
					ConnectionManager.getInstance().getResourceInteractionService().getExtraDatalineInputs();
			}

			subscribe(extraDatalineInputs, extraListener);
		}

		// Choosing "no datalines" falls through to here, leaving nothing subscribed.
		logArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Subscribes to the selected datalines and stores them so that they can be
	 * released. The runtime is held while subscribing.
	 * @param datalines A list of datalines to be displayed.
	 * @param listener The listener that will receive and process any resources.
	 */
	private void subscribe(WSDatalineResource[] datalines, DatalineActivationListener listener) {
		// Unsubscribing again here keeps subscribedDatalines and datalineListener paired, so a
		// later unsubscribe removes the right listener.
		unsubscribeDatalines();

		final ResourceValueManager valueManager = ConnectionManager.getInstance().getResourceValueManager();

		// The runtime hold is released in finally, so a failure while adding listeners still
		// balances the true and false calls.
		valueManager.adjustRuntimeHold(true);

		try {
			// These are stored before the loop, so a partial failure still lets
			// unsubscribeDatalines find what was attached.
			subscribedDatalines = datalines;
			datalineListener = listener;

			for (int i = 0; i < datalines.length; i++) {
				// Null entries in the server array are skipped.
				if (datalines[i] == null) {
					continue;
				}

				final int id = datalines[i].getResourceID();
				final SceneResource resource =
					SceneResourceCache.getInstance().getOrCreate(new ResourceId(id), "resource_input");
				resource.addListener(listener);
			}
		} finally {
			valueManager.adjustRuntimeHold(false);
		}
	}

	/**
	 * Generates a resource name string by formatting the appropriate localized name
	 * from the resource bundle and filling in the parameter index value. This is a
	 * one based index value starting with the first number in the dataline set.
	 * @param key The key for the text to be formatted.
	 * @param index The dataline index, numbered consecutively starting with one for
	 *            the first dataline in the block.
	 * @return A formatted string with the dataline as "page:index".
	 */
	String formatDatalineName(final String key, final int index) {
		// Datalines fall into pages of 16. Index 1 gives 1:01, index 16 gives 1:18, and index 17
		// gives 2:01.
		int page = (index - 1) / 16 + 1;
		// The position within the page, from 1 to 16.
		int i = (index - 1) % 16 + 1;

		// Indexes from 9 on are shifted by two.
		i = (i >= 9) ? (i + 2) : i;

		// The index is padded to two digits.
		String page_index = page + ":";
		// For example, 9 becomes 11, while 7 is padded to 07.
		if (i < 10) {
			page_index += "0";
		}
		page_index += i;

		return ResourceManager.getInstance().formatText(key, new Object[] { page_index });
	}

	/**
	 * Unsubscribes from any current datalines.
	 */
	private void unsubscribeDatalines() {
		// This does nothing when nothing is subscribed, so it can be called repeatedly.
		if (subscribedDatalines != null) {
			final ResourceValueManager valueManager = ConnectionManager.getInstance().getResourceValueManager();

			valueManager.adjustRuntimeHold(true);

			try {
				for (int i = 0; i < subscribedDatalines.length; i++) {
					if (subscribedDatalines[i] == null) {
						continue;
					}

					final int id = subscribedDatalines[i].getResourceID();
					final SceneResource resource =
						SceneResourceCache.getInstance().getOrCreate(new ResourceId(id), "resource_input");
					// This removes the same listener instance that subscribe added.
					resource.removeListener(datalineListener);
				}
			} finally {
				valueManager.adjustRuntimeHold(false);
			}

			// Clearing this makes a second call a no-op.
			subscribedDatalines = null;
		}
	}

	/**
	 * Clears the cached dataline lists.
	 */
	protected void clearDatalineCache() {
		allDatalineInputs = null;
		extraDatalineInputs = null;
	}

	/**
	 * Stops the periodic refresh of the user log and clears the panel.
	 */
	public void stop() {
		// Resetting the filename makes the next refresh request the user log from the start rather
		// than continuing.
		logArea.setText("");
		userLogFilename = "";

		// Cancel the refresh task.
		try {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		refreshTimer = null;
		// After a restart the dataline lists are fetched again from the server.
		clearDatalineCache();
	}

	/**
	 * Populates the log with new user log entries since the last refresh.
	 */
	@Override
	public void refresh() {
		try {
			// This is called from the timer thread, and nothing is done while disconnected.
			if (!ConnectionManager.getInstance().isConnected()) {
				return;
			}

			// The last filename is passed back so the server can return only entries newer than
			// that file. An empty name means none has been loaded yet.
			final WSFile userLog = ConnectionManager.getInstance().getConfigurationService().getUserLog(userLogFilename,
				0, ResourceManager.getInstance().getLocale().getLanguage());

			if (userLog != null && userLog.getData() != null) {
				userLogFilename = userLog.getFilename();
				// New data is inserted at position 0, so the newest entries appear at the top. The
				// bytes are decoded as UTF-8.
				logArea.insert(new String(userLog.getData().getBytes(), "UTF-8"), 0);
			}
		} catch (final Exception ex) {
			// Refresh failures are ignored.
		}
	}

	/**
	 * Adds an extra dataline event to the log.
	 * @param logEntry A description of the event.
	 */
	void appendExtraLog(String logEntry) {
		// Entries are inserted at the top, in the form "timestamp, tab, label, tab, entry",
		// matching the newest-first order.
		logArea.insert(timeFormat.format(new Date()) + "\t" + extraLabel + "\t" + logEntry + "\n", 0);
	}

	/**
	 * Adds an event to the log under the local value change label.
	 * @param logEntry A description of the event.
	 */
	public void appendLocalLog(String logEntry) {
		// The same layout as appendExtraLog, but using the local value change label.
		logArea.insert(timeFormat.format(new Date()) + "\t" + localChangeLabel + "\t" + logEntry + "\n", 0);
	}

	/**
	 * initialize components
	 */
	private void initComponents() {
		title = ResourceManager.getInstance().getText("text.navigationpanel.system_logs");
		extraLabel = ResourceManager.getInstance().getText("text.userlog.levelDescription.extradataline");
		localChangeLabel = ResourceManager.getInstance().getText("text.userlog.levelDescription.localvaluechange");

		setLayout(new BorderLayout());
		setBackground(AppTheme.PANEL_GREY);

		logArea.setBackground(AppTheme.PANEL_GREY);
		logArea.setLineWrap(false);
		logArea.setEditable(false);
		// The tab size of 5 keeps the tab-separated timestamp, label and entry columns aligned.
		logArea.setTabSize(5);

		// create the popup menu for local logs
		JPopupMenu logPopupMenu = new JPopupMenu();
		JMenuItem clearLocalLogMenuItem = ComponentFactory.createMenuItem("text.userlog.clear_log");
		JMenuItem clearServerLogMenuItem = ComponentFactory.createMenuItem("text.userlog.clear_server_log");

		allDatalinesItem = ComponentFactory.createRadioMenuItem("text.userlog.log_all_datalines");
		noDatalinesItem = ComponentFactory.createRadioMenuItem("text.userlog.log_no_datalines");
		extraDatalinesItem = ComponentFactory.createRadioMenuItem("text.userlog.log_extra_datalines");

		ButtonGroup datalineRadioButtonGroup = new ButtonGroup();
		// No datalines is the default, so nothing is subscribed until the user picks a different
		// option.
		noDatalinesItem.setSelected(true);

		datalineRadioButtonGroup.add(noDatalinesItem);
		datalineRadioButtonGroup.add(extraDatalinesItem);
		datalineRadioButtonGroup.add(allDatalinesItem);

		logPopupMenu.add(noDatalinesItem);
		logPopupMenu.add(extraDatalinesItem);
		logPopupMenu.add(allDatalinesItem);
		logPopupMenu.addSeparator();

		// One shared listener serves all three radio items. Each selection reruns
		// subscribeDatalines, which reads whichever item is now selected.
		LogMenuListener dataLineItemListener = new LogMenuListener(this);
		allDatalinesItem.addActionListener(dataLineItemListener);
		noDatalinesItem.addActionListener(dataLineItemListener);
		extraDatalinesItem.addActionListener(dataLineItemListener);

		logPopupMenu.add(clearLocalLogMenuItem);
		logPopupMenu.addSeparator();
		logPopupMenu.add(clearServerLogMenuItem);
		// Add clear listener
		clearServerLogMenuItem.addActionListener(new ClearServerLogListener(this));
		clearLocalLogMenuItem.addActionListener(new ClearLocalLogListener(this));

		// Show the popup menu on the log area
		logArea.addMouseListener(new LogPopupAdapter(this, logPopupMenu));

		add(logArea, BorderLayout.CENTER);
	}

	/**
	 * Clears all entries in the user log on the server
	 */
	void clearServerLog() {
		// The local view is cleared even when disconnected, while the server log is cleared only
		// with a connection.
		clearLocalLog();
		if (ConnectionManager.getInstance().isConnected()) {
			logArea.setText("");

			try {
				ConnectionManager.getInstance().getConfigurationService().clearUserLog();
			} catch (InvokeException e) {
				// Failures to clear the server log are ignored.
			}
		}
	}

	/**
	 * Clears all entries in the local user log
	 */
	void clearLocalLog() {
		logArea.setText("");
	}
}
