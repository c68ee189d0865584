/*
 * Shows a controller's system information in a Swing panel, loaded through the ConnectionManager
 * web services, and hosts the toolbar actions that open the related settings dialogs and views.
 * The constructor runs buildUi, which creates the labels' forms, the dialogs, the button
 * listeners, two repeating timers and the controller state listener; refresh must come after it,
 * since it uses the dialogs and that listener. Each refresh pulls the system info, resets and
 * re-enables the buttons, recomputes the offset between the controller clock and the local clock,
 * and registers the state listener with the heartbeat. It also shows the SMS modem section when a
 * modem is reported. A one-second timer then ticks the clock and uptime labels from that shared
 * offset, and a ten-second timer polls modem status while a modem is flagged as detected.
 */
package com.welvibex.utcsclient.administrator.system;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcs.webservice.WSSMSModemInfo;
import com.welvibex.utcs.webservice.WSSMSModemStatus;
import com.welvibex.utcs.webservice.WSSystemInfo;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.accesscontrol.AccessControlDialog;
import com.welvibex.utcsclient.administrator.emailcontrol.EmailControlSettingsDialog;
import com.welvibex.utcsclient.administrator.dns.DnsSetupDialog;
import com.welvibex.utcsclient.administrator.form.MainFrame;
import com.welvibex.utcsclient.administrator.form.ToolbarAction;
import com.welvibex.utcsclient.administrator.network.NetworkSettingsDialog;
import com.welvibex.utcsclient.administrator.notification.SmtpSettingsDialog;
import com.welvibex.utcsclient.administrator.smsmodem.SmsModemSettingsDialog;
import com.welvibex.utcsclient.administrator.time.TimeSettingsDialog;
import com.welvibex.utcsclient.administrator.user.UserManagementPanel;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.Heartbeat;
import com.welvibex.utcsclient.dataview.DataViewBase;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.StateListenerAdapter;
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
 * Data view whose state is the labels, the time offset and the modem flag, written by refresh and
 * read by the timers, with every toolbar action wired once in buildUi.
 */
public final class SystemInfoPanel extends DataViewBase {
    private final MainFrame parentForm;
    
    /**
     * Shared by refresh for the production and software dates; the uptime timer declares its own
     * local formatter with the same name instead.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy"); 
    /**
     * Localized unit words that formatUptime places after each number.
     */
    private final String daysText = Messages.getInstance().getString("text.uptime.days");
    private final String hoursText = Messages.getInstance().getString("text.uptime.hours");
    private final String minsText= Messages.getInstance().getString("text.uptime.mins");
    private final String secsText= Messages.getInstance().getString("text.uptime.secs");
    
    /**
     * Filled by refresh, except the uptime and clock labels, which only the one-second timer
     * writes.
     */
    private final JLabel uptimeLabel               = ComponentFactory.createValueLabel();
    private final JLabel rtcLabel                  = ComponentFactory.createValueLabel();
    private final JLabel serialNumberLabel         = ComponentFactory.createValueLabel();
    private final JLabel productionDateLabel       = ComponentFactory.createValueLabel();
    private final JLabel swVersionLabel            = ComponentFactory.createValueLabel();
    private final JLabel hwRevisionLabel           = ComponentFactory.createValueLabel();
    private final JLabel datalineVersionLabel      = ComponentFactory.createValueLabel();
    private final JLabel rfVersionLabel            = ComponentFactory.createValueLabel();
    private final JLabel rfSerialNumberLabel       = ComponentFactory.createValueLabel();
    private final JLabel swDateLabel               = ComponentFactory.createValueLabel();
    private final JLabel controllerStateLabel      = ComponentFactory.createValueLabel();
    
    /**
     * The first five modem labels are set by refresh; operator, phone number, coverage and status
     * are set only by the ten-second status timer.
     */
    private final JLabel smsSerialNumberLabel      = ComponentFactory.createValueLabel();
    private final JLabel smsFirmwareLabel          = ComponentFactory.createValueLabel();
    private final JLabel smsHardwareLabel          = ComponentFactory.createValueLabel();
    private final JLabel smsGsmChipLabel           = ComponentFactory.createValueLabel();
    private final JLabel antennaCoverageLabel      = ComponentFactory.createValueLabel();
    private final JLabel smsStatusLabel            = ComponentFactory.createValueLabel();
    private final JLabel operatorLabel             = ComponentFactory.createValueLabel();
    private final JLabel phoneNumberLabel          = ComponentFactory.createValueLabel();
    private final JLabel imeiLabel                 = ComponentFactory.createValueLabel();
    
