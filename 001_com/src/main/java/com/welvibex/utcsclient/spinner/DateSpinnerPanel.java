/*
 * Provides a day-and-month editor: an input-restricted day text field and a read-only month field,
 * each with up and down arrow buttons, laid out month first when the brand language is "en" and
 * day first otherwise. Pressing an arrow sets a held flag and starts an AutoRepeatThread, which
 * calls step or stepDown; these change the day and month counters, rewrite the fields and notify
 * registered action listeners. attach takes a SceneResource and copies its first input value into
 * the fields. submit reads the fields back into a DateValue, checks the day against daysInMonth,
 * then sends the value to the resource or shows an error dialog.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.time.values.DateValue;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DateSpinnerPanel extends ValuePanel {

    /**
     * Set by attach and cleared once refresh has copied an input value, so later refresh calls
     * leave the fields as the user edited them.
     */
    private boolean awaitingValue;

    private final static Logger logger = new Logger(DateSpinnerPanel.class);

    /**
     * Day bounds used by step and stepDown; every month allows up to 31 here, and the per-month
     * limit is checked only in submit.
     */
    private static final short maxDay = 31;

    private static final short minDay = 1;

    /**
     * Month bounds are zero-based indexes into monthItems, so 0 is the first name and 11 the last.
     */
    private static final short maxMonth = 11;

    private static final short minMonth = 0;

    /**
     * Indexed by the one-based month of a DateValue, hence the unused entry 0; submit uses it to
     * reject e.g. day 31 in month 4, which allows 30.
     */
    private static final int daysInMonth[] = {

        0, // nulltes nap

        31, // Januar

        29, // februar

        31, // marcius

        30, // april

        31, // majus

        30, // junis

        31, // julius

        31, // augusztus

        30, // szeptember

        31, // oktober

        30, // november

        31, // december

        };

    /**
     * Localized names looked up once when the class loads; their order fixes the index that
     * monthItems.indexOf returns for each name.
     */
    private static final String monthNames[] = {

        ResourceManager.getInstance().getText("gtext.january"),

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

    private GridBagLayout layout = new GridBagLayout();

    private GridBagLayout spareLayout = new GridBagLayout();

    private Border buttonBorder = AppTheme.ETCHED_BORDER;

    private Border fieldBorder;

    private SceneResource model;

    private JPanel panel;

    private Icon upIcon = IconFactory.createArrowUpIcon();

    private Icon upRolloverIcon = IconFactory.createArrowUpIcon();

    private Icon upPressedIcon = IconFactory.createArrowUpIcon();

    private Icon downIcon = IconFactory.createArrowDownIcon();

    private Icon downRolloverIcon = IconFactory.createArrowDownIcon();

    private Icon downPressedIcon = IconFactory.createArrowDownIcon();

    private JButton dayUpButton = new JButton();

    private JButton monthUpButton = new JButton();

    private JButton dayDownButton = new JButton();

    private JButton monthDownButton = new JButton();

    private JLabel label = new JLabel();

    private JTextField dayField = new JTextField();

    /**
     * Package-private so AutoRepeatThread can read the month name shown.
     */
    JTextField monthField = new JTextField();

    private RestrictedDocument dayDocument;

    private RestrictedDocument monthDocument;

    private int selectedIndex;

    /**
     * Day counter, 1 to 31, kept in line with dayField by step, stepDown, onButtonPressed and
     * onDayEdited.
     */
    int day = 1;

    /**
     * Zero-based month index into monthItems; the initial 1 holds only until setDate or a button
     * press reads the field.
     */
    int month = 1;

    private DateValue currentValue;

    /**
     * Hold flags set on mouse press and cleared on release; volatile because AutoRepeatThread
     * polls them from its own thread.
     */
    volatile boolean dayUpHeld = false;

    volatile boolean dayDownHeld = false;

    volatile boolean monthUpHeld = false;

    volatile boolean monthDownHeld = false;

    /**
     * The most recently started repeat thread; any earlier thread sees it is no longer current and
     * leaves its loop.
     */
    volatile AutoRepeatThread repeatThread;

    private boolean valid = false;

    private JLabel valueLabel = new JLabel();

    /**
     * Month names in order, filled by fillMonthItems; the index of a name here is the zero-based
     * month.
     */
    Vector monthItems = new Vector();

    private Color background = AppTheme.PANEL_GREY;

    /**
     * Given a two-digit minimum in initPanel, so day 5 is shown as 05.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Listener chain built with AWTEventMulticaster; null until a listener is added.
     */
    protected ActionListener listener;

    private String actionCommand = "spin";

    private String language;

    /**
      Default constructor
     */

    public DateSpinnerPanel()

    {
        this(null);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
      Constructor with an optional parameter for setting the color of the widget.
     */
    public DateSpinnerPanel(Color color) {
        try {
            // A null color replaces the PANEL_GREY default with null, which makes createPanel skip
            // setting a background; any exception while building is printed and the panel stays as
            // far as it got.
            background = color;
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detach(SceneResource resource) {

    }

    @Override
    public void attach(SceneResource resource) {
        model = resource;
        // Re-arms the one-time copy so the next input value from this resource fills the fields,
        // then tries at once.
        awaitingValue = true;
        refresh(model);
    }

    //Takes over the first input value that has arrived from the UI server
    @Override
    public void refresh(SceneResource resource) {
        // Reads the stored model, not the argument; after the first value is taken, further calls
        // do nothing until attach runs again.
        if(awaitingValue)
        {
            if (model.hasInputValue())
            {
                awaitingValue = false;
                setDate((DateValue)model.getInputValue());
            }
        }
    }

    //Gather current value

    @Override
    public String getValueText() {
        // Shows the resource's output text, or an empty string while nothing has been sent.
        if (model.hasOutputValue()) {
            return model.getOutputText();
        } else {
            return "";
        }
    }

    //Build the UI

    private void buildUi() {
    // Saving the language

        language = ResourceManager.getInstance().getBrandPrefs().get("language", "");
    // Setting the panel's layout
        this.setLayout(layout);
    // creating the panel with initPanel();
        initPanel();
    // Transparent panel is set

        panel.setOpaque(false);

    // adding the panel to the display
        this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    // initPanel()

    // refers to the createPanel(); method

    // sets the styles of the value's text

    private void initPanel() {
        // createPanel builds the fields and fills monthItems, so it runs before anything reads
        // them.
        panel = createPanel();

        // Setting the two-digit minimum after createPanel is enough, because the day field is
        // first written later by setDate or step; e.g. day 7 then displays as 07.
        numberFormat.setMinimumIntegerDigits(2);
        valueLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        valueLabel.setText(ResourceManager.getInstance().getText("gtext.set_value") + ":");
        valueLabel.setFont(AppTheme.BOLD_DEFAULT_FONT);
    }

    // end of initPanel() method

    private JPanel createPanel() {
    // Initializing a local JPanel

        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());

        fieldBorder = AppTheme.BEVEL_BORDER;
    // checking the background color

        if (background != null) {
            panel.setBackground(background);
        }

        // The day field's document is built from the same bounds that step and stepDown use.
        dayDocument = new RestrictedDocument(maxDay, minDay, true);

    // UpDay button styling/settings

        dayUpButton = styleButton(1, dayUpButton);

        dayUpButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_days"));

        // The action command is also the direction string that onButtonPressed hands to
        // AutoRepeatThread and on to step and stepDown, so the four strings must match those
        // compared there.
        dayUpButton.setActionCommand("UpDay");

    // UpMonth button styling/settings

        monthUpButton = styleButton(1, monthUpButton);

        monthUpButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_months"));

        monthUpButton.setActionCommand("UpMonth");

    // DownDay button styling/settings

        dayDownButton = styleButton(2, dayDownButton);

        dayDownButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_days"));

        dayDownButton.setActionCommand("DownDay");

    // DownMonth button styling/settings

        monthDownButton = styleButton(2, monthDownButton);

        monthDownButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_months"));

        monthDownButton.setActionCommand("DownMonth");

    // Restricting the day field

        dayField.setDocument(dayDocument);

        dayField.setFont(AppTheme.BOLD_DEFAULT_FONT);

        dayField.setBorder(fieldBorder);

        dayField.setMaximumSize(new Dimension(50, 26));

        dayField.setMinimumSize(new Dimension(50, 26));

        dayField.setPreferredSize(new Dimension(50, 26));

        dayField.setToolTipText(ResourceManager.getInstance().getText("gtext.days"));

        dayField.setMargin(new Insets(2, 2, 2, 2));

        dayField.setHorizontalAlignment(SwingConstants.CENTER);

        // Every postActionEvent on the day field lands in onDayEdited, which syncs the day counter
        // from the text.
        dayField.addActionListener(new DayFieldActionListener(this));

    // Initializing the months field

        monthField.setEditable(false);

        monthField.setMargin(new Insets(2, 2, 2, 2));

        monthField.setHorizontalAlignment(SwingConstants.CENTER);

        monthField.setFont(AppTheme.BOLD_DEFAULT_FONT);

        monthField.setBackground(Color.WHITE);

        monthField.setBorder(fieldBorder);

        monthField.setMaximumSize(new Dimension(90, 26));

        monthField.setMinimumSize(new Dimension(90, 26));

        monthField.setPreferredSize(new Dimension(90, 26));

        monthField.setToolTipText(ResourceManager.getInstance().getText("gtext.months"));

        // Posted action events on the month field go to onMonthEdited.
        monthField.addActionListener(new MonthFieldActionListener(this));

    // adding the components

    // depending on the language it determines which order should place the elements

        if (language.equals("en")) {
            // English puts month in column 0 and day in column 2; every other language swaps them,
            // and the opposing 8-pixel insets keep a gap between the two fields.
            panel.add(monthField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 0, new Insets(2, 2, 2, 8), 5, 0));

            panel.add(dayField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, 0, new Insets(2, 8, 2, 2), 5, 0));

        } else {
            panel.add(dayField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 0, new Insets(2, 2, 2, 8), 5, 0));

            panel.add(monthField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, 0, new Insets(2, 8, 2, 2), 5, 0));
        }

        // Up buttons sit in row 0 above their field's column and down buttons in row 2 below it,
        // so each arrow pair stays with its field in either order.
        if (language.equals("en")) {
            panel.add(monthUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(10, 4, 2, 2), 0, 0));

            panel.add(dayUpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(10, 4, 2, 2), 0, 0));

        } else {
            panel.add(dayUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(10, 4, 2, 2), 0, 0));

            panel.add(monthUpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(10, 4, 2, 2), 0, 0));
        }

        if (language.equals("en")) {
            panel.add(monthDownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(2, 4, 10, 2), 0, 0));

            panel.add(dayDownButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(2, 4, 10, 2), 0, 0));
        } else {
            panel.add(dayDownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(2, 4, 10, 2), 0, 0));

            panel.add(monthDownButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 0, new Insets(2, 4, 10, 2), 0, 0));
        }

    // refers to the fillMonthItems(); method

        fillMonthItems();

        return panel;
    }

    /* createPanel() end */

    /* fillMonthItems(); method starts */

    // Fills the month list with the names from January to December

    private void fillMonthItems() {
        // Inserting at i while i counts up appends the names in order, so index 0 holds the first
        // month name.
        for (int i = 0; i < monthNames.length; i++) {
            monthItems.insertElementAt(monthNames[i], i);
        }
    }

    /* fillMonthItems(); method ends */
    // part of createPanel
    private JButton styleButton(int dir, JButton button) {
        // dir 1 gives the up arrow and 2 the down arrow; any other value keeps the button's own
        // icons and sizes and only gets the shared styling below.
        JButton tempButton = button;

        switch(dir) {
        case 1: {
            tempButton.setIcon(upIcon);

            tempButton.setRolloverIcon(upRolloverIcon);

            tempButton.setPressedIcon(upPressedIcon);

            // Button size is the icon plus 5 pixels each way, fixed by giving minimum, maximum and
            // preferred sizes the same value.
            tempButton.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));

            tempButton.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));

            tempButton.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));

            break;
        }
        case 2: {
            tempButton.setIcon(downIcon);

            tempButton.setRolloverIcon(downRolloverIcon);

            tempButton.setPressedIcon(downPressedIcon);

            tempButton.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));

            tempButton.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));

            tempButton.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));

            break;
        }
        }

        tempButton.setRolloverEnabled(true);

        tempButton.setBorder(buttonBorder);

        tempButton.setMargin(new Insets(0, 0, 0, 0));

        tempButton.setVerifyInputWhenFocusTarget(true);

        tempButton.setContentAreaFilled(false);

        tempButton.setFocusPainted(false);

        // A mouse listener rather than an action listener drives stepping, so pressing and
        // releasing map to onButtonPressed and onButtonReleased.
        tempButton.addMouseListener(new SpinButtonMouseListener(this, tempButton));

        return tempButton;
    }

    /* setDate(...) method starts */

    public void setDate(DateValue date) {
        currentValue = date;

        // DateValue months are one-based, so month 3 becomes index 2; currentValue is kept so
        // getDate can restore the day field later.
        month = currentValue.getMonth() - 1;

        dayField.setText(String.valueOf(numberFormat.format(currentValue.getDay())));

        // This runs onDayEdited, which parses the text back into day, e.g. "05" gives 5.
        dayField.postActionEvent();

        monthField.setText((String) monthItems.get(month));

        monthField.postActionEvent();
    }

    /* getDate() method; delivers the current value of the layout if the fields have values */

    public DateValue getDate() {
        // checking the values of the fields

        dayField.postActionEvent();

        monthField.postActionEvent();

        // An empty or lone "-" day cannot be parsed; the field is reset to the last set value, if
        // any, and null signals an invalid entry.
        if (dayField.getText().equals("") || dayField.getText().equals(null) || dayField.getText().equals("-")) {
            valid = false;
            if (currentValue != null) {
                dayField.setText(String.valueOf(numberFormat.format(currentValue.getDay())));
                dayField.postActionEvent();
            }
            return null;
        }

        // The month argument is the name's index in monthItems plus one, matching the one-based
        // months setDate reads, e.g. the name at index 2 gives 3.
        DateValue dateValue = new DateValue(0, (monthItems.indexOf(monthField.getText())) + 1,
            Integer.parseInt(dayField.getText()));

        dayField.postActionEvent();

        return dateValue;
    }

    /* getDate END */

    // depending on the button clicks it increases the given field by 1

    void step(String dir) {
        boolean change = false;

        // Only "UpDay" and "UpMonth" change anything; any other command still pauses but fires
        // nothing.
        if (dir.equals("UpDay")) {
            if (day < maxDay) {
                day++;
                dayField.setText(numberFormat.format(day));
                dayField.postActionEvent();
                change = true;
            }
        } else if (dir.equals("UpMonth")) {
            if (month < maxMonth) {
                month++;
                monthField.setText((String) monthItems.get(month));
                monthField.postActionEvent();
                change = true;
            }
        }

        // Waits 100 ms even when nothing changed, which also slows each AutoRepeatThread pass.
        pause(100);

        // Listeners hear only about real changes, so holding a button at its limit sends no
        // further events.
        if (change) {
            fireAction();
        }
    }

    // depending on the button clicks it decreases the given field by 1

    void stepDown(String dir) {
        boolean change = false;

        // Mirrors step for "DownDay" and "DownMonth", stopping at day 1 and month index 0.
        if (dir.equals("DownDay")) {
            if (day > minDay) {
                day--;
                dayField.setText(numberFormat.format(day));
                dayField.postActionEvent();
                change = true;
            }
        } else if (dir.equals("DownMonth")) {
            if (month > minMonth) {
                month--;
                monthField.setText((String) monthItems.get(month));
                // Unlike step, the month field gets a repaint instead of a posted action event, so
                // onMonthEdited does not run here.
                monthField.repaint();
                change = true;
            }
        }

        pause(100);

        if (change) {
            fireAction();
        }
    }

    /**
     * Sleeps the calling thread, which is the Swing event thread when reached from the mouse
     * handlers; an interrupt is printed and ends the pause early.
     */
    private void pause(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void fireAction() {
        // The event's source is this panel and its command is actionCommand, "spin" unless
        // changed.
        if (listener != null) {
                    ActionEvent event = new ActionEvent(this,
                                                                ActionEvent.ACTION_PERFORMED,
                                                                getActionCommand());
                    listener.actionPerformed(event);
                }
    }

    public void addActionListener(ActionListener actionListener) {
        // AWTEventMulticaster.add returns the other listener when one side is null, so a single
        // listener is stored as is and more form a chain.
        listener = AWTEventMulticaster.add(listener, actionListener);
    }

    public void removeActionListener(ActionListener actionListener) {
        listener = AWTEventMulticaster.remove(listener, actionListener);
    }

    public void setActionCommand(String command) {
        actionCommand = command;
    }

    public String getActionCommand() {
        return actionCommand;
    }

    void onButtonPressed(JButton sourceButton, MouseEvent e) {
        String cmd = sourceButton.getActionCommand();

        // The held field's text is copied into its counter first so a typed value is the starting
        // point; an empty or "-" day text leaves day unchanged.
        if (cmd.equals("UpDay")) {
            dayUpHeld = true;
            if (!dayField.getText().equals("-") && dayField.getText().length() > 0)
                day = Integer.parseInt(dayField.getText());
        } else if (cmd.equals("DownDay")) {
            dayDownHeld = true;
            if (!dayField.getText().equals("-") && dayField.getText().length() > 0)
                day = Integer.parseInt(dayField.getText());
        } else if (cmd.equals("UpMonth")) {
            monthUpHeld = true;
            if (monthField.getText().length() > 0)
                month = monthItems.indexOf(monthField.getText());
        } else if (cmd.equals("DownMonth")) {
            monthDownHeld = true;
            if (monthField.getText().length() > 0)
                month = monthItems.indexOf(monthField.getText());
        }

        // This 100 ms pause comes before the thread starts, delaying the first step.
        pause(100);

        startRepeat(cmd);
    }

    void onButtonReleased(JButton sourceButton, MouseEvent e) {
        String cmd = sourceButton.getActionCommand();

        // Clearing the flag ends the repeat loop at its next check; the thread is not interrupted.
        if (cmd.equals("UpDay")) {
            dayUpHeld = false;
        } else if (cmd.equals("DownDay")) {
            dayDownHeld = false;
        } else if (cmd.equals("UpMonth")) {
            monthUpHeld = false;
        } else if (cmd.equals("DownMonth")) {
            monthDownHeld = false;
        }

        pause(100);
    }

    public void startRepeat(String dir) {
        // Replacing repeatThread makes any earlier thread fail its identity check and stop.
        repeatThread = new AutoRepeatThread(this, dir);
        repeatThread.start();
    }

    final int parseDay() {
        int dd;

        try {
            // Returns the number in the day field; if the text does not parse, e.g. empty or "-",
            // returns the day counter and writes it back into the field.
            dd = Integer.parseInt(dayField.getText());
        } catch (NumberFormatException ex) {
            dd = day;
            dayField.setText(numberFormat.format(day));
        }

        return dd;
    }

    void onDayEdited(ActionEvent e) {
        String numStr = dayField.getText();

        // Accepts one- or two-character text other than "-"; e.g. "12" sets day to 12, while an
        // empty field leaves day as it was.
        if (!numStr.equals("-") && numStr.length() > 0 && numStr.length() <= 2)
            day = Integer.parseInt(numStr);
    }

    void onMonthEdited(ActionEvent e) {
        String numStr = monthField.getText();

        // Applies the same one-to-two-character rule as onDayEdited to the month field's text and
        // parses it as a number.
        if (!numStr.equals("-") && numStr.length() > 0 && numStr.length() <= 2)
            month = Integer.parseInt(numStr);
    }

    @Override
    public void submit(boolean trace, boolean update) {
        valid = false;

        // getDate returns null for an empty or "-" day, which makes the check below false.
        DateValue dateValue = getDate();

        // Valid means a date whose day is at least 1 and within daysInMonth for its one-based
        // month; e.g. day 30 in month 2 fails since that entry is 29.
        valid = ((dateValue != null) && (dateValue.getDay() > 0) && (dateValue.getDay() <= daysInMonth[dateValue.getMonth()]));

        if (valid) {
            // trace sends with sendValueNoUpdate and update with sendValue; with both set the
            // value is sent twice.
            if (trace) {
                this.model.sendValueNoUpdate(dateValue);
            }

            if (update) {
                this.model.sendValue(dateValue);
            }
        } else {
            // Any invalid date shows an error dialog with no parent window, and nothing is sent.
            JOptionPane.showMessageDialog(null, ResourceManager.getInstance().getText("gtext.illegal_date") + "!", "Message", JOptionPane.ERROR_MESSAGE);
        }
    }
}
