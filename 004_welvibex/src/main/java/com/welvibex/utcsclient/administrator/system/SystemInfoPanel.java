/*
 * Shows a controller's system information (uptime, a running real-time clock, serial number,
 * dates, versions and controller state) and wires the toolbar buttons that open the administration
 * views or ask for a reboot. The constructor builds the form, the button handlers, a one-second
 * Swing timer and a controller-state watcher. After that, refresh loads values through the
 * ConnectionManager services whenever a connection exists. syncClock stores the difference between
 * controller time and local time, and each timer tick adds that offset to the local clock and
 * moves the uptime calendar on by one second, so the labels keep changing between refreshes.
 * clockLock guards the time fields that syncClock and the timer share.
 */
package com.welvibex.utcsclient.administrator.system;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcs.webservice.WSSystemInfo;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.accesscontrol.AccessControlPanel;
import com.welvibex.utcsclient.administrator.dns.DnsPanel;
import com.welvibex.utcsclient.administrator.emailcontrol.EmailControlSettingsDialog;
import com.welvibex.utcsclient.administrator.form.AdministratorFrame;
import com.welvibex.utcsclient.administrator.form.ToolbarButton;
import com.welvibex.utcsclient.administrator.network.NetworkPanel;
import com.welvibex.utcsclient.administrator.notification.NotificationSettingsDialog;
import com.welvibex.utcsclient.administrator.time.TimeSettingsPanel;
import com.welvibex.utcsclient.administrator.user.UserManagerPanel;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ControllerStatePoller;
import com.welvibex.utcsclient.dataview.DataViewPanel;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.EdtForwardingListener;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.ControllerState;
import com.welvibex.utcsif.domain.ControllerStateListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Displays system information and the system administration buttons.
 */
public final class SystemInfoPanel extends DataViewPanel {
    private final AdministratorFrame adminForm;
    /**
     * Last time read from the controller. It stays null until a sync succeeds, and while it is
     * null the timer tick leaves both the clock and uptime labels unchanged.
     */
    private volatile WSDate currentTime = null;
    /**
     * Controller local time minus this machine's time, in milliseconds. Adding it to
     * System.currentTimeMillis() gives the controller's current time.
     */
    private volatile long clockOffset;
    /**
     * syncClock holds this lock while it writes currentTime and clockOffset, and the timer tick
     * holds it while it reads them and steps the uptime calendar.
     */
    private final Object clockLock = new Object();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    private final String uptimeDaysText = Messages.getInstance().getText("text.uptime.days");
    private final String uptimeHoursText = Messages.getInstance().getText("text.uptime.hours");
    private final String uptimeMinsText = Messages.getInstance().getText("text.uptime.mins");
    private final String uptimeSecsText = Messages.getInstance().getText("text.uptime.secs");
    private final JLabel uptimeLabel = ComponentFactory.createLabel();
    private final JLabel realTimeLabel = ComponentFactory.createLabel();
    private final JLabel serialNumberLabel = ComponentFactory.createLabel();
    private final JLabel productionDateLabel = ComponentFactory.createLabel();
    private final JLabel swVersionLabel = ComponentFactory.createLabel();
    private final JLabel hwRevisionLabel = ComponentFactory.createLabel();
    private final JLabel swDateLabel = ComponentFactory.createLabel();
    private final JLabel controllerStateLabel = ComponentFactory.createLabel();
    private EdtForwardingListener stateWatcher;
    /**
     * Being static, this calendar is shared by every instance of this panel. It holds the uptime
     * as a moment after the epoch in UTC; refresh sets it and each timer tick moves it on by one
     * second.
     */
    private static final Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    private NotificationSettingsDialog notificationPanel;
    private AccessControlPanel accessControlPanel;
    private EmailControlSettingsDialog emailControlPanel;
    private DnsPanel dnsPanel;
    private NetworkPanel networkPanel;
    private TimeSettingsPanel timePanel;
    private final ToolbarButton rebootButton = //
            new ToolbarButton("text.popup_menu.reboot", "icon_reboot.png");
    private final ToolbarButton smtpButton = //
            new ToolbarButton("text.functionbar.set_smtp_server", "icon_notification_setup.png");
    private final ToolbarButton pop3Button = //
            new ToolbarButton("text.functionbar.set_pop3_settings", "icon_emailcontrol_server_setup.png");
    private final ToolbarButton accessControlButton = //
            new ToolbarButton("text.functionbar.set_accesscontrol", "icon_accesscontrol_setup.png");
    private final ToolbarButton dnsButton = //
            new ToolbarButton("text.functionbar.set_dns_settings", "icon_dns_server_setup2.png");
    private final ToolbarButton networkButton = //
            new ToolbarButton("text.functionbar.set_network_settings", "icon_dns_server_setup2.png");
    private final ToolbarButton timeButton = //
            new ToolbarButton("text.functionbar.set_time_settings", "icon_ntc_server_setup2.png");
    private final ToolbarButton usersButton = //
            new ToolbarButton("text.functionbar.manage_users", "icon_user_management.png");
    /**
     * The order of this array is the order getButtons returns.
     */
    private final ToolbarButton[] buttons = //
            {usersButton, networkButton, dnsButton, timeButton, accessControlButton, smtpButton, pop3Button, rebootButton};