    /**
     * Created at the end of buildUi and re-registered with the heartbeat on each refresh.
     */
    private       StateListenerAdapter stateListener;
    
    /**
     * Stays null until the first successful syncClock; until then the one-second timer leaves the
     * clock and uptime labels untouched.
     */
    private volatile WSDate remoteTime = null;
    /**
     * Controller local time minus this machine's clock, e.g. controller fields 12:00:05 read while
     * the local clock shows 12:00:00 give 5000.
     */
    private volatile long  timeOffsetMillis;
    /**
     * Set true by refresh when a modem is present, cleared by the status timer when a poll fails;
     * the reboot action reads it to decide whether to reset the modem first.
     */
    private volatile boolean smsModemDetected = false;
    
    /**
     * timeLock keeps remoteTime and the offset changing together and serializes the uptime tick;
     * statusLock serializes the modem status poll.
     */
    private final Object timeLock   = new Object();
    private final Object statusLock = new Object();
    /**
     * Holds the uptime as a date counted from the epoch in UTC, so its calendar fields read as
     * elapsed time with no zone shift; being static, it is shared by all instances.
     */
    private static final Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    private SmtpSettingsDialog notificationSetup;
    private AccessControlDialog accessControlSetup;
    private EmailControlSettingsDialog emailControlSetup;
    private DnsSetupDialog dnsSetup;
    private NetworkSettingsDialog networkSetup;
    private TimeSettingsDialog timeSetup;
    private SmsModemSettingsDialog smsModemSetup;
    
    /**
     * Hidden at build time and on every refresh; refresh shows it again only when a modem is
     * detected.
     */
    final FormPanel smsModemPanel = new FormPanel();
    
    private final ToolbarAction rebootButton        = new ToolbarAction("text.popup_menu.reboot",                            "icon_reboot.png");
    private final ToolbarAction smtpButton          = new ToolbarAction("text.functionbar.set_smtp_server",                  "icon_notification_setup.png");
    private final ToolbarAction pop3Button          = new ToolbarAction("text.functionbar.set_pop3_settings",                "icon_emailcontrol_server_setup.png");
    private final ToolbarAction accessControlButton = new ToolbarAction("text.functionbar.set_accesscontrol",               "icon_accesscontrol_setup.png");
    private final ToolbarAction dnsButton           = new ToolbarAction("text.functionbar.set_dns_settings",                 "icon_dns_server_setup2.png");
    private final ToolbarAction networkButton       = new ToolbarAction("text.functionbar.set_network_settings",             "icon_dns_server_setup2.png");
    private final ToolbarAction timeButton          = new ToolbarAction("text.functionbar.set_time_settings",                "icon_ntc_server_setup2.png");
    private final ToolbarAction usersButton         = new ToolbarAction("text.functionbar.manage_users",                     "icon_user_management.png");
    private final ToolbarAction smsModemButton      = new ToolbarAction("text.functionbar.set_sms_modem",                    "icon_sms_modem_setup.png");
    /**
     * The order here is the order in which getFunctionButtons hands the actions to the caller.
     */
    private final ToolbarAction[] functionButtons   = new ToolbarAction[] {usersButton, networkButton, dnsButton, timeButton, accessControlButton, smtpButton, pop3Button, smsModemButton, rebootButton};

