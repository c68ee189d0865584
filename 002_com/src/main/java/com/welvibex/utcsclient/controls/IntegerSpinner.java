/*
 * Provides an integer spinner for a resource: a text field between up and down arrow buttons. Its
 * bounds and starting text come from the resource's IntegerRangeValue, and applyValue writes the
 * typed or stepped value back. Pressing an arrow records which one is held, reads the field into
 * value and starts a repeat thread. That thread steps once, waits 200 ms, then keeps stepping with
 * a growing step size until the button is released or a newer press replaces it. The held flags,
 * value and repeatThread are volatile because the mouse listener and the repeat thread both read
 * or write them, and each step fires an ActionEvent to the listeners chained through
 * AWTEventMulticaster. setResource must run before getDisplayValue or applyValue, which both read
 * the stored resource.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;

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

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Spinner control for integer resource values.
 */
public class IntegerSpinner extends ResourceControl {

    //textcolor background color (can be changed for e.g. tab)
    private Color background = Theme.CONTROL_BACKGROUND;
    //layout of panel
    private GridBagLayout layout = new GridBagLayout();
    //main panel to add fields to
    private JPanel panel;
    //icons
    private Icon upIcon = Icons.getArrowUpIcon();
    /**
     * The rollover and pressed icons come from the same getters as the normal icons.
     */
    private Icon upRolloverIcon = Icons.getArrowUpIcon();
    private Icon upPressedIcon = Icons.getArrowUpIcon();
    private Icon downIcon = Icons.getArrowDownIcon();
    private Icon downRolloverIcon = Icons.getArrowDownIcon();
    private Icon downPressedIcon = Icons.getArrowDownIcon();
    //border of buttons
    private Border buttonBorder = Theme.BUTTON_BORDER;
    //buttons
    private JButton upButton = new JButton();
    private JButton downButton = new JButton();
    //field to display text
    private JTextField valueField = ComponentFactory.createTextField(5);
    //model of textfield
    private RangeDocument valueDocument;
    //listner for actions triggered by spinner
    protected ActionListener actionListener;
    //boolean that holds track if up pressed
    private volatile boolean upHeld = false;
    //boolean that holds track if down pressed
    private volatile boolean downHeld = false;
    //thread currently repeating a held button
    private volatile Thread repeatThread;
    //boolean true if text added to field
    private boolean hasText = false;
    //command executed when pressed
    private String actionCommand = "spin";
    //resource value
    private ResourceElement resource;
    //label
    private JLabel label = new JLabel();
    //maximum possible value range
    private int maxValue;
    //minimum possible value range
    private int minValue;
    //current value
    private volatile int value = 0;
    //button to click when enter pressed
    private JButton defaultButton;

    //flag that determines that the resource needs update
    private boolean needsUpdate;

    private static final Logger logger = new Logger(IntegerSpinner.class);

    /**
     * Default constructor.
     */
    public IntegerSpinner() {
        // Passing null replaces the theme background, so createPanel leaves the panel's background
        // unset.
        this(null);
    }