    /**
     * Exceptions from building the layout are only printed, so the panel can be left with some
     * rows, buttons, sub-panels or the state watcher not created.
     */
    public SystemInfoPanel(AdministratorFrame adminForm) {
        this.adminForm = adminForm;
        this.title = Messages.getInstance().getText("text.navigation.system_information");
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** {@inheritDoc} */
    public ToolbarButton[] getButtons() {
        return buttons;
    }

    /**
     * Passing true disables only the SMTP and POP3 buttons. Reboot, access control, DNS, network
     * and time are always enabled, and the users button is not touched. buildLayout must already
     * have created accessControlPanel, because it is passed the same flag.
     */
    private void setButtonsEnabled(boolean webViewerNotAvailable) {
        rebootButton.setEnabled(true);
        smtpButton.setEnabled(!webViewerNotAvailable);
        pop3Button.setEnabled(!webViewerNotAvailable);
        accessControlButton.setEnabled(true);
        dnsButton.setEnabled(true);
        networkButton.setEnabled(true);
        timeButton.setEnabled(true);
        accessControlPanel.setApplicationWithoutViewer(webViewerNotAvailable);
    }

    /**
     * Does nothing when there is no connection, when the time service returns null, or when the
     * call fails with either caught exception; in those cases the clock keeps its last offset and
     * time.
     */
    private void syncClock() {
        if (ConnectionManager.getInstance().isConnected()) {
            try {
                WSDate newTime = ConnectionManager.getInstance().getTimeService().getCurrentLocalTime();
                if (newTime != null) {
                    synchronized (clockLock) {
                        currentTime = newTime;
                        Calendar cal = Calendar.getInstance();
                        // WSDate counts months from one while Calendar counts from zero, hence the
                        // minus one: March arrives as 3 and is set as 2. The fields are read in
                        // the default time zone, which matches System.currentTimeMillis on the
                        // next line.
                        cal.set(newTime.getYear(), newTime.getMonthWithJanuaryAsOne() - 1, newTime.getDay(),
                                newTime.getHours(), newTime.getMinutes(), newTime.getSeconds());
                        // Example: if the controller reads 12:00:05 while this machine reads
                        // 12:00:00, the offset is 5000, and every later tick shows local time plus
                        // five seconds.
                        clockOffset = cal.getTimeInMillis() - System.currentTimeMillis();
                    }
                }
            } catch (InvokeException e) {
                // The clock keeps its previous state
            } catch (UndeclaredThrowableException e) {
                // The clock keeps its previous state
            }
        }
    }

    /** {@inheritDoc} */
    public void refresh() {
        // Only InvokeException is caught and printed here. Labels not yet set when it is thrown
        // keep their previous text.
        try {
            if (ConnectionManager.getInstance().isConnected()) {
                // System info
                WSSystemInfo systemInfo = ConnectionManager.getInstance().getConfigurationService().getSystemInfo();
                setButtonsEnabled(systemInfo.applicationIsWithoutViewer);
                syncClock();
                // The uptime in milliseconds is read as a moment after the epoch in UTC, so the
                // calendar fields become elapsed days, hours, minutes and seconds. For example,
                // 90061000 ms gives 2 January 01:01:01, which is shown as 1 day, 1 hour, 1 minute
                // and 1 second.
                utcCalendar.setTime(new Date(systemInfo.uptime));
                serialNumberLabel.setText(systemInfo.serialNumber);
                productionDateLabel.setText(dateFormat.format(systemInfo.productionDate));
                swVersionLabel.setText(systemInfo.version);
                hwRevisionLabel.setText(systemInfo.hwRevision);
                swDateLabel.setText(dateFormat.format(systemInfo.swDate));
                // Watch for controller state changes
                ControllerStatePoller statePoller = ConnectionManager.getInstance().getStatePoller();
                // Removing before adding lets each refresh register the same watcher again without
                // first checking whether it is already registered.
                statePoller.removeListener(stateWatcher);
                statePoller.addListener(stateWatcher);
                try {
                    ControllerService service = ConnectionManager.getInstance().getControllerService();
                    // Any exception while asking for the controller state, not only
                    // InvokeException, makes the label show the FAILED state instead.
                    controllerStateLabel.setText(service.getState().getState());
                } catch (Exception ex) {
                    controllerStateLabel.setText(ControllerState.FAILED.getState());
                }
            }
        } catch (InvokeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each sub-panel is created once here and reused, so every press of its button shows the same
     * instance.
     */
    private void buildLayout() throws Exception {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        FormPanel form = new FormPanel();
        form.setBackground(Theme.panelColor);
        form.setBorderTitle("text.systeminfo.system_info");
        form.addLabeledRow("text.systeminfo.uptime", uptimeLabel, 2);
        form.addLabeledRow("text.systeminfo.real_time_clock", realTimeLabel, 2);
        form.addLabeledRow("gtext.serial_number", serialNumberLabel, 2);
        form.addLabeledRow("text.systeminfo.prod_date", productionDateLabel, 2);
        form.addLabeledRow("text.systeminfo.sw_version", swVersionLabel, 2);
        form.addLabeledRow("text.systeminfo.hw_revision", hwRevisionLabel, 2);
        form.addLabeledRow("text.systeminfo.sw_date", swDateLabel, 2);
        form.addLabeledRow("text.systeminfo.controller_state", controllerStateLabel, 2);
        add(form);

        // Sets up the "system" buttons
        notificationPanel = new NotificationSettingsDialog(adminForm);
        accessControlPanel = new AccessControlPanel(adminForm);
        emailControlPanel = new EmailControlSettingsDialog(adminForm);
        dnsPanel = new DnsPanel(adminForm);
        timePanel = new TimeSettingsPanel(adminForm);
        networkPanel = new NetworkPanel(adminForm);
        // This is a local final so the anonymous listener below can capture it; unlike the other
        // views it is not kept in a field.
        final UserManagerPanel userManagerPanel = new UserManagerPanel(adminForm);
        usersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminForm.showView(userManagerPanel);
            }
        });
        rebootButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    int button = Dialogs.showConfirmDialog(adminForm, //
                            "text.reboot_dialog.title", //
                            "text.reboot_dialog.message");
                    // Only index 0 from the confirm dialog asks for the reboot, passing a delay
                    // argument of 1000. Any other return value does nothing.
                    if (button == 0) {
                        ConnectionManager.getInstance().getConfigurationService().delayedReboot(1000);
                    }
                } catch (InvokeException ex) {
                    ex.printStackTrace();
                }
            }
        });
        smtpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminForm.showView(notificationPanel);
            }
        });
        accessControlButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminForm.showView(accessControlPanel);
            }
        });
        pop3Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminForm.showView(emailControlPanel);
            }
        });
        dnsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminForm.showView(dnsPanel);
            }
        });
        networkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adminForm.showView(networkPanel);
            }
        });
        timeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Check whether any DNS server is configured
                boolean dnsAvailable = false;
                try {
                    ConfigurationService configService = ConnectionManager.getInstance().getConfigurationService();
                    if (configService != null) {
                        WSInetAddress[] dnsServers = configService.getDNSServers();
                        if (dnsServers != null) {
                            for (int i = 0; i < dnsServers.length; i++) {
                                dnsAvailable |= (dnsServers[i] != null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Treated as no DNS server available
                }
                timePanel.setDnsAvailable(dnsAvailable);
                adminForm.showView(timePanel);
                // The panel's own answer decides whether to resync, so the clock offset is fetched
                // again only when the time panel reports DNS as available.
                if (timePanel.isDnsAvailable()) {
                    syncClock();
                }
            }
        });

        // Runs once per timer tick on the Swing event thread. The format and calendar are built
        // anew each time with the current Messages locale, so a locale change shows on the next
        // tick.
        ActionListener clockListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchronized (clockLock) {
                    if (currentTime != null) {
                        Locale locale = Messages.getInstance().getLocale();
                        Calendar cal = Calendar.getInstance(locale);
                        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
                        // Update real time clock
                        cal.setTimeInMillis(System.currentTimeMillis() + clockOffset);
                        format.setCalendar(cal);
                        realTimeLabel.setText(format.format(cal.getTime()));
                        // Update uptime counter
                        utcCalendar.add(Calendar.SECOND, 1);
                        uptimeLabel.setText(formatUptime(utcCalendar));
                    }
                }
            }
        };

        // Fires every 1000 ms. Nothing in this class stops it, so ticks go on for as long as the
        // timer runs.
        final javax.swing.Timer clockTimer = new Timer(1000, clockListener);
        clockTimer.start();

        ControllerStateListener listener = new ControllerStateListener() {
            public void onControllerStateChanged(ControllerState newState) {
                controllerStateLabel.setText(newState.getState());
            }
        };
        // refresh registers this wrapper, not the raw listener, with the state poller. The field
        // is null until this line runs.
        stateWatcher = new EdtForwardingListener(listener);
    }

    private String formatUptime(Calendar cal) {
        // DAY_OF_YEAR is 1 on the first day, so one is subtracted to count whole elapsed days, and
        // HOUR_OF_DAY gives 0 to 23. Each number is followed by its localized word, for example "1
        // days 1 hours 1 mins 1 secs" with the texts loaded above.
        return new StringBuffer().append(cal.get(Calendar.DAY_OF_YEAR) - 1)
                .append(" ").append(uptimeDaysText).append(" ").append(cal.get(Calendar.HOUR_OF_DAY))
                .append(" ").append(uptimeHoursText).append(" ").append(cal.get(Calendar.MINUTE))
                .append(" ").append(uptimeMinsText).append(" ").append(cal.get(Calendar.SECOND))
                .append(" ").append(uptimeSecsText).toString();
    }
}
