/*
 * Shows the controller's system information and holds the toolbar buttons that open the settings
 * dialogs and panels. The constructor runs buildLayout, which builds the system and SMS forms,
 * creates every dialog, attaches one listener per button and starts two Swing timers: one every
 * second for the clock and uptime, one every ten seconds for SMS status. refresh reads the system
 * info, sets clockOffset and the static uptimeCalendar, and fills the labels. The clock timer's
 * listener then moves the displayed time and uptime forward locally, locking on clockLock.
 * currentTime stays null until updateClock first gets a date, and until then the clock and uptime
 * labels are not updated.
 */
package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.controller.ControllerState;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSSMSModemInfo;
import com.welvibex.utcs.webservice.WSSdCardData;
import com.welvibex.utcs.webservice.WSSystemInfo;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.administrator.accesscontrol.AccessControlDialog;
import com.welvibex.utcsclient.administrator.dns.DnsSetupDialog;
import com.welvibex.utcsclient.administrator.emailsettings.EmailSettingsDialog;
import com.welvibex.utcsclient.administrator.frame.MainFrame;
import com.welvibex.utcsclient.administrator.frame.ToolButton;
import com.welvibex.utcsclient.administrator.smtpsettings.SmtpSettingsDialog;
import com.welvibex.utcsclient.administrator.networksettings.NetworkSettingsDialog;
import com.welvibex.utcsclient.administrator.networksettings.WifiSettingsDialog;
import com.welvibex.utcsclient.administrator.usermanagement.UserManagerPanel;
import com.welvibex.utcsclient.administrator.smsmodem.SmsModemSetupDialog;
import com.welvibex.utcsclient.administrator.timesettings.TimeSetupDialog;
import com.welvibex.utcsclient.navigation.NavigationPanel;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ControllerStateMonitor;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.ui.ThreadSafeListener;

import java.lang.reflect.UndeclaredThrowableException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Contains all known system information, queried from an external controller.
 */
public final class SystemInfoPanel extends NavigationPanel {

	/** Bytes in one MB */
	private static final int BYTES_PER_MB = 1000000;

	/** Owning main frame. */
	final MainFrame parent;

	/** Internal. */
	private final SimpleDateFormat dateFormat =
		new SimpleDateFormat("dd.MM.yyyy");

	/** Abbreviated text. */
	private final String uptimeDays =
		ResourceManager.getInstance().getText("text.uptime.days");

	/** Abbreviated text. */
	private final String uptimeHours =
		ResourceManager.getInstance().getText("text.uptime.hours");

	/** Abbreviated text. */
	private final String uptimeMins =
		ResourceManager.getInstance().getText("text.uptime.mins");

	/** Abbreviated text. */
	private final String uptimeSecs =
		ResourceManager.getInstance().getText("text.uptime.secs");

	/** Writable. */
	final JLabel uptimeLabel = ComponentFactory.createLabel();

	/** Writable. */
	final JLabel clockLabel = ComponentFactory.createLabel();

	/** Unique. */
	private final JLabel serialNumberLabel = ComponentFactory.createLabel();

	/** Production date. */
	private final JLabel productionDateLabel = ComponentFactory.createLabel();

	/** Version string */
	private final JLabel versionLabel = ComponentFactory.createLabel();

	/** HW version. */
	private final JLabel hwRevisionLabel = ComponentFactory.createLabel();

	/** Version string */
	private final JLabel datalineVersionLabel = ComponentFactory.createLabel();

	/** Modules software version. */
	private final JLabel rfVersionLabel = ComponentFactory.createLabel();

	/** Modules serial number. */
	private final JLabel rfSerialLabel = ComponentFactory.createLabel();

	/** SW version. */
	private final JLabel swDateLabel = ComponentFactory.createLabel();

	/** State of controller */
	final JLabel controllerStateLabel = ComponentFactory.createLabel();

	/** SD card size */
	private final JLabel sdCardLabel = ComponentFactory.createLabel();

	/** SMS modem serial number. */
	private final JLabel smsSerialLabel = ComponentFactory.createLabel();

	/** SMS modem firmware version. */
	private final JLabel smsFirmwareLabel = ComponentFactory.createLabel();

	/** SMS modem hardware version. */
	private final JLabel smsHardwareLabel = ComponentFactory.createLabel();

	/** SMS modem GSM chip version. */
	private final JLabel smsGsmChipLabel = ComponentFactory.createLabel();

