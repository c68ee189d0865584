/*
 * Edits an hours:minutes:seconds,milliseconds value through four text fields, each with an up and
 * a down arrow button, and sends the result to an attached scene resource. The four int counters
 * are kept in step with the fields. Field action events copy text into a counter, and a button
 * press reloads a counter from its field before stepping. A press marks its button held and passes
 * its action command to a new PollingThread, and a release cancels that thread. increment and
 * decrement move one counter within its range, rewrite its field, pause 50 ms and notify action
 * listeners. attach loads the starting value, and submit validates and sends the edited one.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.TimerValue;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The <code>TimeSpinnerPanel</code> class. This class defines a time
 * Spinner Panel.
 */
public class TimeSpinnerPanel extends ValuePanel
{
        /**
         * Set by attach and cleared by refresh once the input value has been loaded. A value is
         * therefore copied into the fields at most once per attach, and later refreshes leave the
         * user's edits alone.
         */
        private boolean pendingLoad;

    /**
     * Serves two roles: the sleep in milliseconds after each press, release, increment and
     * decrement, and the step by which the millisecond counter moves. One up step on 200
     * milliseconds gives 250.
     */
    final static int REPEAT_DELAY = 50;

    /**
     * PollingThread of the latest press. startRepeat and startOneShot cancel it before replacing
     * it, and onButtonReleased cancels it and sets it to null, so this field holds at most one
     * thread.
     */
    private PollingThread repeater = null;

    private static final Logger LOG = new Logger(TimeSpinnerPanel.class);

    /**
     * The maximum value for hour field.
     */
    private static final short MAX_HOURS = 23;

    /**
     * The maximum value for minute field.
     */
    private static final short MAX_MINUTES = 59;

    /**
     * The maximum value for second field.
     */
    private static final short MAX_SECONDS = 59;

    /**
     * The maximum value for millisecond field.
     */
    private static final short MAX_MILLIS = 999;

    /**
     * Shared lower bound for all four fields; decrement steps a counter only while it is above
     * this value.
     */
    private static final short MIN_VALUE = 0;

    /**
     * Replaced by the constructor argument. When that argument is null, createSpinPanel leaves the
     * inner panel's background at the JPanel default.
     */
    private Color background = AppTheme.PANEL_GREY;

    private Border buttonBorder = AppTheme.ETCHED_BORDER;

    private GridBagLayout layout = new GridBagLayout();

    /**
     * Document of hoursField, built in createSpinPanel from MAX_HOURS and MIN_VALUE; the minutes,
     * seconds and milliseconds documents follow the same pattern with their own maxima.
     */
    private RestrictedDocument hoursDocument;

    private RestrictedDocument minutesDocument;

    private RestrictedDocument secondsDocument;

    private RestrictedDocument millisDocument;

    private JPanel panel;

    /**
     * Normal, rollover and pressed states each get their own icon instance from the same factory
     * call; styleButton installs them on every up or down button.
     */
    private Icon upIcon = IconFactory.createArrowUpIcon();

    private Icon upRolloverIcon = IconFactory.createArrowUpIcon();

    private Icon upPressedIcon = IconFactory.createArrowUpIcon();

    private Icon downIcon = IconFactory.createArrowDownIcon();

    private Icon downRolloverIcon = IconFactory.createArrowDownIcon();

    private Icon downPressedIcon = IconFactory.createArrowDownIcon();

    /**
     * Up buttons. createSpinPanel styles them and sets their action commands, and the press,
     * release and step methods compare those commands to tell which field a button belongs to.
     */
    private JButton upHoursButton = new JButton();

    private JButton upMinutesButton = new JButton();

    private JButton upSecondsButton = new JButton();

    private JButton upMillisButton = new JButton();

    /**
     * Down buttons, styled with direction 2 and given Down action commands in the same way as the
     * up buttons.
     */
    private JButton downHoursButton = new JButton();

    private JButton downMinutesButton = new JButton();

    private JButton downSecondsButton = new JButton();

    private JButton downMillisButton = new JButton();

    /**
     * Labels drawn between the fields: colons after hours and minutes, a comma before
     * milliseconds.
     */
    private JLabel hoursSeparator = new JLabel();

    private JLabel minutesSeparator = new JLabel();

    private JLabel millisSeparator = new JLabel();

    /**
     * Time fields. Each gets a document, a fixed size and an action listener that copies its text
     * into the matching counter.
     */
    private JTextField hoursField = new JTextField();

    private JTextField minutesField = new JTextField();

    private JTextField secondsField = new JTextField();

    private JTextField millisField = new JTextField();

