package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.PhoneNumber;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Text field control for resource values held as phone numbers.
 */
public class TextSpinner extends ResourceControl {

    //textcolor background color (can be changed for e.g. tab)
    private Color background = Theme.CONTROL_BACKGROUND;
    //layout of panel
    private GridBagLayout layout = new GridBagLayout();
    //main panel to add fields to
    private JPanel panel;
    //field to display text
    private JTextField valueField = new JTextField();
    //listner for actions triggered by spinner
    protected ActionListener actionListener;
    //command executed when pressed
    private String actionCommand = "spin";
    //resource value
    private ResourceElement resource;
    //label
    private JLabel label = new JLabel();
    //flag that determines that the resource needs update
    private boolean needsUpdate;

    private static final Logger logger = new Logger(TextSpinner.class);

    /**
     * Default constructor.
     */
    public TextSpinner() {
        this(null);
    }

    /**
     * Constructor setting background color.
     */
    public TextSpinner(final Color background) {
        super();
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
     * Returns the target text value.
     */
    public String getDisplayValue() {
        if (resource.hasTargetValue()) {
            // The target value must be a PhoneNumber, or the cast fails. The resource must be set
            // before this is called.
            return ((PhoneNumber) resource.getTargetValue()).getNumber();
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
        needsUpdate = true;
        this.updateFromResource(this.resource);
    }

    /**
     * Sets the empty value.
     */
    public void clearResource(final ResourceElement resource) {
        // Clears only the field. The resource's stored values stay as they are.
        setValueText("");
    }

    /**
     * Takes over the current value from the resource.
     *
     * @param resource containing the value
     */
    public void updateFromResource(final ResourceElement resource) {
        // Takes over the resource only once after each setResource call, so later refreshes keep
        // what the user typed.
        if (needsUpdate && resource.hasCurrentValue()) {
            needsUpdate = false;
            // The current value is read from this.resource and must be a PhoneNumber.
            this.setValueText(((PhoneNumber) this.resource.getCurrentValue()).getNumber());
        }
    }

    /**
     * Initializes the user interface.
     */
    private void initUi() throws Exception {
        Log.debug(logger, "jbInit() called...");
        this.setLayout(layout);
        initLabel();
        this.panel.setOpaque(false);

        // The left inset of 20 indents the panel inside this control.
        this.add(this.panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));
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

        valueField.setFont(Theme.TEXT_FONT);
        valueField.setMaximumSize(new Dimension(18, 22));
        valueField.setMinimumSize(new Dimension(18, 22));
        valueField.setPreferredSize(new Dimension(18, 22));
        valueField.setToolTipText(Messages.getInstance().getString("gtext.counter"));
        valueField.setMargin(new Insets(2, 2, 2, 2));
        valueField.setColumns(5);
        valueField.setHorizontalAlignment(SwingConstants.RIGHT);

        valueField.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
            }
        });

        // The internal padding of 30 widens the field beyond its fixed 18 pixel size.
        panel.add(valueField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 30, 0));

        return panel;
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
     * Gets text in the text field.
     */
    public String getFieldText() {
        return valueField.getText();
    }

    /**
     * Fires an action event.
     */
    private void fireAction() {
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
    }

    /**
     * Adds a listener for actionevents.
     */
    public void addActionListener(final ActionListener listener) {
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
     * Applies the value to the resource.
     */
    public void applyValue(final boolean onServer, final boolean onLocalhost) {
        // The text is stored without any check, possibly empty. Both target and current value are
        // always set, whatever the two flags say.
        String valueString = getFieldText();
        final PhoneNumber value = new PhoneNumber(valueString);
        resource.setTargetValue(value);
        resource.setCurrentValue(value);
    }

}
