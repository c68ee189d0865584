/*
 * Swing dialog for viewing and changing a controller's clock settings through a remote
 * time-manager web service: GMT offset, daylight saving, and either a manual date and time or
 * periodic sync against a time server. When shown while connected, it fetches the service from the
 * connection manager, fills the form from the stored settings and starts a once-per-second timer
 * that shows the controller's clock, shifted by its difference to the local clock. The GMT combo
 * and DST box keep one shared zone object current. That zone turns manually entered local time
 * into UTC on submit and formats a time server's reply. Submitting and server testing run off the
 * event thread and report through a status line and a red, yellow or green light; a successful
 * submit closes the dialog after a short pause.
 */
package com.welvibex.utcsclient.administrator.time;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.TimeManagerService;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSTimeManagerSettings;
import com.welvibex.utcs.webservice.WSTimeServerConnectionResult;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormSectionsPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class TimeSettingsDialog extends BaseDialog
{
// ----------------------------------------------------------------------------
// //-
// attributes //-
// ----------------------------------------------------------------------------

    // webservice
    private TimeManagerService timeService;
    
    // gui components
    private JComboBox timeZoneBox;
    private JLabel controllerTimeLabel;
    private JLabel controllerDateLabel;
    private JTextField serverNameField;
    private JLabel serverTimeLabel;
    private JTextComponent statusField;
    private JButton submitButton;
    private JButton testServerButton;
    
    /**
     * Status light icons: yellow for neutral or in-progress messages, red for errors, green for
     * success.
     */
    private ImageIcon redIcon = ComponentFactory.loadIcon("icon_trafficlight_red.png");
    private ImageIcon yellowIcon = ComponentFactory.loadIcon("icon_trafficlight_yellow.png");
    private ImageIcon greenIcon = ComponentFactory.loadIcon("icon_trafficlight_green.png");
    /**
     * Starts yellow and is placed above the form in its own layer by buildUi.
     */
    private JLabel trafficLightLabel = new JLabel(yellowIcon);
    
    /**
     * Parallel to the items of timeZoneBox: entry i is the whole-hour offset shown as item i, so
     * index 0 is -12 and index 26 is +14.
     */
    private Integer[] gmtOffsets;
    /**
     * One timer thread drives the controller clock; only its task is replaced or cancelled.
     */
    private Timer clockTimer = new Timer();
    /**
     * The currently scheduled clock task, or null before the first call to startClock; it is
     * cancelled before a new one is scheduled and on dispose.
     */
    private TimerTask clockTask = null;

    /**
     * Result of the last background submit, written by the submit thread and read through
     * isSubmitted().
     */
    private boolean submitted = false;
    /**
     * Holds the thread started by the most recent server test.
     */
    private Thread syncThread;
    
    /**
     * Controller time computed by the most recent clock tick.
     */
    private Date currentDate;
    
    // Maximum number of days per month (February allows 29)
    private static final int[] daysInMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Localized month names in calendar order, so combo index 0 is January, matching
     * Calendar.MONTH.
     */
    private static final String[] monthNames = {
        Messages.getInstance().getString("gtext.january"),
        Messages.getInstance().getString("gtext.february"),
        Messages.getInstance().getString("gtext.march"),
        Messages.getInstance().getString("gtext.april"),
        Messages.getInstance().getString("gtext.may"),
        Messages.getInstance().getString("gtext.june"),
        Messages.getInstance().getString("gtext.july"),
        Messages.getInstance().getString("gtext.august"),
        Messages.getInstance().getString("gtext.september"),
        Messages.getInstance().getString("gtext.october"),
        Messages.getInstance().getString("gtext.november"),
        Messages.getInstance().getString("gtext.december")};

    /**
     * Package-visible form controls; their listeners are wired in buildUi.
     */
    JCheckBox dstCheckBox;

    JRadioButton syncRadio;
    JRadioButton manualRadio;
    JTextField syncIntervalField;

    /**
     * Manual time and date inputs; day and month are combos, hour, minute, second and year are
     * free text parsed on submit.
     */
    JTextField manualHourField;
    JLabel colon1Label;
    JTextField manualMinuteField;
    JLabel colon2Label;
    JTextField manualSecondField;
    JComboBox manualDayCombo;
    JComboBox manualMonthCombo;
    JTextField manualYearField;

    /**
     * Per-dialog copy of the no-DST template, so changing its raw offset leaves the shared static
     * template untouched.
     */
    private final SimpleTimeZone noDstZone = (SimpleTimeZone)noDstTemplate.clone();
    /**
     * UTC with no daylight saving; cloned wherever a plain UTC calendar is needed.
     */
    public static final SimpleTimeZone noDstTemplate = new SimpleTimeZone(0, "Timezone - no dst");

    /**
     * Per-dialog copy of the DST template, mutated by updateZone and applyUtcOffset.
     */
    private final SimpleTimeZone dstZone = (SimpleTimeZone)dstTemplate.clone();
    /**
     * SimpleTimeZone rule: DST starts on the last Sunday on or before 31 March and ends on the
     * last Sunday on or before 31 October, both at 02:00 wall time (months are zero-based, so 2 is
     * March and 9 is October).
     */
    public static final SimpleTimeZone dstTemplate = new SimpleTimeZone(0, "Timezone - with dst", 2, -31, -1, 2 * 3600 * 1000, 9, -31, -1, 2 * 3600 * 1000);

    public static final int MILLIS_PER_HOUR = 3600000;
    
    /**
     * The zone chosen by the DST box with the selected GMT offset applied; volatile because the
     * submit and server-test threads read it after the event thread changes it.
     */
    private volatile SimpleTimeZone activeZone = noDstZone;

    /**
     * When true, a failed lookup of a non-numeric server name skips the DNS warning dialog; set
     * from outside through setIgnoreDnsError.
     */
    private boolean ignoreDnsError;
// ----------------------------------------------------------------------------
// //-
// constructors //-
// ----------------------------------------------------------------------------

    public TimeSettingsDialog(Frame parent){
        // The UI must be built before pack() so the dialog is sized to the finished layout.
        super(parent);
        buildUi();
        pack();
    }

    /**
     * Switches activeZone between the two per-dialog zones and reapplies the offset. Each zone
     * object holds its own raw offset, so the newly chosen one must get the current GMT offset
     * too.
     */
    private void updateZone() {
        if (dstCheckBox.isSelected()) {
            activeZone = dstZone;
        } else {
            activeZone = noDstZone;
        }

         // Example: GMT+02:00 selected gives a raw offset of 2 * 3,600,000 = 7,200,000 ms.
         activeZone.setRawOffset(getSelectedGmtOffset() * MILLIS_PER_HOUR);
    }

    /**
     * Reapplies only the offset to whichever zone is active, for a change of the GMT combo.
     */
    private void applyUtcOffset() {
        activeZone.setRawOffset(getSelectedGmtOffset() * MILLIS_PER_HOUR);
    }

    /**
     * Maps the combo index to its hour offset, e.g. index 12 gives 0 and index 14 gives +2.
     */
    private int getSelectedGmtOffset() {
        return gmtOffsets[timeZoneBox.getSelectedIndex()];
    }

    private JLabel createLabel(String text) {
        JLabel label = ComponentFactory.createCaptionLabel(text);
        // 4 is SwingConstants.RIGHT, so captions line up against their value column.
        label.setHorizontalAlignment(4);
        return label;
    }

    /**
     * Builds four form sections (current time, general, manual, time server) and the Test, Submit
     * and Cancel buttons. It only lays out controls; values are filled later by show().
     */
    private void buildUi(){

        setTitle("text.time_setup_dialog.title");
        setHeader("text.time_setup_dialog.description", "icon_ntc_server_setup.png");

        Box mainBox = Box.createVerticalBox();
        setContent(mainBox);

        FormSectionsPanel sections = new FormSectionsPanel();
        String currentTime = "text.time_setup_dialog.title_current_controller_time";
        String generalSettings = "text.time_setup_dialog.title_general_settings";
        String manualSettings = "text.time_setup_dialog.title_manual_settings";
        String timeServer = "text.time_setup_dialog.title_time_server";

        sections.addSection(currentTime);
        sections.addSection(generalSettings);
        sections.addSection(manualSettings);
        sections.addSection(timeServer);

        controllerTimeLabel = ComponentFactory.createValueLabel();
        controllerDateLabel = ComponentFactory.createValueLabel();
        sections.addRow(currentTime, createLabel("text.time_setup_dialog.module_time"), controllerTimeLabel, false);
        sections.addRow(currentTime, createLabel("text.date_setup_dialog.module_date"), controllerDateLabel, false);

        List zoneNames = new ArrayList();
        List zoneOffsets = new ArrayList();
        // One entry per whole hour from -12 to +14 (27 entries). Example: offset -5 gives "05",
        // then "-05:00", shown as "GMT-05:00" and stored as -5 at the same index.
        for (int offset = -12; offset <= 14; offset++) {
            String absText = Integer.toString(Math.abs(offset));
            if (absText.length() == 1) {
                absText = "0" + absText;
            }
            String withMinutes = absText + ":00";
            String signed;
            if (offset < 0) {
                signed = "-" + withMinutes;
            } else {
                signed = "+" + withMinutes;
            }
            zoneNames.add("GMT" + signed);
            zoneOffsets.add(new Integer(offset));
        }
        // Converted to an array so getSelectedGmtOffset can index it directly by combo position.
        gmtOffsets = (Integer[])zoneOffsets.toArray(new Integer[zoneOffsets.size()]);
        timeZoneBox = ComponentFactory.createComboBox((String[])zoneNames.toArray(new String[zoneNames.size()]));
        sections.addRow(generalSettings, createLabel("text.time_setup_dialog.time_zones"), timeZoneBox, true);
        timeZoneBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                // A combo change fires DESELECTED for the old item as well; reacting only to
                // SELECTED applies the new offset once.
                if (event.getStateChange() == event.SELECTED) {
                    applyUtcOffset();
                }
            }

        });
        dstCheckBox = ComponentFactory.createCheckBox("");
        sections.addRow(generalSettings, createLabel("text.time_setup_dialog.use_dst"), dstCheckBox, true);
        dstCheckBox.addItemListener(new ItemListener() {

            // Both checking and unchecking need a zone switch, so every state change is handled.
            public void itemStateChanged(ItemEvent event) {
                updateZone();
            }

        });

        ButtonGroup radioGroup = new ButtonGroup();
        syncRadio = ComponentFactory.createRadioButton("text.time_setup_dialog.radio_selection_sync_against_server", radioGroup);
        manualRadio = ComponentFactory.createRadioButton("text.time_setup_dialog.radio_selection_enter_manuallly", radioGroup);
        Box methodBox = Box.createHorizontalBox();
        methodBox.add(manualRadio);
        methodBox.add(syncRadio);
        // Only syncRadio is watched: in the button group, choosing manualRadio deselects
        // syncRadio, which fires this listener too.
        syncRadio.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                updateFieldStates();
            }

        });
        sections.addRow(generalSettings, createLabel("text.time_setup_dialog.time_enter_method"), methodBox, true);

        JPanel panel = new JPanel();
        int columns = 2;
        manualHourField = ComponentFactory.createTextField(columns);
        colon1Label = ComponentFactory.createLabel(":");
        manualMinuteField = ComponentFactory.createTextField(columns);
        colon2Label = ComponentFactory.createLabel(":");
        manualSecondField = ComponentFactory.createTextField(columns);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(manualHourField);
        panel.add(colon1Label);
        panel.add(manualMinuteField);
        panel.add(colon2Label);
        panel.add(manualSecondField);
        // Fixing the minimum size keeps the hour, minute and second fields from being squeezed
        // below their two-column width.
        panel.setMinimumSize(panel.getPreferredSize());
        sections.addRow(manualSettings, createLabel("text.time_setup_dialog.manual_time"), panel, true);

        JPanel panel1 = new JPanel();
        // The "xx" placeholder is replaced by real day numbers once updateDayItems runs for a
        // month.
        manualDayCombo = ComponentFactory.createComboBox(new String[] {"xx"});
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        panel1.add(manualDayCombo);
        manualMonthCombo = ComponentFactory.createComboBox(monthNames);
        // Reacting only to SELECTED rebuilds the day list once per month change.
        manualMonthCombo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == event.SELECTED) {
                    updateDayItems();
                }
            }

        });
        panel1.add(manualMonthCombo);

        // Free-text year; it is parsed with Integer.parseInt on submit, and a non-numeric value is
        // rejected there.
        manualYearField = ComponentFactory.createTextField(3);
        panel1.add(manualYearField);
        sections.addRow(manualSettings, createLabel("text.time_setup_dialog.manual_date"), panel1, true);

        syncIntervalField = ComponentFactory.createTextField(2);
        JLabel unitsLabel = ComponentFactory.createLabel("text.time_setup_dialog.sync_units");
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.add(syncIntervalField);
        panel2.add(Box.createHorizontalStrut(10));
        panel2.add(unitsLabel);
        sections.addRow(timeServer, createLabel("text.time_setup_dialog.sync_interval"), panel2, true);

        serverNameField = ComponentFactory.createTextField(20);
        sections.addRow(timeServer, createLabel("text.time_setup_dialog.time_server"), serverNameField, true);
        serverTimeLabel = ComponentFactory.createValueLabel();
        sections.addRow(timeServer, createLabel("text.time_setup_dialog.time_server_time"), serverTimeLabel, false);

        statusField = ComponentFactory.createTextArea("", 1, 30);
        statusField.setFont(Theme.statusFont);
        sections.addRow(timeServer, createLabel("text.time_setup_dialog.status"), statusField, true);

        // the traffic light icon lies on a higher layer in the bottom right corner of the form
        JComponent content = sections.build();
        // JLayeredPane has no layout manager, so both children get explicit bounds and the pane
        // gets an explicit preferred size.
        JLayeredPane layeredPane = new JLayeredPane();
        layeredPane.add(content, new Integer(10));
        layeredPane.add(trafficLightLabel, new Integer(20));
        
        Dimension contentSize = content.getPreferredSize();
        trafficLightLabel.setBounds(0, 0, yellowIcon.getIconWidth(), yellowIcon.getIconHeight());
        // Places the light 10 px in from the bottom-right corner of the form's preferred area, on
        // layer 20 above the form on layer 10.
        trafficLightLabel.setLocation(contentSize.width-yellowIcon.getIconWidth()-10, contentSize.height-yellowIcon.getIconHeight()-10);

        Dimension layerSize = content.getPreferredSize();
        content.setBounds(0, 0, layerSize.width, layerSize.height);
        layeredPane.setPreferredSize(layerSize);
        mainBox.add(layeredPane);


        // build buttons
        JButton cancelButton = ComponentFactory.createButton("gtext.cancel");
        // dispose() is overridden below, so cancelling also stops the clock task.
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                dispose();
            }

        });

        submitButton = ComponentFactory.createButton("gtext.submit");
        submitButton.addActionListener(new ActionListener() {


            public void actionPerformed(ActionEvent ae) {
                // Submitting is moved off the event thread because it calls the web service and
                // may wait for a server test.
                submitInBackground();
            }
        });

        testServerButton = ComponentFactory.createButton("text.time_setup_dialog.test_server");
        testServerButton.addActionListener(new ActionListener() {


            public void actionPerformed(ActionEvent arg0) {
                // testServerConnection blocks on join, so it is called from a new thread to keep
                // the event thread responsive.
                new Thread() {
                    public void run() {
                        testServerConnection();
                    }
                }.start();
            }
        });

        addButton(testServerButton);
        addButton(submitButton);
        addButton(cancelButton);
       
    }

    /**
     * Sync mode locks the manual inputs and opens the interval, server name and Test button.
     * Manual mode does the reverse, so only one way of setting the time is editable at a time.
     */
    private void updateFieldStates() {
        if (syncRadio.isSelected()) {
            manualHourField.setEnabled(false);
            manualHourField.setEditable(false);
            manualMinuteField.setEnabled(false);
            manualMinuteField.setEditable(false);
            manualSecondField.setEnabled(false);
            manualSecondField.setEditable(false);
            manualDayCombo.setEnabled(false);
            manualMonthCombo.setEnabled(false);
            manualYearField.setEnabled(false);
            manualYearField.setEditable(false);

            syncIntervalField.setEnabled(true);
            syncIntervalField.setEditable(true);
            serverNameField.setEnabled(true);
            serverNameField.setEditable(true);
            testServerButton.setEnabled(true);
        } else {
            manualHourField.setEnabled(true);
            manualHourField.setEditable(true);
            manualMinuteField.setEnabled(true);
            manualMinuteField.setEditable(true);
            manualSecondField.setEnabled(true);
            manualSecondField.setEditable(true);
            manualDayCombo.setEnabled(true);
            manualMonthCombo.setEnabled(true);
            manualYearField.setEnabled(true);
            manualYearField.setEditable(true);

            syncIntervalField.setEnabled(false);
            syncIntervalField.setEditable(false);
            serverNameField.setEnabled(false);
            serverNameField.setEditable(false);
            testServerButton.setEnabled(false);
        }
    }

    /**
     * Rebuilds the day combo for the chosen month and keeps the previous day where it still
     * exists. Example: day 31 (index 30) then April gives min(30, 29) = 29, i.e. day 30. February
     * always offers 29 days, whatever the year.
     */
    private void updateDayItems() {
        int selectedDay = manualDayCombo.getSelectedIndex();
        int selectedMonth = manualMonthCombo.getSelectedIndex();
        manualDayCombo.removeAllItems();
        for (int day = 0; day < daysInMonth[selectedMonth]; day++) {
            manualDayCombo.addItem("" + (day+1));
        }
        // An empty selection (-1) stays -1, leaving no day selected.
        manualDayCombo.setSelectedIndex(Math.min(selectedDay, manualDayCombo.getItemCount()-1));
    }


    /**
     * The dialog is shown even without a connection, then with an error status and the Submit and
     * Test buttons disabled.
     */
    public void show() {
        if (!ConnectionManager.getInstance().isConnected()) {
            showNoConnection();
        } else {
            try {
                timeService = ConnectionManager.getInstance().getTimeManagerService();
                setButtonsEnabled(true);
                // Settings are loaded before the local time so that the radios and zone are set
                // before the manual fields are filled.
                loadSettings();
                loadCurrentTime();
            } catch (InvokeException e) {
                showNoConnection();
            }
        }
        super.show();
    }

    /**
     * Error status, blanked server name and time labels, and disabled Submit and Test buttons.
     */
    private void showNoConnection() {
        reportError("text.time_setup_dialog.no_connection_to_server");
        clearFields();
        setButtonsEnabled(false);
    }

    public void dispose() {
        // Cancels only the clock task; the task is null if settings were never loaded.
        if (clockTask != null) {
            clockTask.cancel();
        }
        super.dispose();
    }

    /**
     * Zero-pads 0 to 9 to two digits, e.g. 7 gives "07"; negative numbers and values of 10 or more
     * are returned unchanged.
     */
    private static String padTwoDigits(int value) {
        if (0 <= value && value < 10) {
            return "0" + Integer.toString(value);
        }
        return Integer.toString(value);
    }

    /**
     * Prefills the manual inputs with the local machine's current time in its default zone, not
     * the controller's time. Each text field is selected and its caret moved to the start so the
     * value shows from its first digit.
     */
    private void loadCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        manualHourField.setText("" + padTwoDigits(time.getHours()));
        manualHourField.selectAll();
        manualHourField.setCaretPosition(0);
        manualMinuteField.setText("" + padTwoDigits(time.getMinutes()));
        manualMinuteField.selectAll();
        manualMinuteField.setCaretPosition(0);
        manualSecondField.setText("" + padTwoDigits(time.getSeconds()));
        manualSecondField.selectAll();
        manualSecondField.setCaretPosition(0);
        // The month must be set and the day list rebuilt before the day index is chosen. Example:
        // on 31 March, month index 2 gives 31 items, then index 30 is selected.
        manualMonthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
        updateDayItems();
        manualDayCombo.setSelectedIndex(calendar.get(Calendar.DATE)-1);
        manualYearField.setText("" + calendar.get(Calendar.YEAR));
        manualYearField.selectAll();
        manualYearField.setCaretPosition(0);
    }

    /**
     * Builds a fresh zone from a template, leaving the shared templates unchanged; e.g. offset -3
     * with DST gives a DST clone with raw offset -10,800,000 ms.
     */
    public static SimpleTimeZone createZone(int gmtOffset, boolean useDst) {
        SimpleTimeZone zone;
        if (useDst) {
            zone = (SimpleTimeZone)dstTemplate.clone();
        } else {
            zone = (SimpleTimeZone)noDstTemplate.clone();
        }
        zone.setRawOffset(gmtOffset * MILLIS_PER_HOUR);
        return zone;
    }

    /**
     * Replays the controller clock locally. clockOffset is local time minus controller time.
     * Example: controller at 10:00:00 UTC while the local clock reads 10:00:05 gives 5,000 ms, and
     * each tick subtracts that from the local time.
     */
    private void startClock(final long startTime, int gmtOffset, boolean useDst) {
        final long clockOffset = System.currentTimeMillis() - startTime;
        SimpleTimeZone zone = createZone(gmtOffset, useDst);
        // Only one clock task may run, so a previous one is cancelled before the new one is
        // scheduled.
        if (clockTask != null) {
            clockTask.cancel();
        }
        Locale locale = Messages.getInstance().getLocale();
        final Calendar clockCalendar = Calendar.getInstance(zone, locale);
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
        final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
        // Setting the zone here and giving both formats the zone-bearing calendar on every tick
        // makes the date and time labels show the controller's zone.
        dateFormat.setTimeZone(zone);
        clockTask = new TimerTask() {
            public void run() {
                long now = System.currentTimeMillis() - clockOffset;
                clockCalendar.setTimeInMillis(now);
                dateFormat.setCalendar(clockCalendar);
                timeFormat.setCalendar(clockCalendar);
                currentDate = clockCalendar.getTime();
                controllerTimeLabel.setText(timeFormat.format(currentDate));
                controllerDateLabel.setText(dateFormat.format(currentDate));
            }
        };
        // Runs immediately, then every 1000 ms, on the clock timer's thread.
        clockTimer.schedule(clockTask, 0, 1000);
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Copies the stored settings into the form and starts the clock; a missing service or an
     * UndeclaredThrowableException from the call is treated as a lost connection.
     */
    private void loadSettings(){
        
        if(timeService != null){
            try {
                WSTimeManagerSettings settings = timeService.getSettings();
                
                // fill server textfield
                String serverName = settings.serverName;
                serverNameField.setText(serverName == null ? "" : serverName);
                serverNameField.setCaretPosition(0);
                
                // fill timezone combobox
                int gmtOffsetInHours = settings.gmtOffsetInHours;
                int length = gmtOffsets.length;
                for (int index = 0; index < length; index++) {
                    // Selects the combo item with the stored offset; an offset outside -12..+14
                    // leaves the selection unchanged. A change fires the combo listener, which
                    // applies the offset.
                    if (gmtOffsets[index].intValue() == gmtOffsetInHours) {
                        timeZoneBox.setSelectedIndex(index);
                        break;
                    }
                }

                // controller time/date
                serverTimeLabel.setText("");

                dstCheckBox.setSelected(settings.useDST);

                // The stored time is in UTC, so it is interpreted in an offset-0 zone with no DST
                // to get its epoch milliseconds. WSDate months start at 1, Calendar months at 0.
                Calendar calendar = Calendar.getInstance((TimeZone)noDstTemplate.clone());
                WSDate timeAndDateInUTC = settings.timeAndDateInUTC;
                calendar.set(timeAndDateInUTC.getYear(), timeAndDateInUTC.getMonthWithJanuaryAsOne() - 1, timeAndDateInUTC.getDay(), timeAndDateInUTC.getHours(), timeAndDateInUTC.getMinutes(), timeAndDateInUTC.getSeconds());

                startClock(calendar.getTimeInMillis(), settings.gmtOffsetInHours, settings.useDST);

                if (settings.synchroniseTimeAgainstServer) {
                    // Selecting a radio fires the syncRadio listener only if syncRadio's state
                    // actually changes.
                    syncRadio.setSelected(true);
                } else {
                    manualRadio.setSelected(true);
                }

                syncIntervalField.setText("" + settings.syncIntervalInHours);
                syncIntervalField.setCaretPosition(0);

                // status
                trafficLightLabel.setIcon(yellowIcon);
                setStatusText("");

                // These explicit calls cover the cases where the setters above fired no event
                // because the value was already set, so the zone and field states always match the
                // loaded settings.
                updateZone();
                updateFieldStates();

            } catch (UndeclaredThrowableException e) {
                showNoConnection();
            }
        }else{
            showNoConnection();
        }
    }

    /**
     * Affects only Submit and Test; Cancel stays enabled.
     */
    private void setButtonsEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        testServerButton.setEnabled(enabled);
    }

    private void clearFields() {
        serverNameField.setText("");
        controllerTimeLabel.setText("");
        serverTimeLabel.setText("");
    }

    /**
     * Neutral or in-progress message: yellow light and black text.
     */
    private void showInfo(String text) {
        trafficLightLabel.setIcon(yellowIcon);
        statusField.setForeground(Color.BLACK);
        setStatusText(Messages.getInstance().getString(text));
    }

    /**
     * Failure message: red light and red text.
     */
    private void showError(String text) {
        trafficLightLabel.setIcon(redIcon);
        statusField.setForeground(Color.RED);
        setStatusText(Messages.getInstance().getString(text));
    }

    /**
     * The tooltip repeats the text so a message longer than the single-row status area can still
     * be read in full.
     */
    private void setStatusText(String text) {
        statusField.setText(text);
        statusField.setToolTipText(text);
    }

    /**
     * Success message: green light and black text.
     */
    private void showSuccess(String text) {
        trafficLightLabel.setIcon(greenIcon);
        statusField.setForeground(Color.BLACK);
        setStatusText(Messages.getInstance().getString(text));
    }

    private void reportError(String text) {
        showError(text);
    }

    /**
     * Validates the form, builds the settings and sends them; it returns true only when the
     * service accepts them, or when it rejects them and the follow-up server test succeeds. Any
     * failure path shows a red status and returns false. Runs on the submit thread.
     */
    private boolean submitSettings() {
        try {
            showInfo("text.time_setup_dialog.submitting");
            WSTimeManagerSettings settings = new WSTimeManagerSettings();
            settings.serverName = serverNameField.getText().trim();
            settings.gmtOffsetInHours = getSelectedGmtOffset();
            settings.synchroniseTimeAgainstServer = syncRadio.isSelected();
            settings.useDST = dstCheckBox.isSelected();
            if (settings.synchroniseTimeAgainstServer) {
                String syncText = syncIntervalField.getText().trim();
                try {
                    settings.syncIntervalInHours = Integer.parseInt(syncText);
                    // The interval must be a whole number of hours of at least 1, so "0" and "abc"
                    // are both rejected.
                    if (settings.syncIntervalInHours < 1) {
                        showError("text.time_setup_dialog.invalid_sync_interval");
                        syncIntervalField.requestFocusInWindow();
                        return false;
                    }
                } catch (NumberFormatException e) {
                    showError("text.time_setup_dialog.invalid_sync_interval");
                    syncIntervalField.requestFocusInWindow();
                    return false;
                }
            } else {
                try {
                    String hourText = manualHourField.getText().trim();
                    // Focus is requested before each parse, so when a value fails, focus is left
                    // on the field that held it.
                    manualHourField.requestFocusInWindow();
                    int hour = Integer.parseInt(hourText);
                    String minuteText = manualMinuteField.getText().trim();
                    manualMinuteField.requestFocusInWindow();
                    int minute = Integer.parseInt(minuteText);
                    String secondText = manualSecondField.getText().trim();
                    manualSecondField.requestFocusInWindow();
                    int second = Integer.parseInt(secondText);
                    // Combo indices are zero-based; the day needs +1, the month stays zero-based
                    // for Calendar.
                    int day = manualDayCombo.getSelectedIndex()+1;
                    int month = manualMonthCombo.getSelectedIndex();
                    String yearText = manualYearField.getText().trim();
                    manualYearField.requestFocusInWindow();
                    int year = Integer.parseInt(yearText);

                    // Interprets the entered time in the active zone and converts it to UTC.
                    // Example: 14:30:00 in GMT+02:00 without DST becomes 12:30:00 UTC; GMT+01:00
                    // with DST on 1 July gives the same result.
                    Calendar calendar = Calendar.getInstance(activeZone);
                    calendar.set(year, month, day, hour, minute, second);
                    Calendar utcCalendar = Calendar.getInstance((TimeZone)noDstTemplate.clone());
                    utcCalendar.setTimeInMillis(calendar.getTimeInMillis());
                    WSDate utcDate = new WSDate();
                    utcDate.setYear(utcCalendar.get(Calendar.YEAR));
                    utcDate.setMonthWithJanuaryAsOne(utcCalendar.get(Calendar.MONTH) + 1);
                    utcDate.setDay(utcCalendar.get(Calendar.DATE));
                    utcDate.setHours(utcCalendar.get(Calendar.HOUR_OF_DAY));
                    utcDate.setMinutes(utcCalendar.get(Calendar.MINUTE));
                    utcDate.setSeconds(utcCalendar.get(Calendar.SECOND));
                    settings.timeAndDateInUTC = utcDate;
                } catch (NumberFormatException e) {
                    showError("text.time_setup_dialog.invalid_time_value");
                    return false;
                }
            }

            // Sync mode requires a server name.
            if (settings.synchroniseTimeAgainstServer && "".equals(settings.serverName)) {
                showError("text.time_setup_dialog.network_error");
                return false;
            }

            if (!timeService.setSettings(settings)) {
                // The pattern accepts four dot-separated groups of 1 to 3 digits, e.g.
                // 192.168.1.10. A host name therefore gets the DNS warning dialog unless
                // ignoreDnsError is set; otherwise a server test decides the result.
                if (!settings.serverName.matches("^(\\d{1,3}\\.){3}\\d{1,3}$") && !ignoreDnsError) {
		    showError("text.time_setup_dialog.network_error");
		    OptionDialog optionDialog = new OptionDialog("text.administrator.timesettings.error_but_no_dns.title", "text.administrator.timesettings.error_but_no_dns.description", null, 2, new String[] {"gtext.ok_button"});
		    optionDialog.show2(this);
		    return false;
		}
                return testServerConnection();
            }

            showSuccess("text.time_setup_dialog.submition_successfull");
            return true;
        } catch (UndeclaredThrowableException e) {
            showNoConnection();
            return false;
        }
    }

    /**
     * Buttons stay disabled while the submit thread runs, which keeps a second submit from
     * starting.
     */
    private void submitInBackground() {
        setButtonsEnabled(false);
        Thread thread = new Thread() {

            public void run() {
                submitted = submitSettings();
                if (submitted) {
                    try {
                         // The pause keeps the green success status visible briefly before the
                         // dialog closes.
                         sleep(500);
                     } catch (InterruptedException ie) {
                     }
                    dispose();
                } else {
                    setButtonsEnabled(true);
                }
            }

        };
        thread.start();
    }

    // runs the server check in its own thread and waits for its result
    private boolean testServerConnection() {
        setButtonsEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final boolean[] success = new boolean[1];
        success[0] = true;
        syncThread = new Thread() {


            public void run() {
                try {
                showInfo("text.time_setup_dialog.connecting_to_server");
                WSTimeServerConnectionResult timeFromServer =
                    timeService.getTimeFromServer(serverNameField.getText().trim());
                // The server's reply is shown in the active zone, so it can be compared with the
                // controller clock above it.
                if (timeFromServer.connectionWasSuccessful) {

                    Locale locale = Messages.getInstance().getLocale();
                    Calendar calendar = Calendar.getInstance(locale);
                    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
                    dateFormat.setCalendar(calendar);
                    dateFormat.setTimeZone(activeZone);
                    serverTimeLabel.setText(dateFormat.format(new Date(timeFromServer.dateFromServer)));

                    showSuccess("text.time_setup_dialog.connection_successfull");
                    success[0] = true;
                } else {
                    // An unknown-host failure for a non-numeric name, when DNS errors are not
                    // ignored, shows a warning dialog. A numeric address, or an ignored DNS error,
                    // gets the plain invalid-host message instead.
                    if (timeFromServer.connectionFailedDueToUnknownHost) {
                        if (!serverNameField.getText().trim().matches("^(\\d{1,3}\\.){3}\\d{1,3}$") && !ignoreDnsError) {
                            showError("text.time_setup_dialog.network_error");
                            OptionDialog optionDialog = new OptionDialog("text.administrator.timesettings.error_but_no_dns.title", "text.administrator.timesettings.error_but_no_dns.description", null, 2, new String[] {"gtext.ok_button"});
                            optionDialog.show2(TimeSettingsDialog.this);
                            success[0] = false;
                        } else {
                            showError("text.time_setup_dialog.invalid_or_unknown_host");
                            success[0] = false;
                        }
                        serverTimeLabel.setText("");
                    } else {
                        showError("text.time_setup_dialog.network_error");
                        serverTimeLabel.setText("");
                        success[0] = false;
                    }
                }
                } catch (UndeclaredThrowableException e) {
                    showNoConnection();
                    serverTimeLabel.setText("");
                    success[0] = false;
                }
                // Runs after every branch, including the lost-connection one, so the buttons and
                // cursor are always restored.
                setButtonsEnabled(true);
                setCursor(Cursor.getDefaultCursor());
            }
        };

        syncThread.start();

        try {
            syncThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success[0];
    }

    /**
     * When true, unresolved host names skip the DNS warning dialog in both the submit and the test
     * paths.
     */
    public void setIgnoreDnsError(boolean ignoreDnsError) {
        this.ignoreDnsError = ignoreDnsError;
    }

}
