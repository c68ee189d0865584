/*
 * Edits a day-and-month date (no year) through two text fields flanked by up and down arrow
 * buttons, and writes it back to a ResourceElement. setResource and updateFromResource load the
 * element's current value through setValue, and applyValue reads the fields back through getValue,
 * checks the day against the month's length, and stores the result as target and/or current value.
 * Pressing an arrow sets a volatile held flag and starts a thread that steps the shared day or
 * monthIndex fields until the button is released. Each step that changes a value notifies the
 * registered ActionListeners. The order of month and day on screen depends on the saved language
 * preference.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue2;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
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

public class DateSpinner
        extends ResourceControl {

    private static final Logger log = new Logger(DateSpinner.class);

    /**
     * Set by setResource and cleared only once the resource has a current value, so the element is
     * loaded at most once per setResource call, and a later update can still load it if the value
     * arrives late.
     */
    private boolean needsUpdate;

    /**
     * Day bounds are 1..31 whatever the month; month bounds are zero-based indices into
     * monthNameList, so 0..11 spans January to December.
     */
    private static final short maxDay = 31;
    private static final short minDay = 1;
    private static final short maxMonth = 11;
    private static final short minMonth = 0;
    /**
     * Indexed by the one-based month, with a placeholder 0 at index 0; February allows 29 because
     * no year is checked. A month of 0 therefore admits no day at all, since day > 0 and day <= 0
     * cannot both hold.
     */
    private static final int[] daysInMonth = {0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Localized once when the class loads; index i is month i + 1.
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
            Messages.getInstance().getString("gtext.december")
    };
    private GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout panelLayout = new GridBagLayout();
    private Border buttonBorder = Theme.BUTTON_BORDER;
    /**
     * Assigned in createPanel before the two fields use it.
     */
    private Border fieldBorder;
    private ResourceElement resourceItem;
    private JPanel contentPanel;
    private Icon upIcon = Icons.getUpArrow();
    private Icon upRolloverIcon = Icons.getUpArrow();
    private Icon upPressedIcon = Icons.getUpArrow();
    private Icon downIcon = Icons.getDownArrow();
    private Icon downRolloverIcon = Icons.getDownArrow();
    private Icon downPressedIcon = Icons.getDownArrow();
    private JButton dayUpButton = new JButton();
    private JButton monthUpButton = new JButton();
    private JButton dayDownButton = new JButton();
    private JButton monthDownButton = new JButton();
    private JLabel label = new JLabel();
    private JTextField dayField = new JTextField();
    private JTextField monthField = new JTextField();
    private RangeDocument dayDocument;
    private RangeDocument monthDocument;
    private int unusedCount;
    /**
     * Working values the arrow steps change; they are re-read from the field text on each press
     * and on each posted field action.
     */
    private int day = minDay;
    private int monthIndex = minMonth + 1;
    /**
     * Last value given to setValue; getValue uses it to restore the day text when the field is
     * left empty.
     */
    private ResourceValue2 value;
    /**
     * Written by the mouse handlers and read by the repeat thread, hence volatile; at most one is
     * expected to be true during a press.
     */
    private volatile boolean upDayHeld = false;
    private volatile boolean downDayHeld = false;
    private volatile boolean upMonthHeld = false;
    private volatile boolean downMonthHeld = false;
    /**
     * Only the thread stored here keeps repeating; starting a new one makes any older thread leave
     * its loop at the next identity check.
     */
    private volatile Thread repeatThread;
    private boolean valid = false;
    private JLabel valueLabel = new JLabel();
    /**
     * Holds the localized month names in order, so the list position equals monthIndex and indexOf
     * turns displayed text back into an index.
     */
    private Vector monthNameList = new Vector();
    /**
     * Replaced by the constructor argument, which may be null; createPanel then leaves the panel's
     * default background.
     */
    private Color background = Theme.PANEL_BACKGROUND;
    /**
     * Pads to two digits, so day 5 shows as "05", which Integer.parseInt still reads as 5.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Null until the first listener is added; AWTEventMulticaster chains further listeners into
     * one.
     */
    protected ActionListener listener;
    private String actionCommand = "spin";
    /**
     * Read from preferences in buildUi before the panel is built; only "en" gives month-first
     * order.
     */
    private String language;

    /**
     * Always reports the control as editable.
     */
    public boolean isEditable(){

        return true;
    }

    /**
     * Leaves the background null, so the panel keeps its default color.
     */
    public DateSpinner() {

        this(null);
    }


    public DateSpinner(Color bgColor) {

        // Any failure while building the UI is printed and the control stays partly built instead
        // of the constructor throwing.
        try {

            background = bgColor;

            buildUi();

        }catch(Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void clearResource(ResourceElement targetResource) {

    }

    @Override
    public void setResource(ResourceElement targetResource) {

        resourceItem = targetResource;
        needsUpdate = true;

        // Loads at once if the element already has a current value; otherwise needsUpdate stays
        // true for a later call.
        updateFromResource(resourceItem);
    }

    @Override
    public void updateFromResource(ResourceElement targetResource) {

        // Uses the stored resourceItem, not the argument, so setResource must have been called
        // first.
        if(!needsUpdate)
            return;

        if(resourceItem.hasCurrentValue()){
            needsUpdate = false;
            setValue((ResourceValue2)resourceItem.getCurrentValue());
        }
    }

    @Override
    public String getDisplayValue() {

        // Shows the target text when one is set, else an empty string.
        if(resourceItem.hasTargetValue()){
            return resourceItem.getTargetText();
        }
        return "";
    }

    private void buildUi() throws Exception {

        // Falls back to "" when no language is stored, which selects the day-first layout.
        language = Messages.getInstance().getPreferences().get("language", "");

        this.setLayout(mainLayout);
        initPanel();
        contentPanel.setOpaque(false);

        // The content panel fills the whole control with a 2-pixel inset.
        this.add(contentPanel,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        1,
                        1,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2),
                        0,
                        0));
    }


    private void initPanel()
    {
        contentPanel = createPanel();

        // The label is set up here but never added to a container in this class.
        numberFormat.setMinimumIntegerDigits(2);

        valueLabel.setHorizontalTextPosition(valueLabel.LEFT);
        valueLabel.setText(Messages.getInstance().getString("gtext.set_value") + ":");
        valueLabel.setFont(Theme.DEFAULT_FONT);
    }


    private JPanel createPanel(){

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        fieldBorder = Theme.FIELD_BORDER;

        if(background != null){
            panel.setBackground(background);
        }

        // The day field gets this document so its text is bounded by minDay and maxDay as
        // RangeDocument applies them.
        dayDocument = new RangeDocument(maxDay, minDay, true);

        // Direction 1 gives the up arrow and 2 the down arrow; the action commands set next are
        // what the press and release handlers dispatch on.
        dayUpButton = styleArrowButton(1, dayUpButton);
        dayUpButton.setToolTipText(Messages.getInstance().getString("gtext.increment_days"));
        dayUpButton.setActionCommand("UpDay");

        monthUpButton = styleArrowButton(1, monthUpButton);
        monthUpButton.setToolTipText(Messages.getInstance().getString("gtext.increment_months"));
        monthUpButton.setActionCommand("UpMonth");

        dayDownButton = styleArrowButton(2, dayDownButton);
        dayDownButton.setToolTipText(Messages.getInstance().getString("gtext.decrement_days"));
        dayDownButton.setActionCommand("DownDay");

        monthDownButton = styleArrowButton(2, monthDownButton);
        monthDownButton.setToolTipText(Messages.getInstance().getString("gtext.decrement_months"));
        monthDownButton.setActionCommand("DownMonth");

        dayField.setDocument(dayDocument);
        dayField.setFont(Theme.DEFAULT_FONT);
        dayField.setBorder(fieldBorder);
        dayField.setMaximumSize(new Dimension(50, 26));
        dayField.setMinimumSize(new Dimension(50, 26));
        dayField.setPreferredSize(new Dimension(50, 26));
        dayField.setToolTipText(Messages.getInstance().getString("gtext.days"));
        dayField.setMargin(new Insets(2, 2, 2, 2));
        dayField.setHorizontalAlignment(SwingConstants.CENTER);
        // Pressing Enter or calling postActionEvent syncs the day field from the text.
        dayField.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        onDayEdited(e);
                    }
                });

        // The month is changed only by the arrows; the white background keeps it looking like the
        // editable day field.
        monthField.setEditable(false);
        monthField.setMargin(new Insets(2, 2, 2, 2));
        monthField.setHorizontalAlignment(SwingConstants.CENTER);
        monthField.setFont(Theme.DEFAULT_FONT);
        monthField.setBackground(Color.WHITE);
        monthField.setBorder(fieldBorder);
        monthField.setMaximumSize(new Dimension(90, 26));
        monthField.setMinimumSize(new Dimension(90, 26));
        monthField.setPreferredSize(new Dimension(90, 26));
        monthField.setToolTipText(Messages.getInstance().getString("gtext.months"));
        // Posted events reach onMonthEdited, which parses only short numeric text, so month names
        // leave monthIndex as the arrows set it.
        monthField.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        onMonthEdited(e);
                    }
                });

        // English puts the month in column 0 and the day in column 2; other languages swap them.
        // Column 1 stays empty and the 8-pixel inner insets give the gap.
        if(language.equals("en")){

            // Each column is three rows: up button in row 0, field in row 1, down button in row 2.
            panel.add(monthField,
                    new GridBagConstraints(
                            0, // column
                            1, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(2, 2, 2, 8),
                            5,
                            0));

            panel.add(dayField,
                    new GridBagConstraints(
                            2, // column
                            1, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(2, 8, 2, 2),
                            5,
                            0));

            panel.add(monthUpButton,
                    new GridBagConstraints(
                            0, // column
                            0, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(10, 4, 2, 2),
                            0,
                            0));

            panel.add(dayUpButton,
                    new GridBagConstraints(
                            2, // column
                            0, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(10, 4, 2, 2),
                            0,
                            0));

            panel.add(monthDownButton,
                    new GridBagConstraints(
                            0, // column
                            2, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(2, 4, 10, 2),
                            0,
                            0));

            panel.add(dayDownButton,
                    new GridBagConstraints(
                            2, // column
                            2, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(2, 4, 10, 2),
                            0,
                            0));
        }else{

            // Same grid as the English branch with day and month columns exchanged.
            panel.add(dayField,
                    new GridBagConstraints(
                            0, // column
                            1, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(2, 2, 2, 8),
                            5,
                            0));

            panel.add(monthField,
                    new GridBagConstraints(
                            2, // column
                            1, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(2, 8, 2, 2),
                            5,
                            0));

            panel.add(dayUpButton,
                    new GridBagConstraints(
                            0, // column
                            0, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(10, 4, 2, 2),
                            0,
                            0));

            panel.add(monthUpButton,
                    new GridBagConstraints(
                            2, // column
                            0, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(10, 4, 2, 2),
                            0,
                            0));

            panel.add(dayDownButton,
                    new GridBagConstraints(
                            0, // column
                            2, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(2, 4, 10, 2),
                            0,
                            0));


            panel.add(monthDownButton,
                    new GridBagConstraints(
                            2, // column
                            2, // row
                            1, // width
                            1, // height
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(2, 4, 10, 2),
                            0,
                            0));
        }

        // Must run before setValue or the arrows read monthNameList, or get would fail on an empty
        // list.
        fillMonthNames();

        return panel;
    }


    private void fillMonthNames(){

        for(int i=0; i < monthNames.length; i++) {
            monthNameList.insertElementAt(monthNames[i], i);
        }
    }


    /**
     * Any direction other than 1 or 2 leaves the button without icons or sizes. The button is
     * sized to its icon plus 5 pixels each way.
     */
    private JButton styleArrowButton(int direction, final JButton button){

        switch(direction){
            case 1: // up
                button.setIcon(upIcon);
                button.setRolloverIcon(upRolloverIcon);
                button.setPressedIcon(upPressedIcon);
                button.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                button.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                button.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                break;

            case 2: // down
                button.setIcon(downIcon);
                button.setRolloverIcon(downRolloverIcon);
                button.setPressedIcon(downPressedIcon);
                button.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                button.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                button.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                break;
        }

        button.setRolloverEnabled(true);
        button.setBorder(buttonBorder);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setVerifyInputWhenFocusTarget(true);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);

        // Press and release are handled separately, not through an action listener, so a held
        // button can keep stepping.
        button.addMouseListener(
                new MouseAdapter() {

                    public void mousePressed(MouseEvent e) {
                        onArrowPressed(button, e);
                    }


                    public void mouseReleased(MouseEvent e) {
                        onArrowReleased(button, e);
                    }
                });

        return button;
    }


    /**
     * Expects a one-based month from 1 to 12; 12 maps to index 11, while 0 or 13 would make
     * Vector.get throw. Posting the day field's action copies the formatted day into the day
     * field.
     */
    public void setValue(ResourceValue2 val){

        value = val;
        monthIndex = value.getMonth() - 1;
        dayField.setText(String.valueOf(numberFormat.format(value.getDay())));
        dayField.postActionEvent();
        monthField.setText((String)monthNameList.get(monthIndex));
        monthField.postActionEvent();
    }


    /**
     * Posting both field actions first syncs day from the text before it is read.
     */
    public ResourceValue2 getValue(){

        dayField.postActionEvent();
        monthField.postActionEvent();

        // An empty day or "-" yields null and marks the control invalid; the last value's day is
        // written back so the field does not stay empty.
        if(dayField.getText().equals("") || dayField.getText().equals(null) || dayField.getText().equals("-")){
            valid = false;

            if(value != null){
                dayField.setText(String.valueOf(numberFormat.format(value.getDay())));
                dayField.postActionEvent();
            }

            return null;
        }
        
        // The month is one plus the name's list position; text not in the list gives indexOf -1
        // and so month 0, which applyValue rejects. The year is always 0.
        ResourceValue2 result = new ResourceValue2(0, (1 + monthNameList.indexOf(monthField.getText())), Integer.parseInt(dayField.getText()));
        dayField.postActionEvent();

        return result;
    }


    /**
     * Runs on the repeat thread; at day 31 or month index 11 nothing changes and no listener is
     * notified.
     */
    void stepUp(String source) {

        boolean changed = false;

        if (source.equals("UpDay")) {
            if (day < maxDay) {
                ++day;

                dayField.setText(numberFormat.format(day));
                dayField.postActionEvent();

                changed = true;
            }

        } else if (source.equals("UpMonth")) {
            if (monthIndex < maxMonth) {
                ++monthIndex;

                monthField.setText((String) monthNameList.get(monthIndex));
                monthField.postActionEvent();

                changed = true;
            }
        }

        // Each call waits 100 ms whether or not it stepped, which sets the pace of the first-phase
        // loop.
        pause(100);

        // Listeners hear of a step only when the value really changed.
        if (changed) {
            fireAction();
        }
    }


    /**
     * Mirror of stepUp with the lower bounds, day 1 and month index 0.
     */
    void stepDown(String source) {

        boolean changed = false;

        if (source.equals("DownDay")) {

            if (day > minDay){

                --day;

                dayField.setText(numberFormat.format(day));
                dayField.postActionEvent();

                changed = true;
            }

        } else if (source.equals("DownMonth")) {
            if (monthIndex > minMonth) {
                --monthIndex;

                monthField.setText((String) monthNameList.get(monthIndex));
                // The month text changes here without posting an action event, so only the repaint
                // refreshes the field.
                monthField.repaint();

                changed = true;
            }
        }

        pause(100);

        if (changed) {
            fireAction();
        }
    }


    /**
     * An interrupt is printed and the pause ends early; the interrupt status is not restored.
     */
    private void pause (int duration){

        try {
            java.lang.Thread.sleep(duration);
        }catch(InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * The event carries this control as source and the current action command, "spin" unless
     * setActionCommand changed it.
     */
    private void fireAction(){

        if(listener != null){
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
    }


    public void addActionListener(ActionListener al){
        // AWTEventMulticaster.add handles a null chain, so the first listener becomes the chain
        // itself.
        listener = AWTEventMulticaster.add(listener, al);
    }


    public void removeActionListener(ActionListener al){
        listener = AWTEventMulticaster.remove(listener, al);
    }


    public void setActionCommand(String ac) {
        actionCommand = ac;
    }


    public String getActionCommand() {
        return actionCommand;
    }


    /**
     * Runs on the event thread: records which button is held, reloads day or monthIndex from the
     * field text, then waits 100 ms before starting the repeat thread.
     */
    void onArrowPressed(JButton button, MouseEvent e) {

        String command = button.getActionCommand();

        if (command.equals("UpDay")) {

            upDayHeld = true;

            // "-" and empty text are skipped so parseInt is not called on them; day then keeps its
            // previous value.
            if (!dayField.getText().equals("-") && dayField.getText().length() > 0){
                day = Integer.parseInt(dayField.getText());
            }

        } else if (command.equals("DownDay")) {

            downDayHeld = true;

            if (!dayField.getText().equals("-") && dayField.getText().length() > 0){
                day = Integer.parseInt(dayField.getText());
            }

        } else if (command.equals("UpMonth")) {

            upMonthHeld = true;

            if (monthField.getText().length() > 0){
                // If the shown text is not a listed month name, indexOf gives -1, which is below
                // every bound, so neither direction steps.
                monthIndex = monthNameList.indexOf(monthField.getText());
            }

        } else if (command.equals("DownMonth")) {

            downMonthHeld = true;

            if (monthField.getText().length() > 0){
                monthIndex = monthNameList.indexOf(monthField.getText());
            }
        }

        pause(100);

        // Starts a new repeat thread on every press; the identity check in its loop stops any
        // earlier one.
        startRepeat(command);
    }


    /**
     * Clearing the flag is what ends the repeat loop; the thread notices on its next check.
     */
    void onArrowReleased(JButton button, MouseEvent e) {

        String command = button.getActionCommand();

        if (command.equals("UpDay")) {
            upDayHeld = false;
        } else if (command.equals("DownDay")) {
            downDayHeld = false;
        } else if (command.equals("UpMonth")) {
            upMonthHeld = false;
        } else if (command.equals("DownMonth")) {
            downMonthHeld = false;
        }

        pause(100);
    }


    /**
     * First steps once, repeating only while the value still equals the value before the press and
     * a bound is not reached, so a short click moves exactly one step. After 200 ms, if the button
     * is still held, it steps about every 150 ms: 100 ms inside stepUp or stepDown plus the 50 ms
     * sleep.
     */
    public void startRepeat(final String source) {

        repeatThread = new Thread(){

            {
                setPriority(Thread.MAX_PRIORITY);
            }


            public void run() {

                try {

                    // A quick release before this runs leaves every flag false, and the thread
                    // ends after the 200 ms sleep with no step taken.
                    if (upDayHeld) {

                        int originBeforePress = getDay();

                        // Example: day 14 and up held gives originBeforePress 14; one stepUp makes
                        // day 15 and the loop ends. At day 31 the bound stops it at once.
                        while ((originBeforePress == day) && (day < maxDay)) {
                            stepUp(source);
                        }

                    } else if (upMonthHeld) {

                        int originBeforePress = monthNameList.indexOf(monthField.getText());

                        while ((originBeforePress == monthIndex) && (monthIndex < maxMonth)) {
                            stepUp(source);
                        }

                    } else if (downDayHeld) {

                        int originBeforePress = getDay();

                        while ((originBeforePress == day) && (day > minDay)) {
                            stepDown(source);
                        }

                    } else if (downMonthHeld) {

                        int originBeforePress = monthNameList.indexOf(monthField.getText());

                        while ((originBeforePress == monthIndex) && (monthIndex > minMonth)) {
                            stepDown(source);
                        }
                    }

                    Thread.sleep(200);

                    // Only the newest repeat thread keeps stepping; an older one exits once
                    // repeatThread points elsewhere.
                    while ((upDayHeld || downMonthHeld || upMonthHeld || downDayHeld) && this == repeatThread) {

                        if (upDayHeld || upMonthHeld) {
                            stepUp(source);
                        }

                        if (downMonthHeld || downDayHeld) {
                            stepDown(source);
                        }

                        Thread.sleep(50);
                    }

                } catch (InterruptedException ie) {
                    //ignore
                }
            }
        };
        repeatThread.start();
    }


    /**
     * Unparsable text falls back to the working day and rewrites the field with it, formatted.
     */
    private int getDay() {

        int value = 0;

        try {
            value = Integer.parseInt(dayField.getText());

        } catch (NumberFormatException e) {

            value = day;
            dayField.setText(numberFormat.format(day));
        }

        return value;
    }


    /**
     * Text longer than two characters is ignored, and so is "-"; other text of one or two
     * characters is parsed.
     */
    void onDayEdited(ActionEvent e){

        String text = dayField.getText();

        if (!text.equals("-") && text.length() > 0 && text.length() <= 2){

            day = Integer.parseInt(text);
        }
    }


    /**
     * Only text of one or two characters is parsed into monthIndex.
     */
    void onMonthEdited(ActionEvent e){

        String text = monthField.getText();

        if (!text.equals("-") && text.length() > 0 && text.length() <= 2){

            monthIndex = Integer.parseInt(text);
        }
    }


    @Override
    public void applyValue(boolean applyTarget, boolean applyCurrent) {

        valid = false;

        // The local value hides the field of the same name and holds the freshly read date.
        ResourceValue2 value = getValue();

        // Example: April 31 gives daysInMonth[4] = 30, so it is invalid; February 29 passes
        // because daysInMonth[2] is 29.
        valid = (value != null
                 && value.getDay() > 0
                 && value.getDay() <= daysInMonth[value.getMonth()]);

        // The two flags pick independently whether the target, the current value, both or neither
        // are written.
        if(valid){

            if(applyTarget){
                resourceItem.setTargetValue(value);
            }

            if(applyCurrent){
                resourceItem.setCurrentValue(value);
            }

        }else{

            // An invalid or empty date only shows an error dialog; the resource is left unchanged.
            JOptionPane.showMessageDialog(
                    null,
                    Messages.getInstance().getString("gtext.illegal_date") + "!",
                    "Message",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