    /**
     * The title field comes from DataViewBase; a failure in buildUi is only printed, so the panel
     * is still constructed.
     */
    public SystemInfoPanel(final MainFrame parentForm) {
        this.parentForm = parentForm;
        title = Messages.getInstance().getString("text.navigation.system_information");
        
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ToolbarAction[] getFunctionButtons() {
        return functionButtons;
    }
    
    /**
     * Runs at the start of each refresh and always hides the modem panel and disables its button,
     * so a modem that disappeared is not left showing; refresh turns them back on when one is
     * detected. SMTP and POP3 are disabled when the application runs without a viewer, and the
     * access control dialog's advanced mode is enabled in exactly that case.
     */
    private void updateButtonStates(boolean applicationIsWithoutViewer) {
        rebootButton.setEnabled(true);
        smtpButton.setEnabled(!applicationIsWithoutViewer);
        pop3Button.setEnabled(!applicationIsWithoutViewer);
        accessControlButton.setEnabled(true);
        dnsButton.setEnabled(true);
        networkButton.setEnabled(true);
        timeButton.setEnabled(true);
        smsModemPanel.setVisible(false);
        smsModemButton.setEnabled(false);
        
        accessControlSetup.setAdvancedEnabled(applicationIsWithoutViewer);
    }
    
    /**
     * Does nothing while disconnected, and a failed call leaves the previous remoteTime and offset
     * in place.
     */
    private void syncClock() {
        if (ConnectionManager.getInstance().isConnected()) {
            try {
                WSDate localTime = ConnectionManager.getInstance().getTimeManagerService().getCurrentLocalTime();
                if (localTime != null) {
                    synchronized (timeLock) {
                        remoteTime = localTime;
                        
                        // The controller's local date fields are interpreted in this machine's
                        // default time zone, so the offset captures the clock difference as shown
                        // on both sides.
                        Calendar calendar = Calendar.getInstance();
                        // The month is reduced by one because Calendar months start at zero while
                        // getMonthWithJanuaryAsOne starts at one.
                        calendar.set(localTime.getYear(), localTime.getMonthWithJanuaryAsOne() - 1, localTime.getDay(), localTime.getHours(), localTime.getMinutes(), localTime.getSeconds());
                        
                        timeOffsetMillis = calendar.getTimeInMillis() - System.currentTimeMillis();
                    }
                }
            } catch (InvokeException e) {
                // ignored
            } catch (UndeclaredThrowableException e) {
                // ignored
            }
        }
    }
    
    /**
     * Does nothing while disconnected; only InvokeException is caught, so other failures from the
     * services reach the caller.
     */
    public void refresh() {
        try {
            if (ConnectionManager.getInstance().isConnected()) {
                WSSystemInfo info = ConnectionManager.getInstance().getConfigurationService().getSystemInfo();
                
                // Done before any modem checks, since it resets the modem panel and button that
                // the code below may re-enable.
                updateButtonStates(info.applicationIsWithoutViewer);
                
                syncClock();
                
                // Resets the uptime to the controller's value; the one-second timer then adds a
                // second per tick until the next refresh.
                utcCalendar.setTime(new Date(info.uptime));
                serialNumberLabel.setText(info.serialNumber);
                productionDateLabel.setText(dateFormat.format(info.productionDate));
                swVersionLabel.setText(info.version);
                hwRevisionLabel.setText(info.hwRevision);
                swDateLabel.setText(dateFormat.format(info.swDate));
                datalineVersionLabel.setText(info.datalineVersion);
                rfVersionLabel.setText(info.rfModuleSoftwareVersion);
                rfSerialNumberLabel.setText(info.rfModuleSerialNumber);
                
                Heartbeat heartbeat = ConnectionManager.getInstance().getHeartbeat();
                // Removing before adding keeps repeated refreshes from registering the same
                // listener twice.
                heartbeat.removeStateListener(stateListener);
                heartbeat.addStateListener(stateListener);                
                
                try {                
                    // Any failure reading the controller state is shown as the unavailable state
                    // rather than aborting the refresh.
                    ControllerService controllerService = ConnectionManager.getInstance().getControllerService();
                    controllerStateLabel.setText(controllerService.getState().getState());
                } catch (Exception e) {
                    controllerStateLabel.setText(ControllerState.UNAVAILABLE.getName());
                }

                WSSMSModemInfo smsModemInfo = ConnectionManager.getInstance().getSmsModemService().getSMSModemInfo();
                // Both conditions are needed: a detected modem is ignored when the application
                // runs without a viewer, matching the disabled SMTP and POP3 actions.
                if (smsModemInfo.getDetected() && !info.applicationIsWithoutViewer) {
                    smsModemDetected = true;
                    // Serial number and production date share one label, separated by a space.
                    smsSerialNumberLabel.setText(smsModemInfo.getSerialNumber() + " " + smsModemInfo.getProductionDate());
                    smsFirmwareLabel.setText(smsModemInfo.getFirmwareVersion());
                    smsHardwareLabel.setText(smsModemInfo.getHardwareRevision());
                    smsGsmChipLabel.setText(smsModemInfo.getGSMChipVersion());
                    imeiLabel.setText(smsModemInfo.getIMEINumber());
                    smsModemButton.setEnabled(true);
                    smsModemPanel.setVisible(true);
                }
            }
    
        } catch (InvokeException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Stacks the system form and the modem form vertically, then builds every dialog once so each
     * button reuses the same instance.
     */
    private void buildUi() throws Exception {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        FormPanel formPanel = new FormPanel();
        formPanel.setBackground(Theme.PANEL_BACKGROUND);
        formPanel.addTitle("text.systeminfo.system_info");
        formPanel.addRow("text.systeminfo.uptime", uptimeLabel, 2);
        formPanel.addRow("text.systeminfo.real_time_clock", rtcLabel, 2);
        formPanel.addRow("gtext.serial_number", serialNumberLabel, 2);
        formPanel.addRow("text.systeminfo.prod_date", productionDateLabel, 2);
        formPanel.addRow("text.systeminfo.sw_version", swVersionLabel, 2);
        formPanel.addRow("text.systeminfo.hw_revision", hwRevisionLabel, 2);
        formPanel.addRow("text.systeminfo.dataline_version", datalineVersionLabel, 2);
        formPanel.addRow("text.systeminfo.rf_version", rfVersionLabel, 2);
        formPanel.addRow("text.systeminfo.rf_serial_number", rfSerialNumberLabel, 2);
        formPanel.addRow("text.systeminfo.sw_date", swDateLabel, 2);
        formPanel.addRow("text.systeminfo.controller_state", controllerStateLabel, 2);
        
        add(formPanel);
        
        smsModemPanel.setBackground(Theme.PANEL_BACKGROUND);
        smsModemPanel.addTitle("text.systeminfo.sms_modem_info");
        smsModemPanel.addRow("text.systeminfo.sms_modem.serial_number", smsSerialNumberLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.firmware_version", smsFirmwareLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.hardware_version", smsHardwareLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.gsm_chip_version", smsGsmChipLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.imei_number", imeiLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.operator", operatorLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.phone_number", phoneNumberLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.antenna_coverage", antennaCoverageLabel, 2);
        smsModemPanel.addRow("text.systeminfo.sms_modem.status",smsStatusLabel, 2);
        smsModemPanel.setVisible(false);
        add(smsModemPanel);
        
        // Each dialog receives the main frame as its parent and is shown later through showView.
        notificationSetup   = new SmtpSettingsDialog(parentForm);
        accessControlSetup  = new AccessControlDialog(parentForm);
        emailControlSetup   = new EmailControlSettingsDialog(parentForm);
        dnsSetup            = new DnsSetupDialog(parentForm);
        timeSetup            = new TimeSettingsDialog(parentForm);
        networkSetup        = new NetworkSettingsDialog(parentForm);
        smsModemSetup       = new SmsModemSettingsDialog(parentForm);
        
        // Built once here, so user management keeps one panel for the life of this view.
        final UserManagementPanel userPanel = new UserManagementPanel(parentForm);
        
        usersButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                parentForm.showView(userPanel);
            }
        });
        
        rebootButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A return value of zero is taken as confirmation; any other answer leaves the
                    // controller running.
                    if (OptionDialog.askOkCancel(parentForm, "text.reboot_dialog.title", "text.reboot_dialog.message") == 0) {
                        // The modem is reset before the reboot request only while it is flagged as
                        // detected; a failure in either call is printed and the reboot is not
                        // retried.
                        if (smsModemDetected)
                            ConnectionManager.getInstance().getSmsModemService().resetSMSModem(); // reset SMS modem 
                        // Asks the controller for a delayed reboot with an argument of 1000.
                        ConnectionManager.getInstance().getConfigurationService().delayedReboot(1000);
                    }
                } catch (InvokeException ex) {
                    ex.printStackTrace();
                }
            }
        });
        
        smtpButton.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                parentForm.showView(notificationSetup);
            }
        });
        
        accessControlButton.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                parentForm.showView(accessControlSetup);
            }
        });
        
        pop3Button.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                parentForm.showView(emailControlSetup);
            }
        });
        
        dnsButton.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                parentForm.showView(dnsSetup);
            }
        });
        
        networkButton.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                parentForm.showView(networkSetup);
            }
        });
        
        // Before opening the time dialog, tells it to ignore DNS errors whenever at least one DNS
        // server is configured.
        timeButton.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                
                // check for dns server
                boolean acceptErrors = false;
                try {            
                    ConfigurationService cs = ConnectionManager.getInstance().getConfigurationService();
                    if (cs != null) {
                        WSInetAddress[] dnsServers = cs.getDNSServers();
                        if (dnsServers != null) {
                            for (int i = 0; i < dnsServers.length; i++) {
                                // Any non-null entry turns the flag on, e.g. a list of [null,
                                // address] gives true, while an empty or all-null list leaves
                                // false.
                                acceptErrors = acceptErrors | (dnsServers[i] != null);
                            }
                        }                            
                    }
                } catch (Exception ex) {
                    // ignore ... acceptErrors = false is default value
                }
                // If the configuration service is missing or the lookup fails, the flag stays
                // false and DNS errors are not ignored.
                timeSetup.setIgnoreDnsError(acceptErrors);                
                parentForm.showView(timeSetup);
                // Checked right after showView returns; a submitted time change triggers a resync
                // so the clock label shows the new controller time.
                if (timeSetup.isSubmitted())
                    syncClock();
            }
        });
        
        smsModemButton.addActionListener(new ActionListener() {                
            public void actionPerformed(ActionEvent e) {
                parentForm.showView(smsModemSetup);
            }
        });

        // refresh clock and uptime once the time is synchronized
        final ActionListener uptimeListener = new ActionListener() {
            // Runs on the Swing event thread once a second and does nothing until syncClock has
            // stored a remote time.
            public void actionPerformed(final ActionEvent e) {
                synchronized (timeLock) {
                    if (remoteTime != null) {
                        final Locale locale = Messages.getInstance().getLocale();
                        final Calendar calendar = Calendar.getInstance(locale);
                        final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
                        
                        // Controller time is derived from the local clock plus the stored offset,
                        // e.g. local 12:00:00 with offset 5000 shows 12:00:05, formatted in the
                        // locale of Messages.
                        calendar.setTimeInMillis(System.currentTimeMillis() + timeOffsetMillis);
                        dateFormat.setCalendar(calendar);

                        rtcLabel.setText(dateFormat.format(calendar.getTime()));
                        
                        // Uptime is advanced by counting ticks rather than read from a clock, and
                        // is reset to the controller's value on each refresh.
                        utcCalendar.add(Calendar.SECOND, 1);
                        uptimeLabel.setText(formatUptime(utcCalendar));
                    }
                }
            }
        };        
        new Timer(1000, uptimeListener).start();
        
        // refresh sms status timer
        final ActionListener smsStatusListener = new ActionListener() {
            // Polls only while a modem is flagged as detected, every ten seconds.
            public void actionPerformed(final ActionEvent e) {
                synchronized (statusLock) {
                    if (smsModemDetected) {
                        try {
                            WSSMSModemStatus smsModemStatus = ConnectionManager.getInstance().getSmsModemService().getSMSModemStatus();
                            operatorLabel.setText(smsModemStatus.getMobileOperator());
                            phoneNumberLabel.setText(smsModemStatus.getMobileNumber());
                            antennaCoverageLabel.setText(smsModemStatus.getAntennaCoverage());
                            smsStatusLabel.setText(smsModemStatus.getModemStatus());
                        } catch (InvokeException ex) {
                            // A failed poll clears the flag, which stops further polls and stops
                            // the reboot action from resetting the modem until a refresh detects
                            // it again.
                            smsModemDetected = false;
                        } catch (UndeclaredThrowableException ex) {
                            smsModemDetected = false;
                        }
                    }
                }
            }
        };        
        new Timer(10000, smsStatusListener).start(); // update every 10.0 seconds
        
        // Writes the controller state pushed by the heartbeat to the same label refresh sets, so
        // the label follows state changes between refreshes.
        ControllerStateListener controllerStateDebugListener = new ControllerStateListener() {
            public void stateChanged(ControllerState state) {
                controllerStateLabel.setText(state.getName());
            }
        };
        
        // Wrapped in StateListenerAdapter so that it can be added to and removed from the
        // heartbeat in refresh.
        stateListener = new StateListenerAdapter(controllerStateDebugListener);
    }

    /**
     * Reads the UTC calendar fields as elapsed time; the day of year is reduced by one because the
     * epoch falls on day one. For example, an uptime of 90061000 ms falls on January 2 at 01:01:01
     * and shows as 1 day, 1 hour, 1 minute and 1 second.
     */
    private String formatUptime(Calendar calendar) {
        return new StringBuffer()
            .append(calendar.get(Calendar.DAY_OF_YEAR) -1 ).append(" ").append(daysText)
            .append(" ")
            .append(calendar.get(Calendar.HOUR_OF_DAY)).append(" ").append(hoursText)
            .append(" ")
            .append(calendar.get(Calendar.MINUTE)).append(" ").append(minsText)
            .append(" ")
            .append(calendar.get(Calendar.SECOND)).append(" ").append(secsText)
            .toString();
    }
    
}