	/** SMS modem antenna coverage status. */
	final JLabel smsAntennaLabel = ComponentFactory.createLabel();

	/** SMS modem connection status. */
	final JLabel smsStatusLabel = ComponentFactory.createLabel();

	/** SMS mobile network operator. */
	final JLabel smsOperatorLabel = ComponentFactory.createLabel();

	/** SMS phone number of SIM in modem. */
	final JLabel smsPhoneLabel = ComponentFactory.createLabel();

	/** SMS modem IMEI. */
	private final JLabel smsImeiLabel = ComponentFactory.createLabel();

	/** Listener registered on the controller state monitor. */
	private ThreadSafeListener stateMonitor;

	/** Last local time read from the server. */
	volatile WSDate currentTime = null;

	/** Internal. */
	volatile long clockOffset;

	/** Internal. */
	volatile boolean smsModemDetected = false;

	/** Internal. */
	final Object clockLock = new Object();

	/** Internal. */
	final Object uptimeLock = new Object();

	/** Internal. */
	static final Calendar uptimeCalendar =
		Calendar.getInstance(TimeZone.getTimeZone("UTC"));

	/** Internal. */
	SmtpSettingsDialog smtpPanel;

	/** Internal. */
	AccessControlDialog accessControlPanel;

	/** Internal. */
	EmailSettingsDialog emailSettingsPanel;

	/** Internal. */
	DnsSetupDialog dnsPanel;
	
	/** Network settings dialog. */
	NetworkSettingsDialog networkPanel;
	
	/** Dialog for defining wlan settings. */
	WifiSettingsDialog wlanPanel;

	/** Internal. */
	TimeSetupDialog timeSetupDialog;
	
	/** Dialog for setting SMS number. */
	SmsModemSetupDialog smsModemDialog;

	/** Internal. */
	final FormPanel smsPanel = new FormPanel();
	
	/** Internal. */
	private final ToolButton rebootAction =
		new ToolButton("text.popup_menu.reboot", "icon_reboot.png");

	/** Internal. */
	private final ToolButton smtpAction =
		new ToolButton(
			"text.functionbar.set_smtp_server",
			"icon_notification_setup.png");

	/** Internal . */
	private final ToolButton pop3Action =
		new ToolButton(
			"text.functionbar.set_pop3_settings",
			"icon_emailcontrol_server_setup.png");

	/** Internal. */
	private final ToolButton accessControlAction =
		new ToolButton("text.functionbar.set_accesscontrol", "icon_accesscontrol_setup.png");

	/** Internal. */
	private final ToolButton dnsAction =
		new ToolButton(
			"text.functionbar.set_dns_settings",
			"icon_dns_server_setup2.png");

	/** Internal. */
	private final ToolButton networkAction =
		new ToolButton(
			"text.functionbar.set_network_settings",
			"icon_dns_server_setup2.png");
	
	/** Internal. */
	private final ToolButton wlanAction =
		new ToolButton(
			"text.functionbar.set_wifi_settings",
			"icon_wifi_setup.png");
	
	/** Internal. */
	private final ToolButton timeAction =
		new ToolButton(
			"text.functionbar.set_time_settings",
			"icon_ntc_server_setup2.png");

	/** Internal. */
	private final ToolButton usersAction =
		new ToolButton(
			"text.functionbar.manage_users",
			"icon_user_management.png");

	/** Internal. */
	private final ToolButton smsModemAction =
		new ToolButton(
			"text.functionbar.set_sms_modem",
			"icon_sms_modem_setup.png");

	/** Internal. */
	private final ToolButton[] actions =
		new ToolButton[] { usersAction, networkAction, wlanAction, dnsAction, timeAction, accessControlAction, smtpAction, pop3Action, smsModemAction, rebootAction };