    /**
     * Last TimerValue passed to setValue. getValue builds a fresh TimerValue from the fields
     * instead of returning this object.
     */
    private TimerValue value;

    /**
     * Held flags are set on press and cleared on release, one per button. dispatchCommand reads
     * only the four up flags to choose between a repeating and a one-shot PollingThread.
     */
    private boolean upHoursHeld = false;

    private boolean upMinutesHeld = false;

    private boolean upSecondsHeld = false;

    private boolean upMillisHeld = false;

    private boolean downHoursHeld = false;

    private boolean downMinutesHeld = false;

    private boolean downSecondsHeld = false;

    private boolean downMillisHeld = false;

    /**
     * Outcome of the most recent range check in submit.
     */
    private boolean valid = false;

    /**
     * Head of an AWTEventMulticaster chain. It is null while no listener is registered, and
     * fireAction checks for that before dispatching.
     */
    protected ActionListener actionListener;

    /**
     * Command string placed on every event from fireAction; it stays spin until setActionCommand
     * changes it.
     */
    private String actionCommand = "spin";

    private JLabel valueLabel = new JLabel();

    /**
     * Scene resource given to attach. refresh, getValueText and a valid submit all read it, so
     * attach must run before getValueText or submit.
     */
    private SceneResource setting;

    /**
     * Counter mirrored from hoursField. Field action events and button presses copy the text into
     * it, and increment and decrement write it back as text. getValue uses it to restore a field
     * that was left empty; the other three counters work the same way.
     */
    private int hours = 0;

    private int minutes = 0;

    private int seconds = 0;

    private int millis = 0;

    /**
     * Zero-padding formats. configureControls sets their minimum integer digits to 2 and 3, so 5
     * prints as 05 and 7 as 007.
     */
    private NumberFormat twoDigitFormat = NumberFormat.getNumberInstance();

    private NumberFormat threeDigitFormat = NumberFormat.getNumberInstance();

    /**
     * Default constructor. Creates an instance of
     * <code>TimeSpinnerPanel</code> that displays time field using the panel
     * default background color.
     */
    public TimeSpinnerPanel() {
        // A null color keeps the inner panel's default background.
        this(null);
    }