    /**
     * Constructor setting background color.
     */
    public IntegerSpinner(final Color background) {
        super();
        // Any exception from building the UI is printed and swallowed, so construction still
        // completes with a partly built control.
        try {
            this.background = background;
            initUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Sets the default button to be fire clicked when enter typed in field.
     */
    public void setDefaultButton(final JButton defaultButton) {
        this.defaultButton = defaultButton;
    }

    /**
     * Returns the target text value.
     */
    public String getDisplayValue() {
        // Reads the stored resource, so setResource must have been called first.
        if (resource.hasTargetValue()) {
            return resource.getTargetText();
        } else {
            return "";
        }
    }

    /**
     * Sets the current resource.
     *
     * @param resource resource to set
     */
    public void setResource(final ResourceElement resource) {
        this.resource = resource;
        // Arming needsUpdate makes the next updateFromResource take over the range and the text;
        // the flag stays armed while the resource has no current value.
        needsUpdate = true;
        this.updateFromResource(this.resource);
    }

    /**
     * Dummy method.
     */
    public void clearResource(final ResourceElement resource) {
    }

    /**
     * Takes over range and current value from the resource.
     *
     * @param resource containing the value
     */
    public void updateFromResource(final ResourceElement resource) {
        // The flag is cleared here, so this runs at most once per setResource, and later calls do
        // nothing until setResource is called again. The check uses the argument but the value
        // comes from the stored resource; the two are the same object when called from
        // setResource.
        if (needsUpdate && resource.hasCurrentValue()) {
            needsUpdate = false;
            // Throws ClassCastException if the current value is not an IntegerRangeValue.
            final IntegerRangeValue rangeValue = (IntegerRangeValue) this.resource.getCurrentValue();
            // Bounds are set before the text so the document has the new range when the text goes
            // in. value itself is not changed here; the next button press reads it from the field.
            setRange(rangeValue.getMin(), rangeValue.getMax());
            this.setValueText(rangeValue.toString());
        }
    }

    /**
     * Set range of textfield.
     */
    private void setRange(final int min, final int max) {
        // These copies bound increment, decrement, the repeat loop and the range check in
        // applyValue.
        maxValue = max;
        minValue = min;
        valueDocument.setRange(min, max);
    }

    /**
     * Initializes the user interface.
     */
    private void initUi() throws Exception {
        Log.debug(logger, "jbInit() called...");
        this.setLayout(layout);
        // initLabel creates the panel, so it must run before the panel is used on the next line.
        initLabel();
        this.panel.setOpaque(false);

        // The panel fills the whole control, with weight 1.0 in both directions and a 2-pixel
        // inset.
        this.add(this.panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Initializes the label.
     */
    private void initLabel() {
        this.panel = createPanel();
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.setText(Messages.getInstance().getString("gtext.set_value") + ":");
        label.setFont(Theme.TEXT_FONT);
    }

    /**
     * Creates and returns the main panel for display.
     */
    private JPanel createPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        if (background != null) {
            panel.setBackground(background);
        }

        // minValue and maxValue are still 0 here; setRange supplies the real bounds once a
        // resource arrives.
        valueDocument = new RangeDocument(maxValue, minValue, false);

        upButton = configureButton(1, upButton);
        upButton.setToolTipText(Messages.getInstance().getString("gtext.increment"));
        // onButtonPressed and onButtonReleased tell the buttons apart by these commands; any
        // command other than "Up" counts as down.
        upButton.setActionCommand("Up");

        downButton = configureButton(2, downButton);
        downButton.setToolTipText(Messages.getInstance().getString("gtext.decrement"));
        downButton.setActionCommand("Down");

        valueField.setDocument(valueDocument);
        valueField.setFont(Theme.TEXT_FONT);
        valueField.setMaximumSize(new Dimension(18, 22));
        valueField.setMinimumSize(new Dimension(18, 22));
        valueField.setPreferredSize(new Dimension(18, 22));
        valueField.setToolTipText(Messages.getInstance().getString("gtext.counter"));
        valueField.setMargin(new Insets(2, 2, 2, 2));
        valueField.setColumns(5);
        valueField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Enter in the field clicks the default button if one is set, and so does every
        // postActionEvent from getValidatedText.
        valueField.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                if (defaultButton != null) {
                    defaultButton.doClick();
                }
            }
        });

        // The up button, the field and the down button sit in rows 0, 1 and 2 of one column,
        // forming a vertical spinner.
        panel.add(valueField,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(2, 2, 2, 2), 0, 0));