	/**
	 * Public constructor.
	 * 
	 * @param parent reference to parent-frame.
	 */
	public SystemInfoPanel(MainFrame parent) {
		// Set parent before buildLayout, because every dialog and listener built there is handed
		// this frame.
		this.parent = parent;
		// title is inherited from NavigationPanel and is set here from a resource key.
		title =
			ResourceManager.getInstance().getText(
				"text.navigation.system_information");
		try {
			// Any exception from buildLayout is printed and swallowed, so the panel can still be
			// constructed with only part of its layout, dialogs or listeners in place.
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the available resources.
	 * 
	 * @return action- and status-buttons.
	 */
	@Override
	public ToolButton[] getDatalineResources() {
		// Returns the panel's own array, not a copy, in the fixed order users, network, wlan, dns,
		// time, access control, smtp, pop3, sms modem, reboot.
		return actions;
	}

	/**
	 * Enables or disables the actions depending on whether the application
	 * runs without viewer, and hides the SMS modem panel.
	 * 
	 * @param isMobileView true when the application runs without viewer.
	 */
	private void applyViewerMode(boolean isMobileView) {
		// Reboot, access control, DNS, network and time are enabled in every mode; only SMTP and
		// POP3 depend on the viewer flag.
		rebootAction.setEnabled(true);
		smtpAction.setEnabled(!isMobileView);
		pop3Action.setEnabled(!isMobileView);
		accessControlAction.setEnabled(true);
		dnsAction.setEnabled(true);
		networkAction.setEnabled(true);
		// WLAN availability comes from the server, so this makes an extra configuration-service
		// call.
		updateWlanEnabled();
		timeAction.setEnabled(true);
		// The SMS panel and button are always switched off here; refresh turns them back on
		// afterwards, and only if a modem is detected and a viewer is present.
		smsPanel.setVisible(false);
		smsModemAction.setEnabled(false);
		// accessControlPanel is created in buildLayout, so this relies on the constructor having
		// finished it.
		accessControlPanel.setRestricted(isMobileView);
	}
	
	/**
	 * Updates wlanAction enabled, based on presence of WLAN-interface.
	 */
	private void updateWlanEnabled() {
		// Starts false, so WLAN stays disabled when there is no connection or when the query
		// fails.
		boolean haveWlan = false;
		if (ConnectionManager.getInstance().isConnected()) {
			try {
				// Enabled only when the reported WLAN interface is not empty by
				// WifiSettingsDialog's test.
				haveWlan = !WifiSettingsDialog.isEmptyInterface(ConnectionManager.getInstance().getConfigurationService().getWLanInterface());
			} catch (InvokeException ignore) {
			} catch (UndeclaredThrowableException ignore) {
			}
		}
		// Both failure types are ignored on purpose, and the button is then left disabled.
		wlanAction.setEnabled(haveWlan);
	}

	/**
	 * Updates clock.
	 */
	final void updateClock() {
		// Without a connection, currentTime and clockOffset keep their last values.
		if (ConnectionManager.getInstance().isConnected()) {
			try {
				WSDate newDate =
					ConnectionManager.getInstance().getTimeManagerService().getCurrentLocalTime();
				// A null date changes nothing, so the tick listener keeps running from the
				// previous offset.
				if (newDate != null) {
					// Takes the same lock as the tick listener, so a tick never sees a new
					// currentTime paired with the old offset.
					synchronized (clockLock) {
						currentTime = newDate;
						// The server's local time fields are read as if they were in this JVM's
						// default time zone; the tick listener formats the result again with a
						// default-zone Calendar, so the controller's wall-clock time is what gets
						// shown.
						Calendar cal = Calendar.getInstance();
						// WSDate months start at 1 and Calendar months at 0, hence the minus one;
						// for example, March, sent as 3, becomes 2.
						cal.set(
							newDate.getYear(),
							newDate.getMonthWithJanuaryAsOne() - 1,
							newDate.getDay(),
							newDate.getHours(),
							newDate.getMinutes(),
							newDate.getSeconds());
						// The offset is the server time minus the local time in milliseconds. If
						// the server reads 12:00:05 and the local clock 12:00:00, the offset is
						// 5000, and every tick shows the local time plus 5 s.
						clockOffset =
							cal.getTimeInMillis() - System.currentTimeMillis();
					}
				}
			} catch (InvokeException ignore) {
			} catch (UndeclaredThrowableException ignore) {
			}
		}
	}

	/** Make sure we are updated when becoming the default panel. */
	@Override
	public void refresh() {
		// Only InvokeException is caught at the end; runtime failures from the service calls
		// propagate to the caller.
		try {
			if (ConnectionManager.getInstance().isConnected()) {
				WSSystemInfo info =
					ConnectionManager.getInstance().getConfigurationService().getSystemInfo();
				// Must come before the SMS section below, because it hides the SMS panel that the
				// section may show again.
				applyViewerMode(info.applicationIsWithoutViewer);

				updateClock();

				// The uptime in milliseconds is used as an instant in the static UTC calendar, and
				// formatUptime reads its day-of-year minus one as days. For example, 90,061,000 ms
				// gives 2 January 01:01:01 UTC, shown as 1 day, 1 hour, 1 minute, 1 second. The
				// clock timer then adds a second on each tick.
				uptimeCalendar.setTime(new Date(info.uptime));
				this.serialNumberLabel.setText(info.serialNumber);
				// dateFormat shows day.month.year, such as 05.03.2020.
				this.productionDateLabel.setText(dateFormat.format(info.productionDate));
				this.versionLabel.setText(info.version);
				this.hwRevisionLabel.setText(info.hwRevision);
				this.swDateLabel.setText(dateFormat.format(info.swDate));
				this.datalineVersionLabel.setText(info.datalineVersion);
				this.rfVersionLabel.setText(info.rfModuleSoftwareVersion);
				this.rfSerialLabel.setText(info.rfModuleSerialNumber);

				ControllerStateMonitor csMonitor =
					ConnectionManager.getInstance().getStateMonitor();
				ControllerService cService =
					ConnectionManager.getInstance().getControllerService();
				// When the card is not ready, no size query is made and the label shows a dash.
				if (cService.isSDCardReady()) {
					WSSdCardData data = cService.getSdCardInfo();
					// Both sizes are divided by 1,000,000, so 2,000,000,000 bytes shows as 2000
					// MB, and the label reads free before total.
					int total = Math.round(data.getSize() / BYTES_PER_MB);
					int free = Math.round(data.getFree() / BYTES_PER_MB);
					this.sdCardLabel.setText(free + " / " + total + " MB");
				} else {
					this.sdCardLabel.setText("-");
				}					

				// Removing the listener before adding it means repeated refresh calls re-register
				// stateMonitor instead of stacking more registrations on top.
				csMonitor.removeListener(stateMonitor);
				csMonitor.addListener(stateMonitor);
				try {
					// The controller service is fetched again here, inside its own try block, so
					// that any failure while reading the state shows the FAILED text rather than
					// aborting refresh.
					cService = ConnectionManager.getInstance().getControllerService();
					this.controllerStateLabel.setText(ResourceManager.getInstance().getText(cService.getState().getState()));
				} catch (Exception ignore) {
					this.controllerStateLabel.setText(ResourceManager.getInstance().getText(ControllerState.FAILED.getText()));
				}

				// Modem info is read even in viewer-less mode, but the panel is shown only when a
				// modem is detected and a viewer is present.
				WSSMSModemInfo smsIfo = ConnectionManager.getInstance().getSmsModemService().getSMSModemInfo();
				if (smsIfo.getDetected() && !info.applicationIsWithoutViewer) {
					/**
					 * Modem detected, present to user.
					 */
					smsModemDetected = true;
					// The serial number and production date share one label, with a space between
					// them.
					this.smsSerialLabel.setText(
						smsIfo.getSerialNumber()
							+ " "
							+ smsIfo.getProductionDate());
					this.smsFirmwareLabel.setText(smsIfo.getFirmwareVersion());
					this.smsHardwareLabel.setText(smsIfo.getHardwareRevision());
					this.smsGsmChipLabel.setText(smsIfo.getGSMChipVersion());
					this.smsImeiLabel.setText(smsIfo.getIMEINumber());
					smsModemAction.setEnabled(true);
					smsPanel.setVisible(true);
				}
			}
		} catch (InvokeException ex) {
			// A failed web-service call leaves whatever labels were already set in place and only
			// prints the trace.
			ex.printStackTrace();
		}
	}

	/**
	 * Builds entire layout.
	 */
	private void buildLayout() {

		// The system form sits above the SMS form, stacked vertically.
		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		this.setLayout(layout);

		FormPanel system = new FormPanel();
		system.setBackground(AppTheme.PANEL_GREY);
		system.setTitledBorder("text.systeminfo.system_info");
		// Each row label is a resource key; the trailing 2 is passed the same way to every row of
		// both forms.
		system.addLabeledRow("text.systeminfo.uptime", this.uptimeLabel, 2);
		system.addLabeledRow("text.systeminfo.real_time_clock", this.clockLabel, 2);
		system.addLabeledRow("gtext.serial_number", this.serialNumberLabel, 2);
		system.addLabeledRow("text.systeminfo.prod_date", this.productionDateLabel, 2);
		system.addLabeledRow("text.systeminfo.sw_version", this.versionLabel, 2);
		system.addLabeledRow("text.systeminfo.hw_revision", this.hwRevisionLabel, 2);
		system.addLabeledRow("text.systeminfo.dataline_version", datalineVersionLabel, 2);
		system.addLabeledRow("text.systeminfo.rf_version", rfVersionLabel, 2);
		system.addLabeledRow("text.systeminfo.rf_serial_number", rfSerialLabel, 2);
		system.addLabeledRow("text.systeminfo.sw_date", this.swDateLabel, 2);
		system.addLabeledRow("text.systeminfo.controller_state", this.controllerStateLabel, 2);
		system.addLabeledRow("text.systeminfo.sdCardInfo", sdCardLabel, 2);
		this.add(system);

		smsPanel.setBackground(AppTheme.PANEL_GREY);
		smsPanel.setTitledBorder("text.systeminfo.sms_modem_info");
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.serial_number", this.smsSerialLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.firmware_version", this.smsFirmwareLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.hardware_version", this.smsHardwareLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.gsm_chip_version", this.smsGsmChipLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.imei_number", this.smsImeiLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.operator", this.smsOperatorLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.phone_number", this.smsPhoneLabel , 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.antenna_coverage", this.smsAntennaLabel, 2);
		smsPanel.addLabeledRow("text.systeminfo.sms_modem.status", this.smsStatusLabel, 2);
		// The panel starts hidden and only refresh shows it.
		smsPanel.setVisible(false);
		this.add(smsPanel);

		// Each dialog is created once, here, and reused by its open listener each time its button
		// is pressed.
		this.smtpPanel = new SmtpSettingsDialog(parent);
		this.accessControlPanel = new AccessControlDialog(parent);
		this.emailSettingsPanel = new EmailSettingsDialog(parent);
		this.dnsPanel = new DnsSetupDialog(parent);
		this.timeSetupDialog = new TimeSetupDialog(parent);
		this.networkPanel = new NetworkSettingsDialog(parent);
		this.wlanPanel = new WifiSettingsDialog(parent);
		this.smsModemDialog = new SmsModemSetupDialog(parent);
		
		// The users panel is held only by its listener, which shows it through parent.showPanel.
		UserManagerPanel usersPanel = new UserManagerPanel(parent);
		this.usersAction.addActionListener(new ManageUsersListener(this, usersPanel));
		rebootAction.addActionListener(new RebootListener(this));
		smtpAction.addActionListener(new SmtpOpenListener(this));
		accessControlAction.addActionListener(new AccessControlOpenListener(this));
		pop3Action.addActionListener(new EmailSettingsOpenListener(this));
		dnsAction.addActionListener(new DnsOpenListener(this));
		networkAction.addActionListener(new NetworkOpenListener(this));
		wlanAction.addActionListener(new WlanOpenListener(this));
		timeAction.addActionListener(new DnsCheckListener(this));
		smsModemAction.addActionListener(new SmsModemOpenListener(this));
		// The tick listener reads clockLock, clockOffset, currentTime and the label fields of this
		// panel, which is why those members are package-private.
		ClockTickListener listener = new ClockTickListener(this);
		// A Swing Timer fires on the event dispatch thread, so the label updates happen there.
		new Timer(1000, listener).start();
		SmsStatusListener smsListener = new SmsStatusListener(this);
		// SMS modem status is updated every 10 seconds.
		new Timer(10000, smsListener).start();
		// The state listener is only created here; refresh registers it with the controller state
		// monitor.
		ValueTextListener monitorThread = new ValueTextListener(this);
		// Wrapped in a ThreadSafeListener before being passed to the monitor, which refresh does
		// with removeListener and addListener.
		stateMonitor = new ThreadSafeListener(monitorThread);
	}

	/**
	 * Formats an uptime
	 * 
	 * @param uptimeCalendar calendar holding the uptime.
	 * @return writable string.
	 */
	String formatUptime(Calendar uptimeCalendar) {
		// subtract 1 from days since they start from 1.
		return
			(uptimeCalendar.get(Calendar.DAY_OF_YEAR) - 1)
				+ " "
				+ uptimeDays
				+ " "
				+ uptimeCalendar.get(Calendar.HOUR_OF_DAY)
				+ " "
				+ uptimeHours
				+ " "
				+ uptimeCalendar.get(Calendar.MINUTE)
				+ " "
				+ uptimeMins
				+ " "
				+ uptimeCalendar.get(Calendar.SECOND)
				+ " "
				+ uptimeSecs;
	}

}