    /**
     * Constructor. Creates an instance of <code>TimeSpinnerPanel</code> that
     * displays time field using the specified background color.
     * 
     * @param c
     *        The specified background color.
     */
    public TimeSpinnerPanel(Color c) {
        // Any exception raised while building the controls is printed and swallowed, so
        // construction still returns even if the layout was not completed.
        try {
            background = c;
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.spinner.ValuePanel#isEditable()
     */
    @Override
    public boolean isEditable() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.spinner.ValuePanel#detach(com.welvibex.utcsclient.scene.SceneResource)
     */
    @Override
    public void detach(SceneResource scene) {
        // do nothing
    }

    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.spinner.ValuePanel#attach(com.welvibex.utcsclient.scene.SceneResource)
     */
    @Override
    public void attach(SceneResource setting)
    {
                // The resource is stored first because refresh reads the input value from this
                // field. pendingLoad is then armed, so the refresh call below loads the value at
                // once if the resource already has one.
                this.setting = setting;
                pendingLoad = true;
                refresh(setting);
    }


        @Override
        public void refresh(SceneResource scene)
        {
                // Before any attach, pendingLoad is false, so setting is never touched here. After
                // attach, only the first refresh whose scene reports an input value loads it.
                if (pendingLoad && scene.hasInputValue())
                {
                        pendingLoad = false;
                        // The input value is cast to TimerValue, and setValue rewrites all four
                        // fields and counters from it.
                        setValue((TimerValue)setting.getInputValue());
                }
        }


    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.spinner.ValuePanel#getValueText()
     */
        @Override
        public String getValueText()
        {
                // Shows the resource's output text, or an empty string when it has no output
                // value.
                if (setting.hasOutputValue())
                {
                        return setting.getOutputText();
                }
                else
                {
                        return "";
                }
        }
        
    /**
     * Add visual components to the Panel with appropriate positioning.
     */
    private void buildLayout() {
        // setOpaque(false) makes Swing skip painting the inner panel's own background, so the
        // outer panel shows behind the fields.
        setLayout(layout);
        configureControls();
        panel.setOpaque(false);
        // The inner panel fills the single grid cell, with 2-pixel insets on every side.
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Configure visual components before displaying them.
     */
    private void configureControls() {
        // The spin panel is built here and the formats are configured afterwards. Both formats are
        // first used later, by setValue and the step methods, not during construction.
        panel = createSpinPanel();
        twoDigitFormat.setMinimumIntegerDigits(2);
        threeDigitFormat.setMinimumIntegerDigits(3);
        valueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // The label text is the resource string followed by a colon.
        valueLabel.setText(ResourceManager.getInstance().getText("gtext.set_value") + ":");
        valueLabel.setFont(AppTheme.BOLD_DEFAULT_FONT);
    }

    /**
     * Create a panel that displays the spinner control.
     * 
     * @return The Panel.
     */
    private JPanel createSpinPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // A null background leaves the JPanel default in place.
        if (background != null)
            panel.setBackground(background);
        // Each document gets its field's maximum and the shared minimum of 0; the third argument
        // is true for all four.
        hoursDocument = new RestrictedDocument(MAX_HOURS, MIN_VALUE, true);
        minutesDocument = new RestrictedDocument(MAX_MINUTES, MIN_VALUE, true);
        secondsDocument = new RestrictedDocument(MAX_SECONDS, MIN_VALUE, true);
        millisDocument = new RestrictedDocument(MAX_MILLIS, MIN_VALUE, true);
        // styleButton returns the same button it receives, so the field keeps pointing at the
        // styled instance. The action command set just after is the key that onButtonPressed,
        // increment and decrement compare against.
        upHoursButton = styleButton(1, upHoursButton);
        upHoursButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_hours"));
        upHoursButton.setActionCommand("UpHours");
        upMinutesButton = styleButton(1, upMinutesButton);
        upMinutesButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_minutes"));
        upMinutesButton.setActionCommand("UpMinutes");
        upSecondsButton = styleButton(1, upSecondsButton);
        upSecondsButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_seconds"));
        upSecondsButton.setActionCommand("UpSeconds");
        upMillisButton = styleButton(1, upMillisButton);
        upMillisButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_milliseconds"));
        // The millisecond commands are spelled MilliSeconds with a capital S, and every string
        // comparison in this class uses that same spelling.
        upMillisButton.setActionCommand("UpMilliSeconds");
        downHoursButton = styleButton(2, downHoursButton);
        downHoursButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_hours"));
        downHoursButton.setActionCommand("DownHours");
        downMinutesButton = styleButton(2, downMinutesButton);
        downMinutesButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_minutes"));
        downMinutesButton.setActionCommand("DownMinutes");
        downSecondsButton = styleButton(2, downSecondsButton);
        downSecondsButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_seconds"));
        downSecondsButton.setActionCommand("DownSeconds");
        downMillisButton = styleButton(2, downMillisButton);
        downMillisButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_milliseconds"));
        downMillisButton.setActionCommand("DownMilliSeconds");
        // Style 1 in the Font constructor is Font.BOLD.
        hoursSeparator.setFont(new Font("Verdana", 1, 16));
        hoursSeparator.setHorizontalAlignment(SwingConstants.CENTER);
        hoursSeparator.setText(":");
        minutesSeparator.setFont(new Font("Verdana", 1, 16));
        minutesSeparator.setHorizontalAlignment(SwingConstants.CENTER);
        minutesSeparator.setText(":");
        millisSeparator.setFont(new Font("Verdana", 1, 16));
        millisSeparator.setHorizontalAlignment(SwingConstants.CENTER);
        // A comma separates seconds from milliseconds, giving a display such as 12:05:30,250.
        millisSeparator.setText(",");
        // Each field gets its document before its listener. The listener runs on Enter and on
        // postActionEvent, copying the text into the matching counter.
        hoursField.setDocument(hoursDocument);
        hoursField.setFont(AppTheme.BOLD_DEFAULT_FONT);
        hoursField.setMaximumSize(new Dimension(20, 22));
        hoursField.setMinimumSize(new Dimension(20, 22));
        hoursField.setPreferredSize(new Dimension(20, 22));
        hoursField.setToolTipText(ResourceManager.getInstance().getText("gtext.hours"));
        hoursField.setMargin(new Insets(1, 1, 1, 1));
        hoursField.setHorizontalAlignment(SwingConstants.CENTER);
        hoursField.addActionListener(new HoursFieldListener(this));
        minutesField.setDocument(minutesDocument);
        minutesField.setFont(AppTheme.BOLD_DEFAULT_FONT);
        minutesField.setMaximumSize(new Dimension(20, 22));
        minutesField.setMinimumSize(new Dimension(20, 22));
        minutesField.setPreferredSize(new Dimension(20, 22));
        minutesField.setToolTipText(ResourceManager.getInstance().getText("gtext.minutes"));
        minutesField.setMargin(new Insets(1, 1, 1, 1));
        minutesField.setHorizontalAlignment(SwingConstants.CENTER);
        minutesField.addActionListener(new MinutesFieldListener(this));
        secondsField.setDocument(secondsDocument);
        secondsField.setFont(AppTheme.BOLD_DEFAULT_FONT);
        secondsField.setMaximumSize(new Dimension(20, 22));
        secondsField.setMinimumSize(new Dimension(20, 22));
        secondsField.setPreferredSize(new Dimension(20, 22));
        secondsField.setToolTipText(ResourceManager.getInstance().getText("gtext.seconds"));
        secondsField.setMargin(new Insets(1, 1, 1, 1));
        secondsField.setHorizontalAlignment(SwingConstants.CENTER);
        secondsField.addActionListener(new SecondsFieldListener(this));
        millisField.setDocument(millisDocument);
        millisField.setFont(AppTheme.BOLD_DEFAULT_FONT);
        // The field is filled with 000 before its preferred width is read, so the width fits three
        // digits. Math.max keeps it at least 20 pixels, like the other fields.
        millisField.setText("000");
        int width = Math.max(20, millisField.getPreferredSize().width);
        millisField.setMaximumSize(new Dimension(width, 22));
        millisField.setMinimumSize(new Dimension(width, 22));
        millisField.setPreferredSize(new Dimension(width, 22));
        millisField.setToolTipText(ResourceManager.getInstance().getText("gtext.milliseconds"));
        millisField.setMargin(new Insets(1, 1, 1, 1));
        millisField.setHorizontalAlignment(SwingConstants.CENTER);
        millisField.addActionListener(new MillisFieldListener(this));
        // Grid plan: the fields sit in row 1 at columns 0, 2, 4 and 6. Each field's up button is
        // in row 0 and its down button in row 2 of the same column, and the separators are in
        // columns 1, 3 and 5 of row 1.
        panel.add(hoursField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 4, 0));
        panel.add(minutesField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 4, 0));
        panel.add(secondsField, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 4, 0));
        panel.add(millisField, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 4, 0));
        // The comma gets a top inset of 11 against 6 for the colons, which places it lower within
        // the row.
        panel.add(millisSeparator, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 5, 2, 5), 2, 0));
        panel.add(upHoursButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 4, 2, 2), 0, 0));
        panel.add(upMinutesButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 2, 2, 2), 0, 0));
        panel.add(upSecondsButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 2, 2, 2), 0, 0));
        panel.add(upMillisButton, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 2, 2), 0, 0));
        panel.add(downHoursButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 4, 10, 2), 0, 0));
        panel.add(downMinutesButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 10, 2), 0, 0));
        panel.add(downSecondsButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 10, 2), 0, 0));
        panel.add(downMillisButton, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 10, 2), 0, 0));
        panel.add(hoursSeparator, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 2, 0));
        panel.add(minutesSeparator, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 2, 0));
        return panel;
    }

    /**
     * Style JButton of the spinner.
     * 
     * @param dir
     *        The direction specifier: 1 for up, 2 for down.
     * @param but
     *        The JButton to be styled.
     */
    private JButton styleButton(int dir, JButton but) {
        // dir 1 gives up icons and dir 2 gives down icons. Any other value skips icons and sizes
        // but still applies the shared styling and the mouse handler below.
        switch (dir) {
            case 1:
                but.setIcon(upIcon);
                but.setRolloverIcon(upRolloverIcon);
                but.setPressedIcon(upPressedIcon);
                // Button size is the icon size plus 5 pixels each way, so a 9 by 5 icon gives a 14
                // by 10 button. Equal minimum, maximum and preferred sizes fix it there.
                but.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                but.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                but.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                break;
            case 2:
                but.setIcon(downIcon);
                but.setRolloverIcon(downRolloverIcon);
                but.setPressedIcon(downPressedIcon);
                but.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                but.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                but.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                break;
        }
        but.setRolloverEnabled(true);
        but.setBorder(buttonBorder);
        but.setMargin(new Insets(0, 0, 0, 0));
        but.setVerifyInputWhenFocusTarget(true);
        // With no filled content area and no focus painting, only the arrow icon and the etched
        // border are drawn.
        but.setContentAreaFilled(false);
        but.setFocusPainted(false);
        // The handler calls back onButtonPressed and onButtonReleased with this button, and that
        // is how presses reach the spinner logic.
        but.addMouseListener(new SpinButtonMouseHandler(this, but));
        return but;
    }

    /**
     * Set TimerValue in accordance with the specified value.
     * 
     * @param t
     *        The value to set.
     */
    public void setValue(TimerValue t) {
        // A null t throws NullPointerException at the first getter. For each field, setText comes
        // first and postActionEvent then fires the field's listener, which copies the text into
        // its counter. Without that call, the counters would keep their old values until the next
        // edit or press.
        value = t;
        // twoDigitFormat pads single digits, so 7 hours shows as 07, within the two-character
        // limit that onHoursEdited accepts.
        hoursField.setText(String.valueOf(twoDigitFormat.format(value.getHours())));
        hoursField.postActionEvent();
        minutesField.setText(String.valueOf(twoDigitFormat.format(value.getMinutes())));
        minutesField.postActionEvent();
        secondsField.setText(String.valueOf(twoDigitFormat.format(value.getSeconds())));
        secondsField.postActionEvent();
        // Milliseconds use three digits, so 45 shows as 045, which onMillisEdited accepts because
        // it allows up to three characters.
        millisField.setText(String.valueOf(threeDigitFormat.format(value.getMillis())));
        millisField.postActionEvent();
    }

    /**
     * Get the current TimerValue.
     * 
     * @return the current TimerValue object that represents the time value of
     *         the panel. This method return null if there is illegal field.
     */
    public TimerValue getValue() {
        // The events are posted first so each counter syncs with its field. The restore steps
        // below then put back the last value that field accepted.
        hoursField.postActionEvent();
        minutesField.postActionEvent();
        secondsField.postActionEvent();
        millisField.postActionEvent();
        // An empty field or a lone minus sign makes the call return null after writing the
        // counter's value back. Checks stop at the first such field, so only one field is restored
        // per call.
        if (hoursField.getText().equals("") || hoursField.getText().equals(null) || hoursField.getText().equals("-")) {
            hoursField.setText(String.valueOf(twoDigitFormat.format(hours)));
            hoursField.postActionEvent();
            return null;
        }
        if (minutesField.getText().equals("") || minutesField.getText().equals(null) || minutesField.getText().equals("-")) {
            minutesField.setText(String.valueOf(twoDigitFormat.format(minutes)));
            minutesField.postActionEvent();
            return null;
        }
        if (secondsField.getText().equals("") || secondsField.getText().equals(null) || secondsField.getText().equals("-")) {
            secondsField.setText(String.valueOf(twoDigitFormat.format(seconds)));
            secondsField.postActionEvent();
            return null;
        }
        if (millisField.getText().equals("") || millisField.getText().equals(null) || millisField.getText().equals("-")) {
            millisField.setText(String.valueOf(threeDigitFormat.format(millis)));
            millisField.postActionEvent();
            return null;
        }
        // Field text is parsed directly, so leading zeros are fine (08 parses as 8). Text that is
        // not an integer makes Integer.parseInt throw NumberFormatException. Ranges are not
        // checked here; submit checks them.
        TimerValue t = new TimerValue(Integer.parseInt(hoursField.getText()), Integer.parseInt(minutesField.getText()), Integer.parseInt(secondsField.getText()),
                        Integer.parseInt(millisField.getText()));
        return t;
    }

    /**
     * Increment its value in accordance with the specified action command.
     * 
     * @param a
     *        The action command.
     */
    void increment(String a) {
        // fire records whether a counter changed, so listeners are told only about real steps.
        boolean fire = false;
        // Hours part
        if (a.equals("UpHours")) {
            // The step happens only below the maximum, so at 23 a press leaves the field alone and
            // fires nothing. The clamps pull a counter that started out of range back inside it,
            // so -5 steps to -4 and is clamped to 0.
            if (hours < MAX_HOURS) {
                hours++;
                if (hours < 0)
                    hours = 0;
                if (hours > MAX_HOURS)
                    hours = MAX_HOURS;
                hoursField.setText(twoDigitFormat.format(hours));
                hoursField.repaint();
                fire = true;
            }
        }
        // Minutes part
        else if (a.equals("UpMinutes")) {
            if (minutes < MAX_MINUTES) {
                minutes++;
                if (minutes < 0)
                    minutes = 0;
                if (minutes > MAX_MINUTES)
                    minutes = MAX_MINUTES;
                minutesField.setText(twoDigitFormat.format(minutes));
                minutesField.repaint();
                fire = true;
            }
        }
        // Seconds part
        else if (a.equals("UpSeconds")) {
            if (seconds < MAX_SECONDS) {
                seconds++;
                if (seconds < 0)
                    seconds = 0;
                if (seconds > MAX_SECONDS)
                    seconds = MAX_SECONDS;
                secondsField.setText(twoDigitFormat.format(seconds));
                secondsField.repaint();
                fire = true;
            }
        }
        // milliseconds part
        else if (a.equals("UpMilliSeconds")) {
            // Milliseconds move by REPEAT_DELAY rather than by 1. 980 becomes 1030 and is clamped
            // to 999, and a further press at 999 does nothing.
            if (millis < MAX_MILLIS) {
                millis += REPEAT_DELAY;
                if (millis < 0)
                    millis = 0;
                if (millis > MAX_MILLIS)
                    millis = MAX_MILLIS;
                millisField.setText(threeDigitFormat.format(millis));
                millisField.repaint();
                fire = true;
            }
        }
        // The 50 ms sleep runs whether or not anything changed, spacing out successive steps;
        // listeners are notified only after it.
        pause(REPEAT_DELAY);
        if (fire)
            fireAction();
    }

    /**
     * Decrement its value in accordance with the specified action command.
     * 
     * @param a
     *        The action command.
     */
    void decrement(String a) {
        boolean fire = false;
        // Hours part
        if (a.equals("DownHours")) {
            // Steps only while above MIN_VALUE, so at 0 a press does nothing. The clamps keep the
            // result in the range 0 to 23.
            if (hours > MIN_VALUE) {
                hours--;
                if (hours < 0)
                    hours = 0;
                if (hours > MAX_HOURS)
                    hours = MAX_HOURS;
                hoursField.setText(twoDigitFormat.format(hours));
                hoursField.repaint();
                fire = true;
            }
        }
        // Minutes part
        else if (a.equals("DownMinutes")) {
            if (minutes > MIN_VALUE) {
                minutes--;
                if (minutes < 0)
                    minutes = 0;
                if (minutes > MAX_MINUTES)
                    minutes = MAX_MINUTES;
                minutesField.setText(twoDigitFormat.format(minutes));
                minutesField.repaint();
                fire = true;
            }
        }
        // Seconds part
        else if (a.equals("DownSeconds")) {
            if (seconds > MIN_VALUE) {
                seconds--;
                if (seconds < 0)
                    seconds = 0;
                // Seconds are clamped with MAX_MINUTES, whose value of 59 equals MAX_SECONDS.
                if (seconds > MAX_MINUTES)
                    seconds = MAX_MINUTES;
                secondsField.setText(twoDigitFormat.format(seconds));
                secondsField.repaint();
                fire = true;
            }
        }
        // Milliseconds part
        else if (a.equals("DownMilliSeconds")) {
            if (millis > MIN_VALUE) {
                // Steps of 50 again: 130 becomes 80, and 30 becomes -20, which is clamped to 0.
                millis -= REPEAT_DELAY;
                if (millis < 0)
                    millis = 0;
                if (millis > MAX_MILLIS)
                    millis = MAX_MILLIS;
                millisField.setText(threeDigitFormat.format(millis));
                millisField.repaint();
                fire = true;
            }
        }
        pause(REPEAT_DELAY);
        if (fire)
            fireAction();
    }

    /**
     * Pause specified milliseconds.
     */
    private void pause(int m) {
        try {
            // If the sleep is interrupted, the trace is printed and the method returns without
            // sleeping the rest of the time.
            Thread.sleep(m);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Dispatch an ActionEvent to all registered listeners of the event.
     */
    private void fireAction() {
        // With no registered listener the event is dropped. Otherwise, the multicaster delivers
        // one ActionEvent to each listener, with this panel as source and the current action
        // command.
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
    }

    /**
     * Add an action listener to this component.
     * 
     * @param l
     *        The specified action listener.
     */
    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster.add returns the other argument when one side is null, so the first
        // add stores l itself and adding null changes nothing.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * Remove an action listener from this component.
     * 
     * @param l
     *        The specified action listener.
     */
    public void removeActionListener(ActionListener l) {
        // Removing the last listener sets the field back to null, so fireAction stops dispatching.
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Set the action command for this component.
     * 
     * @param cmd
     *        The action command to set.
     */
    public void setActionCommand(String cmd) {
        actionCommand = cmd;
    }

    /**
     * Get the action command for this component.
     * 
     * @return The action command.
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * This method is invoked when any of the spinner buttons is pressed.
     * 
     * @param b
     *        The button invoking the event.
     * @param e
     *        The MouseEvent object.
     */
    void onButtonPressed(JButton b, MouseEvent e)
    {
        // The button's action command picks which held flag to set and which counter to reload.
        // Reloading from the field text lets steps start from what the user typed. Empty text and
        // a lone minus are skipped so parseInt never sees them, and the old counter is kept.
        String a = b.getActionCommand();
        // Up Hours Button pressed
        if (a.equals("UpHours"))
        {
            upHoursHeld = true;
            if (!hoursField.getText().equals("-") && hoursField.getText().length() > 0)
            {
                hours = Integer.parseInt(hoursField.getText());
            }
        }
        // Down Hours Button pressed
        else if (a.equals("DownHours"))
        {
            downHoursHeld = true;
            if (!hoursField.getText().equals("-") && hoursField.getText().length() > 0)
            {
                hours = Integer.parseInt(hoursField.getText());
            }
        }
        // Up Minutes Button pressed
        else if (a.equals("UpMinutes"))
        {
            upMinutesHeld = true;
            if (!minutesField.getText().equals("-") && minutesField.getText().length() > 0)
            {
                minutes = Integer.parseInt(minutesField.getText());
            }
        }
        // Down Minutes Button pressed
        else if (a.equals("DownMinutes"))
        {
            downMinutesHeld = true;
            if (!minutesField.getText().equals("-") && minutesField.getText().length() > 0)
            {
                minutes = Integer.parseInt(minutesField.getText());
            }
        }
        // Up Seconds Button pressed
        else if (a.equals("UpSeconds"))
        {
            upSecondsHeld = true;
            if (!secondsField.getText().equals("-") && secondsField.getText().length() > 0)
            {
                seconds = Integer.parseInt(secondsField.getText());
            }
        }
        // Down seconds Button pressed
        else if (a.equals("DownSeconds"))
        {
            downSecondsHeld = true;
            if (!secondsField.getText().equals("-") && secondsField.getText().length() > 0)
            {
                seconds = Integer.parseInt(secondsField.getText());
            }
        }
        // Up Milliseconds Button pressed
        else if (a.equals("UpMilliSeconds"))
        {
            upMillisHeld = true;
            if (!millisField.getText().equals("-") && millisField.getText().length() > 0)
            {
                millis = Integer.parseInt(millisField.getText());
            }
        }
        // Down Milliseconds Button pressed
        else if (a.equals("DownMilliSeconds"))
        {
            downMillisHeld = true;
            if (!millisField.getText().equals("-") && millisField.getText().length() > 0)
            {
                millis = Integer.parseInt(millisField.getText());
            }
        }
        // After a 50 ms pause the command goes to dispatchCommand, which starts a PollingThread
        // for it.
        pause(REPEAT_DELAY);
        dispatchCommand(a);
    }

    /**
     * This method is invoked when any of the spinner buttons is released.
     * 
     * @param b
     *        The button invoking the event.
     * @param e
     *        The MouseEvent object.
     */
    void onButtonReleased(JButton b, MouseEvent e) {
        // The running PollingThread is cancelled before any flag is cleared. Setting the field to
        // null means the next press starts with no thread to cancel.
        if (repeater != null) {
            repeater.cancel();
            repeater = null;
        }
        // Only the released button's flag is cleared; the other buttons' flags keep their state.
        String a = b.getActionCommand();
        // Up Hours Button released
        if (a.equals("UpHours")) {
            upHoursHeld = false;
        }
        // Down Hours Button released
        else if (a.equals("DownHours")) {
            downHoursHeld = false;
        }
        // Up Minutes Button released
        else if (a.equals("UpMinutes")) {
            upMinutesHeld = false;
        }
        // Down Minutes Button released
        else if (a.equals("DownMinutes")) {
            downMinutesHeld = false;
        }
        // Up Seconds Button released
        else if (a.equals("UpSeconds")) {
            upSecondsHeld = false;
        }
        // Down seconds Button released
        else if (a.equals("DownSeconds")) {
            downSecondsHeld = false;
        }
        // Up Milliseconds Button released
        else if (a.equals("UpMilliSeconds")) {
            upMillisHeld = false;
        }
        // Down Milliseconds Button released
        else if (a.equals("DownMilliSeconds")) {
            downMillisHeld = false;
        }
        // Release also waits 50 ms before returning.
        pause(REPEAT_DELAY);
    }

    /**
     * Start the PollingThread to repeat the specified action command.
     * 
     * @param a
     *        The action command.
     */
    private void startRepeat(String a) {
        // The previous thread is cancelled before the field is replaced, so no earlier thread
        // stays referenced. schedule is called before start, with true as its first argument.
        if (repeater != null) {
            repeater.cancel();
        }
        repeater = new PollingThread(this);
        repeater.schedule(true, a);
        repeater.start();
    }

    /**
     * Start the PollingThread in non-repeating mode for the specified action
     * command.
     * 
     * @param a
     *        The action command.
     */
    private void startOneShot(String a) {
        // Same steps as startRepeat, but with false as the first schedule argument.
        if (repeater != null) {
            repeater.cancel();
        }
        repeater = new PollingThread(this);
        repeater.schedule(false, a);
        repeater.start();
    }

    /**
     * Execute the specified action command.
     * 
     * @param cmd
     *        The action command.
     */
    public void dispatchCommand(String cmd)
    {
        final String a = cmd;
        // Only the four up flags are tested here, so a Down command goes through startOneShot even
        // while its button is held.
        if (upHoursHeld || upMinutesHeld || upSecondsHeld || upMillisHeld) {
            startRepeat(cmd);
        } else {
            startOneShot(cmd);
        }
    }

    /**
     * Parse the value of a text field.
     * 
     * @param textField
     *        The text field.
     * @param defaultValue
     *        The default value to use if number format exception is encountered
     *        while parsing.
     * @param numberFormat
     *        The NumberFormat object.
     */
    private int parseField(JTextField textField, int defaultValue, NumberFormat numberFormat) {
        // Returns the parsed field value. On a NumberFormatException it returns defaultValue and
        // writes it back formatted: text ab with default 7 and twoDigitFormat becomes 07, and the
        // call returns 7.
        int result;
        try {
            result = Integer.parseInt(textField.getText());
        } catch (NumberFormatException exc) {
            result = defaultValue;
            textField.setText(numberFormat.format(defaultValue));
        }
        return result;
    }

    /**
     * This method is invoked when Hours Field is doubleclicked or Return key is
     * pressed.
     * 
     * @param e
     *        The ActionEvent object.
     */
    void onHoursEdited(ActionEvent e) {
        // The counter changes only for non-empty text of at most two characters that is not a lone
        // minus. Anything else keeps the previous counter, which getValue later uses to restore
        // the field.
        String hoursText = hoursField.getText();
        if (!hoursText.equals("-") && hoursText.length() > 0 && hoursText.length() <= 2) {
            hours = Integer.parseInt(hoursText);
        }
    }

    /**
     * This method is invoked when Minutes Field is doubleclicked or Return key
     * is pressed.
     * 
     * @param e
     *        The ActionEvent object.
     */
    void onMinutesEdited(ActionEvent e) {
        // Same acceptance rule as the hours field, applied to minutes.
        String minText = minutesField.getText();
        if (!minText.equals("-") && minText.length() > 0 && minText.length() <= 2) {
            minutes = Integer.parseInt(minText);
        }
    }

    /**
     * This method is invoked when Seconds Field is doubleclicked or Return key
     * is pressed.
     * 
     * @param e
     *        The ActionEvent object.
     */
    void onSecondsEdited(ActionEvent e) {
        // Same acceptance rule as the hours field, applied to seconds.
        String secText = secondsField.getText();
        if (!secText.equals("-") && secText.length() > 0 && secText.length() <= 2) {
            seconds = Integer.parseInt(secText);
        }
    }

    /**
     * This method is invoked when Milliseconds Field is doubleclicked or Return
     * key is pressed.
     * 
     * @param e
     *        The ActionEvent object.
     */
    void onMillisEdited(ActionEvent e) {
        // Same rule with a three-character limit, so 999 is accepted and 0999 leaves the counter
        // unchanged.
        String milText = millisField.getText();
        if (!milText.equals("-") && milText.length() > 0 && milText.length() <= 3) {
            millis = Integer.parseInt(milText);
        }
    }

    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.spinner.ValuePanel#submit(boolean, boolean)
     */
    @Override
    public void submit(boolean resetView, boolean confirm)
    {
        // getValue may return null after restoring an emptied field. A null result or any part out
        // of range makes valid false; 24:00:00,000, for example, fails the hours bound of 23.
        TimerValue o = getValue();
        valid = ((o != null) && (o.getHours() >= 0) && (o.getHours() <= MAX_HOURS) &&
                        (o.getMinutes() >= 0) && (o.getMinutes() <= MAX_MINUTES) &&
                        (o.getSeconds() >= 0) && (o.getSeconds() <= MAX_SECONDS) &&
                        (o.getMillis() >= 0) && (o.getMillis() <= MAX_MILLIS));
        if (valid)
        {
            // The two flags are independent. When both are true the value goes to sendValue and
            // then to sendValueNoUpdate, and when both are false nothing is sent although valid is
            // still set.
            if (confirm)
            {
                setting.sendValue(o);
            } 
            if (resetView)
            {
                setting.sendValueNoUpdate(o);
            } 
        } 
        else
        {
            // An invalid value shows a modal error dialog with no parent component, and nothing is
            // sent.
            JOptionPane.showMessageDialog(null, ResourceManager.getInstance().getText("gtext.illegal_value") + "!", "Message", JOptionPane.ERROR_MESSAGE);
        } 
    }
}
