/*
 * Lets a user view and change a remote clock's settings through TimeManagerService: GMT offset,
 * daylight saving, server synchronisation versus manually entered time, holiday-calendar country
 * and time server. show() fetches the service, then loadSettings fills the form and starts a
 * once-a-second ClockTask fed by the UTC time the service reports; without a connection the form
 * is cleared and the buttons are disabled. submitSettings validates the form, runs a
 * ServerTestThread and waits for it when syncing, converts a manual time to UTC and sends the
 * settings. activeZone is switched between two private zone copies by the DST and offset
 * listeners, and it is read both when converting manual time and when the server time is
 * displayed.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.TimeManagerService;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSTimeManagerSettings;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormBuilder;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class TimeSetupDialog extends BaseDialog {
	/**
	 * Set by show() from the ConnectionManager; it is null before that, which loadSettings checks.
	 * ServerTestThread reaches it directly.
	 */
	TimeManagerService timeService;
    
	private JComboBox timeZoneCombo;
	JLabel controllerTimeLabel;
	JLabel controllerDateLabel;
	JTextField serverNameField;
	JLabel serverTimeLabel;
	private JTextComponent statusField;
	private JButton submitButton;
	private JButton testServerButton;
    
	/**
	 * The show* methods switch trafficLightLabel between these icons: yellow while idle or
	 * submitting, red after an error, green after a successful test or submit.
	 */
	private ImageIcon redIcon = ComponentFactory.loadIcon("icon_trafficlight_red.png");
	private ImageIcon yellowIcon = ComponentFactory.loadIcon("icon_trafficlight_yellow.png");
	private ImageIcon greenIcon = ComponentFactory.loadIcon("icon_trafficlight_green.png");
	
	private JLabel trafficLightLabel = new JLabel(yellowIcon);
	private JComboBox holidayCountryCombo;
	private JCheckBox updateOnlineCheckBox;
	private JLabel validUntilLabel;
	/**
	 * Parallel to the items of timeZoneCombo: index i holds the offset i - 12 hours, so index 0 is
	 * -12 and index 26 is +14.
	 */
	private Integer[] gmtOffsetChoices;
	/**
	 * Display names for holidayCountryCombo. selectedCountryCode maps a combo index to a code
	 * through the key set order of countryCodes, so the entries here must stay in step with that
	 * map's iteration order.
	 */
	private static final String[] countryNames = { ResourceManager.getInstance().getText("gtext.denmark")};

	/**
	 * Maps a country code to its display name. loadSettings compares these values with
	 * countryNames by identity (==), so a match needs both to hold the same String object.
	 */
	private static HashMap countryCodes = new HashMap();
	static {
		countryCodes.put("DK",ResourceManager.getInstance().getText("gtext.denmark"));
	}

    /**
     * One timer thread serves every ClockTask this dialog creates. startClock cancels the previous
     * task before scheduling a new one, and dispose cancels the current one.
     */
    private Timer clockTimer = new Timer();
    private TimerTask clockTask = null;

    boolean ready = false;
    private Thread connectionThread;
    Date lastServerDate;
    /**
     * Indexed by the month combo's 0-based index. February always lists 29 days because the day
     * list does not depend on the entered year.
     */
    private static final int[] DAYS_IN_MONTH = {
            31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static final String[] MONTH_NAMES = { ResourceManager.getInstance().getText("gtext.january"),
		    							   ResourceManager.getInstance().getText("gtext.february"),
		    							   ResourceManager.getInstance().getText("gtext.march"),
        								   ResourceManager.getInstance().getText("gtext.april"),
        								   ResourceManager.getInstance().getText("gtext.may"),
        								   ResourceManager.getInstance().getText("gtext.june"),
        								   ResourceManager.getInstance().getText("gtext.july"),
        								   ResourceManager.getInstance().getText("gtext.august"),
        								   ResourceManager.getInstance().getText("gtext.september"),
        								   ResourceManager.getInstance().getText("gtext.october"),
        								   ResourceManager.getInstance().getText("gtext.november"),
        								   ResourceManager.getInstance().getText("gtext.december") };

    JCheckBox dstCheckBox              ;
    JRadioButton syncRadio             ;
    JRadioButton manualRadio           ;
    JTextField syncIntervalField       ;
    JTextField manualHourField         ;
    JLabel firstColonLabel             ;
    JTextField manualMinuteField       ;
    JLabel secondColonLabel            ;
    JTextField manualSecondField       ;
    JComboBox manualDayCombo           ;
    JComboBox manualMonthCombo         ;
    JTextField manualYearField;
	/**
	 * Static fields are initialised before instance fields, so cloning the template declared below
	 * works. Each dialog owns its two copies and can change their raw offset without touching the
	 * shared templates.
	 */
	private final SimpleTimeZone noDstZone = (SimpleTimeZone)NO_DST_ZONE_TEMPLATE.clone();
	public static final SimpleTimeZone NO_DST_ZONE_TEMPLATE  = new SimpleTimeZone(0, "Timezone - no dst");
	private final SimpleTimeZone dstZone = (SimpleTimeZone)DST_ZONE_TEMPLATE.clone();;
	/**
	 * Daylight saving starts on the last Sunday on or before 31 March and ends on the last Sunday
	 * on or before 31 October, each at 02:00 wall time. This is the SimpleTimeZone meaning of a
	 * negative day combined with a negative day-of-week. The raw offset 0 is replaced on each
	 * copy.
	 */
	public static final SimpleTimeZone DST_ZONE_TEMPLATE = new SimpleTimeZone(0, "Timezone - with dst", Calendar.MARCH, -31, -Calendar.SUNDAY,
    		TimeSetupDialog.MILLIS_PER_HOUR * 2, Calendar.OCTOBER, -31, -Calendar.SUNDAY, TimeSetupDialog.MILLIS_PER_HOUR * 2);;
	/**
	 * A compile-time constant, so the template above can use it even though it is declared later.
	 */
	public static final int MILLIS_PER_HOUR = 3600000;
    /**
     * volatile because ServerTestThread reads it on its own thread to format the server's time,
     * while the listeners replace it on the event thread.
     */
    volatile SimpleTimeZone activeZone = noDstZone;
	/**
	 * When true, a host name that is not a dotted-quad address no longer triggers the extra DNS
	 * message dialog, either in submitSettings or in ServerTestThread.
	 */
	boolean dnsWarningSkipped;
    
    
    public TimeSetupDialog(Frame frame) {
        super(frame);        
        buildLayout();
        pack();
    }
    
    /**
     * Points activeZone at the DST or non-DST copy to match the checkbox and reapplies the
     * selected offset, because onZoneChanged only updated whichever copy was active at that time.
     * Example: offset +1 is chosen while DST is off, then DST is ticked, so dstZone gets 3,600,000
     * ms here.
     */
    final void onDstToggled() {
        if (dstCheckBox.isSelected()) { 
            activeZone = dstZone; 
        } else {
            activeZone = noDstZone;
        }
        activeZone.setRawOffset (selectedGmtOffset() * MILLIS_PER_HOUR);
        
    }
    
    final void onZoneChanged() {
        // Changes only the zone that is currently active; the other copy catches up the next time
        // onDstToggled runs.
        activeZone.setRawOffset (selectedGmtOffset() * MILLIS_PER_HOUR);
    }
    
    /**
     * Looks up the combo index in gmtOffsetChoices. For example, index 14 gives +2, which callers
     * multiply by MILLIS_PER_HOUR to get 7,200,000 ms.
     */
    private int selectedGmtOffset() {
        return gmtOffsetChoices[timeZoneCombo.getSelectedIndex()].intValue();
    }
    
    private JLabel createLabel(String key) {
        final JLabel l = ComponentFactory.createPlainLabel(key);
        // Right alignment keeps the caption text against the field it labels.
        l.setHorizontalAlignment(SwingConstants.RIGHT);
        return l;
    }
    
    private void buildLayout() {
        
        setTitle("text.time_setup_dialog.title");
        setHeader(
            "text.time_setup_dialog.description", 
            "icon_ntc_server_setup.png");
        
        final Box content = Box.createVerticalBox();        
        addContent(content);
        
        final FormBuilder fb = new FormBuilder();
        
        final String CAT_CURRENT = "text.time_setup_dialog.title_current_controller_time";
        final String CAT_GENERAL = "text.time_setup_dialog.title_general_settings";
        final String CAT_MANUAL = "text.time_setup_dialog.title_manual_settings";
        final String CAT_SERVER = "text.time_setup_dialog.title_time_server";
        final String CAT_HOLIDAY = "text.time_setup_dialog.title_holiday";

        fb.addSection(CAT_CURRENT);
        fb.addSection(CAT_GENERAL);
        fb.addSection(CAT_MANUAL);
        fb.addSection(CAT_HOLIDAY);
        fb.addSection(CAT_SERVER);
        
        controllerTimeLabel = ComponentFactory.createBlankLabel();
        controllerDateLabel = ComponentFactory.createBlankLabel();
        fb.addRow(CAT_CURRENT, createLabel("text.time_setup_dialog.module_time"), controllerTimeLabel, false);
        fb.addRow(CAT_CURRENT, createLabel("text.date_setup_dialog.module_date"), controllerDateLabel, false);
        
        List gmtDescriptions = new ArrayList();
        List gmtOffsets = new ArrayList();
        // Builds 27 entries, from GMT-12 to GMT+14. Example: i = -5 gives "5", which is padded to
        // "05", then becomes "05:00" and finally "GMT-05:00". When i = 0 the entry gets a plus
        // sign, "GMT+00:00".
        for (int i = -12; i <= 14; i++) {
            String h = Integer.toString(Math.abs(i));
            if (h.length() == 1) { h="0" + h; }
            h = h + ":00";   
            if (i < 0) {
                h= "-" + h;
            } else {
                h= "+" + h;
            }
            gmtDescriptions.add("GMT" + h);
            gmtOffsets.add(new Integer(i));
        }        
        gmtOffsetChoices = (Integer[])gmtOffsets.toArray(new Integer[gmtOffsets.size()]);        
        timeZoneCombo = ComponentFactory.createComboBox((String[])gmtDescriptions.toArray(new String[gmtDescriptions.size()]));        
        fb.addRow(CAT_GENERAL, createLabel("text.time_setup_dialog.time_zones"), timeZoneCombo, true);
        
        // The listener is attached after the combo already holds its items, so only later
        // selection changes reach onZoneChanged, such as the one loadSettings makes.
        timeZoneCombo.addItemListener(new TimeZoneListener(this));
        
        dstCheckBox = ComponentFactory.createCheckBox("");
        fb.addRow(CAT_GENERAL, createLabel("text.time_setup_dialog.use_dst"), dstCheckBox, true);
        dstCheckBox.addItemListener(new DstToggleListener(this));
                
        final ButtonGroup group = new ButtonGroup();
        // Both radios share one ButtonGroup, so selecting one deselects the other. Only syncRadio
        // has a listener, but it fires on either choice because the group toggles it too.
        syncRadio = ComponentFactory.createRadioButton("text.time_setup_dialog.radio_selection_sync_against_server", group);        
        manualRadio = ComponentFactory.createRadioButton("text.time_setup_dialog.radio_selection_enter_manuallly", group);
        
        final Box radioButtonPanel = Box.createHorizontalBox();
        radioButtonPanel.add(manualRadio);
        radioButtonPanel.add(syncRadio);        
        syncRadio.addItemListener(new ItemChangeListener(this));        
        fb.addRow(CAT_GENERAL, createLabel("text.time_setup_dialog.time_enter_method"), radioButtonPanel, true);
        
        final JPanel manualTimePanel = new JPanel();        
        manualHourField = ComponentFactory.createTextField(2);
        firstColonLabel = ComponentFactory.createPlainLabel(":");
        manualMinuteField = ComponentFactory.createTextField(2);
        secondColonLabel = ComponentFactory.createPlainLabel(":");
        manualSecondField = ComponentFactory.createTextField(2);
        
        manualTimePanel.setLayout(new BoxLayout(manualTimePanel, BoxLayout.X_AXIS));
        manualTimePanel.add(manualHourField);
        manualTimePanel.add(firstColonLabel);
        manualTimePanel.add(manualMinuteField);
        manualTimePanel.add(secondColonLabel);
        manualTimePanel.add(manualSecondField);
        // Sets the minimum to the preferred size so the three two-character fields are not
        // squeezed below their preferred width.
        manualTimePanel.setMinimumSize(manualTimePanel.getPreferredSize());
        
        fb.addRow(CAT_MANUAL, createLabel("text.time_setup_dialog.manual_time"), manualTimePanel, true);
        
        final JPanel manualDatePanel = new JPanel();
        // Placeholder item only; refreshManualDays replaces it with the days of the selected month
        // when show() fills the manual fields.
        manualDayCombo = ComponentFactory.createComboBox(new String[] {"xx" });        
        manualDatePanel.setLayout(new BoxLayout(manualDatePanel, BoxLayout.X_AXIS));
        manualDatePanel.add(manualDayCombo);
        manualMonthCombo = ComponentFactory.createComboBox(MONTH_NAMES);
        manualMonthCombo.addItemListener(new ItemSelectListener(this));        
        manualDatePanel.add(manualMonthCombo);
        manualYearField = ComponentFactory.createTextField(3);
        manualDatePanel.add(manualYearField);
        fb.addRow(CAT_MANUAL, createLabel("text.time_setup_dialog.manual_date"), manualDatePanel, true);
        
        holidayCountryCombo = ComponentFactory.createComboBox(countryNames);
        
        fb.addRow(CAT_HOLIDAY, createLabel("text.time_setup_dialog.holiday_country"), holidayCountryCombo, true);

        validUntilLabel = ComponentFactory.createBlankLabel();
        
        fb.addRow(CAT_HOLIDAY, createLabel("text.time_setup_dialog.valid_until"), validUntilLabel, false);
        
        
        updateOnlineCheckBox = ComponentFactory.createCheckBox("");
	    fb.addRow(CAT_HOLIDAY, createLabel("text.time_setup_dialog.update_online"), updateOnlineCheckBox, true);
       
        syncIntervalField = ComponentFactory.createTextField(2);
        final JLabel unitsLabel = ComponentFactory.createPlainLabel("text.time_setup_dialog.sync_units");
        final JPanel unitsPanel = new JPanel();
        unitsPanel.setLayout(new BoxLayout(unitsPanel,BoxLayout.X_AXIS));
        unitsPanel.add(syncIntervalField);
        unitsPanel.add(Box.createHorizontalStrut(10));
        unitsPanel.add(unitsLabel);
        fb.addRow(CAT_SERVER, 
        		createLabel("text.time_setup_dialog.sync_interval"), 
        		unitsPanel, 
        		true);
                
        serverNameField = ComponentFactory.createTextField(20);
        fb.addRow(CAT_SERVER, createLabel("text.time_setup_dialog.time_server"), serverNameField, true);
        
        serverTimeLabel = ComponentFactory.createBlankLabel();
        fb.addRow(CAT_SERVER, createLabel("text.time_setup_dialog.time_server_time"), serverTimeLabel, false);                

        statusField = ComponentFactory.createTextArea("", 1, 30);
        statusField.setFont(AppTheme.SMALL_BASE_FONT);
        fb.addRow(CAT_SERVER, createLabel("text.time_setup_dialog.status"), statusField, true);
        
        JComponent form = fb.build();
		// A layered pane has no layout manager, so the form and the traffic light both get
		// explicit bounds. The light sits on layer 20, above the form on layer 10, 10 pixels in
		// from the bottom-right corner of the form's preferred size.
		JLayeredPane lp = new JLayeredPane();
		lp.add(form, new Integer(10));
		lp.add(trafficLightLabel, new Integer(20));
        
		Dimension size = form.getPreferredSize();
		trafficLightLabel.setBounds(0,0,  yellowIcon.getIconWidth(), yellowIcon.getIconHeight());
		trafficLightLabel.setLocation(size.width - yellowIcon.getIconWidth() - 10, size.height - yellowIcon.getIconHeight() - 10);
		
		size = form.getPreferredSize();
		
		form.setBounds(0, 0, size.width, size.height);
		lp.setPreferredSize(size);
		
		content.add(lp);

        final JButton cancelButton = ComponentFactory.createButton("gtext.cancel"); 
        cancelButton.addActionListener(new CloseButtonListener(this));

        submitButton = ComponentFactory.createButton("gtext.submit");
        submitButton.addActionListener(new PrimaryActionListener(this));
        		
        testServerButton = ComponentFactory.createButton("text.time_setup_dialog.test_server");
        testServerButton.addActionListener(new SecondaryActionListener(this));

        // Buttons are added in the order test, submit, cancel. setButtonsEnabled changes only the
        // first two, so cancel stays usable while a test or submit runs.
        addButton(testServerButton);
        addButton(submitButton);
        addButton(cancelButton);
    }
    
    /**
     * Switches between two exclusive modes. Server sync enables the interval field, the server
     * name field and the test button, while manual entry enables the time and date fields instead.
     */
    final void updateManualFieldsEnabled() {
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
     * Rebuilds the day list for the selected month and keeps the previous day if it still exists.
     * Example: with day 31 (index 30) selected and the month switched to April, 30 items are added
     * and min(30, 29) selects day 30.
     */
    final void refreshManualDays() {
        int currentDay = manualDayCombo.getSelectedIndex();
        int currentMonth = manualMonthCombo.getSelectedIndex();
        manualDayCombo.removeAllItems();
        for (int i = 0; i < DAYS_IN_MONTH[currentMonth]; i++) {
            manualDayCombo.addItem("" + (i+1));
        }
        manualDayCombo.setSelectedIndex(
            Math.min(currentDay, manualDayCombo.getItemCount()-1));
    }

    
    /**
     * Used when no connection exists or a service call fails: shows a red status, empties the
     * server name and clock labels, and disables test and submit.
     */
    final void showNoConnection() {
        showConnectionError("text.time_setup_dialog.no_connection_to_server");
        clearFields();
        setButtonsEnabled(false);
    }
    
    @Override
    public void show() {
        // Runs before super.show() so the form is filled before it becomes visible. The service is
        // fetched first because loadSettings needs it. fillManualFieldsFromClock runs last, so the
        // manual fields show this machine's clock rather than any loaded value.
        if (!ConnectionManager.getInstance().isConnected()) {
            showNoConnection();
        } else {
            try {
                timeService = ConnectionManager.getInstance().getTimeManagerService();
                setButtonsEnabled(true);
                loadSettings();
                fillManualFieldsFromClock();
            } catch (InvokeException ex) {
                showNoConnection();
            }
        }
        super.show();
        
    }
    
    @Override
    public void dispose() {
        
        // Stops the once-a-second updates of the clock labels before the window is disposed.
        if (clockTask != null) { clockTask.cancel();}
        super.dispose();        
    }
    

    /**
     * Pads only 0 to 9 with a leading zero, so 7 gives "07"; 12 and negative values are returned
     * unchanged.
     */
    private static String twoDigits(int n) {
        if ((0 <= n) && (n < 10)) {
            return "0" + Integer.toString(n);
        } else {
            return Integer.toString(n);
        }
    }
    
    /**
     * Reads the local machine's clock in the JVM default time zone, independent of the offset and
     * DST chosen in the form.
     */
    private void fillManualFieldsFromClock() {
        final Calendar now = Calendar.getInstance();
        final Date date = now.getTime();        
        manualHourField.setText("" + twoDigits(date.getHours()));
        manualHourField.selectAll();
        manualHourField.setCaretPosition(0);
        
        manualMinuteField.setText("" + twoDigits(date.getMinutes()));
        manualMinuteField.selectAll();
        manualMinuteField.setCaretPosition(0);
        
        
        manualSecondField.setText("" + twoDigits(date.getSeconds()));
        manualSecondField.selectAll();
        manualSecondField.setCaretPosition(0);

        // The month is set and the day list rebuilt before the day is chosen, so a day such as 31
        // is present in the list. DAY_OF_MONTH is 1-based while the combo index is 0-based.
        manualMonthCombo.setSelectedIndex(now.get(Calendar.MONTH));
        
        refreshManualDays();
        
        manualDayCombo.setSelectedIndex(now.get(Calendar.DAY_OF_MONTH) - 1);
        
        manualYearField.setText("" + (now.get(Calendar.YEAR)));
        manualYearField.selectAll();
        manualYearField.setCaretPosition(0);        
    }
    
    /**
     * Clones a template so the shared static zone is never mutated. Example: offsetInHours 2 with
     * useDst true gives a zone 7,200,000 ms ahead of UTC that adds one hour between the March and
     * October transitions.
     */
    public static SimpleTimeZone createZone(int offsetInHours, boolean useDst) {
        SimpleTimeZone zone;
        if (useDst) {
            zone = (SimpleTimeZone)DST_ZONE_TEMPLATE.clone();
        } else {
            zone = (SimpleTimeZone)NO_DST_ZONE_TEMPLATE.clone();
        }
        zone.setRawOffset(offsetInHours * MILLIS_PER_HOUR);
        return zone;
    }
    
    private void startClock(long timeAtGet, int initialSettingsOffset, boolean dstEnabled) {
        // offset is the gap between this machine's clock and the service's time; it is 5,000 if
        // the local clock runs 5 s ahead of the reported UTC time. ClockTask receives it together
        // with a calendar in the configured zone.
        long offset = System.currentTimeMillis() - timeAtGet;
        final SimpleTimeZone zone = createZone(initialSettingsOffset, dstEnabled);
        // Any earlier task is cancelled first so only one task updates the labels. The new task
        // runs immediately and then every 1000 ms.
        if (clockTask != null) { clockTask.cancel(); }
        final Locale locale = ResourceManager.getInstance().getLocale();
        final Calendar cal = Calendar.getInstance(zone, locale);
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
        final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);        
        dateFormat.setTimeZone(zone);
        clockTask = new ClockTask(this, offset, cal, dateFormat, timeFormat);
        clockTimer.schedule(clockTask, 0, 1000);
        
    }

    public boolean isReady() {        
        return ready;
    }

    private void loadSettings() {
        // Copies the service's settings into the form. A null service, or an
        // UndeclaredThrowableException from the service, switches the dialog to the no-connection
        // state instead.
        if (timeService == null) { 
            showNoConnection();
            return;
        } else try {
            final WSTimeManagerSettings settings = timeService.getSettings();
            String tmp = settings.serverName;
            // A missing server name is shown as an empty field instead of being passed to setText
            // as null.
            if (tmp == null) { tmp = ""; }
            serverNameField.setText(tmp);
            serverNameField.setCaretPosition(0);
            
            final int gmtOffset = settings.gmtOffsetInHours;

            // If no choice equals the stored offset, the loop ends without selecting anything and
            // the combo keeps its current entry.
            int index = 0;
            for (; index < gmtOffsetChoices.length; index++) {
                if (gmtOffsetChoices[index].intValue() == gmtOffset) {
                    timeZoneCombo.setSelectedIndex(index);
                    break;
                }
            }
            
            serverTimeLabel.setText("");
	            
		    String country = settings.online_calendar_country;
		    
		    // A missing country defaults to "DK". The loop then selects the entry that is
		    // identical (==) to the map's name for that code, and leaves the selection unchanged
		    // if none is.
		    if (country == null)
		    	country = "DK";
		    for (index = 0; index < countryNames.length; index++) {
                if (countryNames[index].toString() == countryCodes.get(country)) {
                    holidayCountryCombo.setSelectedIndex(index);
                    break;
                }
            }
		    	
		    updateOnlineCheckBox.setSelected(settings.online_calendar_update_online);
		    int valid = settings.online_calendar_valid_until;
		    validUntilLabel.setText( Integer.toString(valid));
            
            // setSelected fires the checkbox listener only when the state actually changes, which
            // is why onDstToggled is also called explicitly below.
            dstCheckBox.setSelected(settings.useDST);
            
            // The reported time is UTC, so it is read through a calendar with zero offset and no
            // DST. The 1-based month from WSDate becomes Calendar's 0-based month, so 1 becomes
            // JANUARY.
            Calendar utcCal = Calendar.getInstance((TimeZone)(NO_DST_ZONE_TEMPLATE.clone()));
            final WSDate date = settings.timeAndDateInUTC;
            utcCal.set(date.getYear(), date.getMonthWithJanuaryAsOne()-1, date.getDay(), date.getHours(), date.getMinutes(), date.getSeconds());
            startClock(utcCal.getTimeInMillis(), settings.gmtOffsetInHours, settings.useDST);
            if (settings.synchroniseTimeAgainstServer) {            
                syncRadio.setSelected(true);
            } else {
                manualRadio.setSelected(true);
            }
            
            syncIntervalField.setText("" + settings.syncIntervalInHours);
            syncIntervalField.setCaretPosition(0);
            
            trafficLightLabel.setIcon(yellowIcon);
            setStatusText("");
            // Called even if the checkbox state did not change, so activeZone and its offset match
            // the loaded offset and DST flag. updateManualFieldsEnabled likewise applies the radio
            // state unconditionally.
            onDstToggled();
            updateManualFieldsEnabled();
            
        } catch (UndeclaredThrowableException ex) {
            showNoConnection();
        }
    }
    
    void setButtonsEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        testServerButton.setEnabled(enabled);
    }


    private void clearFields() {
        serverNameField.setText("");
        controllerTimeLabel.setText("");
        serverTimeLabel.setText("");
    }
    
    void showSubmitting(String key) {
        trafficLightLabel.setIcon(yellowIcon);
        statusField.setForeground(Color.BLACK);
        setStatusText(ResourceManager.getInstance().getText(key));
    }
    
    final void showErrorMessage(String key) {
        trafficLightLabel.setIcon(redIcon);
        statusField.setForeground(Color.RED);
        setStatusText(ResourceManager.getInstance().getText(key));
    }

    /**
     * The text also becomes the tooltip, so a message longer than the one-row area can still be
     * read in full.
     */
    private void setStatusText(String text) {
        statusField.setText(text);
        statusField.setToolTipText(text);
    }

    
    final void showSuccess(String key) {
        trafficLightLabel.setIcon(greenIcon);
        statusField.setForeground(Color.BLACK);
        setStatusText(ResourceManager.getInstance().getText(key));
    }
    
    private void showConnectionError(String key) {
        showErrorMessage(key);
    }

    private String selectedCountryCode() {
        int selectedIndex = holidayCountryCombo.getSelectedIndex() ;
        // Indexes into the map's key set; with the single entry present, index 0 gives "DK".
        // Adding a country requires the key set order to match countryNames.
        return 	(String)countryCodes.keySet().toArray()[selectedIndex];
    }
    
    final boolean submitSettings() {
        // Builds a settings object from the form, validates it and sends it, and returns true only
        // when the service answers 0. Each rejection shows its own red status and returns false
        // before anything is sent.
        try {
            showSubmitting("text.time_setup_dialog.submitting");
            final WSTimeManagerSettings settings = new WSTimeManagerSettings();
            
            settings.gmtOffsetInHours = selectedGmtOffset();
            settings.synchroniseTimeAgainstServer = syncRadio.isSelected();
            settings.useDST = dstCheckBox.isSelected();
            settings.online_calendar_country = selectedCountryCode();
            settings.online_calendar_update_online = updateOnlineCheckBox.isSelected();
            
            // Only the fields of the chosen mode are filled: server name and interval when
            // syncing, timeAndDateInUTC when entering time manually.
            if (settings.synchroniseTimeAgainstServer) {
                settings.serverName = serverNameField.getText().trim();
                String syncText = syncIntervalField.getText().trim();
                try {
                    settings.syncIntervalInHours = Integer.parseInt(syncText);
                    // The interval must parse as an integer of at least 1, so "0", "-3" and "abc"
                    // are all rejected and focus returns to the field.
                    if (settings.syncIntervalInHours < 1) {
                        showErrorMessage("text.time_setup_dialog.invalid_sync_interval");
                        syncIntervalField.requestFocusInWindow();
                        return false;
                    }
                } catch (NumberFormatException nfe) {
                    showErrorMessage("text.time_setup_dialog.invalid_sync_interval");
                    syncIntervalField.requestFocusInWindow();
                    return false;
                }
                if ("".equals(settings.serverName)) {
                    showErrorMessage("text.time_setup_dialog.network_error");
                    return false;
                }
                // Only the shape of the address is checked: four dot-separated groups of one to
                // three digits, such as 192.168.0.10. Any other name, unless the DNS warning was
                // skipped, shows the message dialog and aborts.
                if (!settings.serverName.matches("^(\\d{1,3}\\.){3}\\d{1,3}$")
                        && ( ! dnsWarningSkipped)) {
                	showErrorMessage("text.time_setup_dialog.network_error");
                	final MessageDialog md = new MessageDialog(
                			"text.administrator.timesettings.error_but_no_dns.title", 
                			"text.administrator.timesettings.error_but_no_dns.description", 
                			null, 2, 
                			new String[] {"gtext.ok_button"});
                	md.showDialog(this);
                	return false;
                }
	                
                
                // Connection check
                if (!testServerConnection()) {
                    // testServerConnection blocks until the test thread finishes, and that thread
                    // has already set the status, so a failed test only aborts here.
                    return false;
                }
                
            } else {
                try {
                    // Parse Manual Time
                    String hourText = manualHourField.getText().trim();
                    // Focus moves to each field before it is parsed, so when a
                    // NumberFormatException is thrown the focus is left on the field that failed.
                    manualHourField.requestFocusInWindow();
                    int hour = Integer.parseInt(hourText);

                    String minuteText = manualMinuteField.getText().trim();
                    manualMinuteField.requestFocusInWindow();
                    int minute = Integer.parseInt(minuteText);
                    
                    String secondText = manualSecondField.getText().trim();
                    manualSecondField.requestFocusInWindow();
                    int second = Integer.parseInt(secondText);
                    
                    int day = 1 + manualDayCombo.getSelectedIndex();
                    int month = manualMonthCombo.getSelectedIndex();
                    String yearText = manualYearField.getText().trim();
                    manualYearField.requestFocusInWindow();
                    int year = Integer.parseInt(yearText);

                    
                    // The entered values are wall-clock time in activeZone, including its DST
                    // rule, and they are re-read through a UTC calendar. Example: 01:00:00 at
                    // GMT+02:00 without DST is 23:00:00 UTC on the previous day, which is why
                    // year, month and day are also taken from the UTC calendar.
                    Calendar userTime = Calendar.getInstance(activeZone);
                    userTime.set(year, month, day, hour, minute, second);
                    
                    Calendar utc = Calendar.getInstance((TimeZone)NO_DST_ZONE_TEMPLATE.clone());
                    utc.setTimeInMillis(userTime.getTimeInMillis());
                    
                    WSDate date = new WSDate();
                    date.setYear(utc.get(Calendar.YEAR));
                    // WSDate months are 1-based, so Calendar's 0-based month is increased by one.
                    date.setMonthWithJanuaryAsOne(utc.get(Calendar.MONTH) + 1);
                    date.setDay(utc.get(Calendar.DAY_OF_MONTH));
                    date.setHours(utc.get(Calendar.HOUR_OF_DAY));
                    date.setMinutes(utc.get(Calendar.MINUTE));
                    date.setSeconds(utc.get(Calendar.SECOND));

                    settings.timeAndDateInUTC = date;
                    
                } catch (NumberFormatException nfe) {
                    showErrorMessage("text.time_setup_dialog.invalid_time_value");
                    return false;
                }
            }

            // Return codes: 0 is success, 1 is an invalid time, and 2 shows the calendar message.
            // Any other code returns false and leaves the status set by the earlier steps.
            int returnCode = timeService.setSettings(settings);
            switch (returnCode) {
                case 0: 
                	showSuccess("text.time_setup_dialog.submition_successfull");
                    return true;
                case 1: 
                    showErrorMessage("text.time_setup_dialog.invalid_time_value");
                    return false;
                case 2: 
                       showErrorMessage("Calendar not available");
                      return false;
                default:
                    return false;
            }
        } catch (UndeclaredThrowableException ex) {
            // A failing service call puts the dialog into the no-connection state, which also
            // disables test and submit.
            showNoConnection();
            return false;
        }
    }

    
    final void submitInBackground() {
	   // Buttons are disabled before the StartupCheckThread starts, so test and submit cannot be
	   // pressed again while it runs.
	   setButtonsEnabled(false);
	   new StartupCheckThread(this).start();
    }
    
    final boolean testServerConnection() {
        // Runs the test on a separate thread but joins it, so the caller waits for the outcome and
        // receives it directly. The test thread itself re-enables the buttons and restores the
        // cursor.
        setButtonsEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A one-element array lets the thread hand back its outcome. It starts as true, and each
        // outcome handled in ServerTestThread.run overwrites it.
        final boolean[] result = new boolean[]{true};
        connectionThread = new ServerTestThread(this, result);
        connectionThread.start();
        try {
            connectionThread.join();
        } catch (InterruptedException ex) {
            // If the wait is interrupted, the stack trace is printed and the array's current value
            // is returned.
            ex.printStackTrace();
        }
        return result[0];
    }

	public void setDnsCheckSkipped(boolean checkSkipped) {
		// Once set to true, host names pass submitSettings and ServerTestThread without the DNS
		// message dialog.
		this.dnsWarningSkipped  =    checkSkipped;
		
	}
        
}