        panel.add(upButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 4, 2, 2), 0, 0));

        panel.add(downButton,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(2, 4, 10, 2), 0, 0));

        return panel;
    }


    /**
     * Configures the spinner buttons.
     *
     * @param id   button id (1 = up, 2 = down)
     * @param btn1 button to configure
     * @return configured button
     */
    private JButton configureButton(final int id, final JButton btn1) {
        final JButton button = btn1;
        switch (id) {
            case 1:
                button.setIcon(upIcon);
                button.setRolloverIcon(upRolloverIcon);
                button.setPressedIcon(upPressedIcon);
                // Each button is 5 pixels wider and taller than its icon, so a 16×16 icon gives a
                // fixed 21×21 button.
                button.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5,
                        upIcon.getIconHeight() + 5));
                button.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5,
                        upIcon.getIconHeight() + 5));
                button.setPreferredSize(new Dimension(
                        upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                break;
            case 2:
                button.setIcon(downIcon);
                button.setRolloverIcon(downRolloverIcon);
                button.setPressedIcon(downPressedIcon);
                button.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5,
                        downIcon.getIconHeight() + 5));
                button.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5,
                        downIcon.getIconHeight() + 5));
                button.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5,
                        downIcon.getIconHeight() + 5));
                break;
            default:
                break;
        }
        button.setRolloverEnabled(true);
        button.setBorder(buttonBorder);
        button.setMargin(new Insets(0, 0, 0, 0));

        button.setVerifyInputWhenFocusTarget(true);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);

        // Stepping is driven by mouse press and release, not by button action events.
        button.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                IntegerSpinner.this.onButtonPressed(button, e);
            }

            public void mouseReleased(final MouseEvent e) {
                onButtonReleased(button, e);
            }
        });

        return button;

    }

    /**
     * Sets the value text.
     */
    public void setValueText(final String text) {
        String s1 = text;
        valueField.setText(text);

        valueField.validate();
        valueField.updateUI();
    }

    /**
     * Validates the text in the text field and returns the valid text.
     */
    public String getValidatedText() {

        // Empty text or a lone minus counts as no entry: the field is reset to the last stepped
        // value and "" is returned. Any other text is returned without a range check. Both paths
        // post the field's action event, which clicks the default button.
        if (valueField.getText().equals("") || (valueField.getText() == null)
                || valueField.getText().equals("-")) {
            valueField.setText(String.valueOf(value));
            valueField.postActionEvent();
            return "";
        } else {
            valueField.postActionEvent();
            return valueField.getText();
        }

    }

    /**
     * Increments the value number.
     */
    public void increment(final double factor) {
        // b records whether a step happened, so the action fires only when value was below the
        // maximum.
        boolean b = false;
        if (value < maxValue) {
            b = true;
            // The step is 1 plus the whole part of factor, clamped to the maximum. For example,
            // value 8, max 10 and factor 4.3 give 8 + 5 = 13, which is clamped to 10.
            value += (1 + (int) factor);
            if (value > maxValue) {
                value = maxValue;
            }
            valueField.setText(Integer.toString(value));
            valueField.repaint();
        }
        // The 100 ms pause runs even when no step was taken, and it paces the repeat loop.
        sleepMillis(100);
        if (b) {
            fireAction();
        }
    }

    /**
     * Decrements the value number.
     */
    public void decrement(final double factor) {
        boolean b = false;
        if (value > minValue) {
            b = true;
            // The same rule applies downward: value 3, min 0 and factor 4.3 give 3 - 5 = -2, which
            // is clamped to 0.
            value -= (1 + (int) factor);
            if (value < minValue) {
                value = minValue;
            }
            valueField.setText(Integer.toString(value));
            valueField.repaint();
        }
        sleepMillis(100);
        if (b) {
            fireAction();
        }
    }

    /**
     * Makes the thread sleep.
     */
    private void sleepMillis(final int msecs) {
        try {
            // An interrupt only ends the sleep early; it is printed and the caller carries on.
            Thread.sleep(msecs);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fires an action event.
     */
    private void fireAction() {
        if (actionListener != null) {
            // Listeners run on the calling thread, which during auto-repeat is the repeat thread.
            actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
    }

    /**
     * Adds a listener for actionevents.
     */
    public void addActionListener(final ActionListener listener) {
        // AWTEventMulticaster chains the listeners; when the chain is null, the new listener is
        // stored alone.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    /**
     * Removes the listener for actionevents.
     */
    public void removeActionListener(final ActionListener listener) {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    /**
     * Sets the action command to be executed.
     */
    public void setActionCommand(final String actionCommand) {
        this.actionCommand = actionCommand;
    }

    /**
     * Returns the action command.
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * When a spinner button has been pressed.
     */
    void onButtonPressed(final JButton b, final MouseEvent e) {
        if (b.getActionCommand().equals("Up")) {
            upHeld = true;
        } else {
            downHeld = true;
        }
        // Field text is taken over as value so that stepping starts from what the user typed;
        // empty text or a lone minus keeps the old value.
        if (!((valueField.getText()).equals("-"))
                && valueField.getText().length() > 0) {
            value = Integer.parseInt(valueField.getText());
        }
        // This pause, like the one on release, runs on the thread that delivered the mouse event.
        sleepMillis(100);
        startRepeat();
    }

    /**
     * When a spinner button has been released.
     */
    void onButtonReleased(final JButton b, final MouseEvent e) {
        if (b.getActionCommand().equals("Up")) {
            // Clearing the flag ends the repeat loop at its next check.
            upHeld = false;
        } else {
            downHeld = false;
        }
        sleepMillis(100);
    }

    /**
     * Thread that handles a continuous button press.
     */
    public void startRepeat() {
        Thread t = new Thread() {
            {
                setPriority(Thread.MAX_PRIORITY);
            }

            public void run() {
                try {
                    if (upHeld) {
                        // First step: when the field matches value, the loop steps exactly once by
                        // 1, because any step makes value differ from c. When the field text
                        // differs from value, no first step is taken.
                        int c = parseOrDefault(valueField, value);
                        while ((c == (value)) && (value < maxValue)) {
                            increment(0);
                        }
                    }
                    if (downHeld) {
                        final int c = parseOrDefault(valueField, value);
                        while ((c == value) && (value > minValue)) {
                            decrement(0);
                        }
                    }
                    // Pause before auto-repeat begins.
                    Thread.sleep(200);
                    double factor = 0;
                    final double error = 1.1;
                    double upper = 500;
                    // The loop runs while a button is held and this thread is still the latest; a
                    // new press reassigns repeatThread, which ends any older loop.
                    while ((upHeld || downHeld) && this == repeatThread) {
                        // factor grows about 10% per pass plus 0.01: 0, 0.01, 0.021, 0.033 and so
                        // on. The step 1 + (int) factor reaches 2 after about 25 passes. Once
                        // factor reaches 500 it is held at 500, giving steps of 501. Each pass
                        // takes about 150 ms: 100 ms inside increment or decrement plus 50 ms
                        // here.
                        factor = (factor < upper) ? ((error) * factor) : upper;
                        if (upHeld && (value < maxValue))
                                increment(factor);
                        if (downHeld && (value > minValue))
                                decrement(factor);
                        factor += .01;
                        Thread.sleep(50);
                    }
                } catch (InterruptedException ex) {
                }
            }
        };
        // Assigned before start, so the new thread sees itself as current in its loop check.
        repeatThread = t;
        t.start();
    }

    /**
     * Parses the text in the text field, and if text not found or not an
     * integer, set field default.
     */
    private int parseOrDefault(final JTextField field, final int defaultVal) {
        int n;
        try {
            // Unparseable text, including empty text, is replaced in the field by the default. For
            // example, "12a" with value 7 leaves "7" in the field and returns 7.
            n = Integer.parseInt(field.getText());
        } catch (NumberFormatException ex) {
            n = defaultVal;
            field.setText(String.valueOf(n));
        }
        return n;
    }

    /**
     * Takes over the typed text as current value when it looks like a number.
     */
    void onValueEntered(final ActionEvent e) {
        final String s = valueField.getText();
        // Only text of 1 to 6 characters other than a lone minus is parsed; for example, "-12"
        // sets value to -12.
        if (!s.equals("-") && (s.length() > 0) && (s.length() <= 6)) {
            value = Integer.parseInt(valueField.getText());
        }
    }

    /**
     * Applies the value to the resource.
     */
    public void applyValue(final boolean onServer, final boolean onLocalhost) {
        final String valueString = valueField.getText();
        // hasText is refreshed on each apply. The blank test trims the text but parsing does not,
        // so " 5" passes here yet fails to parse and shows the illegal-value error.
        hasText = (valueString.trim().length() > 0);
        boolean valueError = !hasText;
        if (hasText) {
            try {
                final int value = Integer.parseInt(valueString);
                final IntegerRangeValue intValue = new IntegerRangeValue(value);
                // An out-of-range value shows the interval error with the current bounds and
                // stores nothing; valueError stays false, so the illegal-value dialog does not
                // follow.
                if (value < minValue || value > maxValue) {
                    OptionDialog.showErrorWithArgs(null, "text.confirmdialog.error_title",
                            "text.resource_control.integer.not_in_interval_error.description",
                            new Object[]{"" + minValue, "" + maxValue});
                } else {
                    // The two flags are independent: onLocalhost sets the target value, onServer
                    // sets the current value, and one call may do both. The local value shadows
                    // the field, so the spinner's own value is unchanged.
                    if (onLocalhost) {
                        resource.setTargetValue(intValue);
                    }
                    if (onServer) {
                        resource.setCurrentValue(intValue);
                    }
                }
            } catch (NumberFormatException e) {
                valueError = true;
            }
        }
        // Reached for blank text or for text that is not an integer.
        if (valueError) {
            OptionDialog.showErrorWithArgs(null, "text.confirmdialog.error_title", "gtext.illegal_value",
                    null);
        }
    }


}
