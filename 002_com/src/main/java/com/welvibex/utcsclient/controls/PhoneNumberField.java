package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.OptionDialog;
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
 * Class for adding a textfield to a panel.
 * 
 */
public class PhoneNumberField extends ResourceControl
{
    // textcolor background color (can be changed for e.g. tab)
    private Color background = Theme.CONTROL_BACKGROUND;

    // layout of panel
    private GridBagLayout layout = new GridBagLayout();

    // main panel to add fields to
    private JPanel panel;

    // field to display text
    private JTextField valueField = new JTextField();

    // listner for actions triggered by spinner
    protected ActionListener actionListener;

    // command executed when pressed
    private String actionCommand = "spin";

    // resource value
    private ResourceElement resource;

    // label
    private JLabel label = new JLabel();

    // flag that determines that the resource needs update
    private boolean needsUpdate;

    private static final Logger logger = new Logger(PhoneNumberField.class);

    /**
     * Default constructor.
     */
    public PhoneNumberField()
    {
        this(null);
    }

    /**
     * Constructor setting background color.
     */
    public PhoneNumberField(Color background)
    {
        super();
        try
        {
            this.background = background;
            initUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true.
     */
    public boolean isEditable()
    {
        return true;
    }

    /**
     * Returns the target text value.
     */
    public String getDisplayValue()
    {
        if (resource.hasTargetValue())
        {
            // The target value must be a PhoneNumber. The resource must be set before this is
            // called.
            return ((PhoneNumber) resource.getTargetValue()).getNumber();
        }
        else
        {
            return "";
        }
    }

    /**
     * Sets the current resource.
     * 
     * @param resource resource to set
     */
    public void setResource(ResourceElement resource)
    {
        this.resource = resource;
        needsUpdate = true;
        this.updateFromResource(this.resource);
    }

    /**
     * Sets the empty value.
     */
    public void clearResource(ResourceElement resource)
    {
        // Only the field is emptied. The resource keeps its values.
        setValueText("");
    }

    /**
     * Takes over the current value from the resource.
     * 
     * @param resource containing the value
     */
    public void updateFromResource(ResourceElement resource)
    {
        // Runs once per setResource call. Later refreshes keep the text the user has typed.
        if (needsUpdate && resource.hasCurrentValue())
        {
            needsUpdate = false;
            // The current value is read from this.resource and must be a PhoneNumber.
            this.setValueText(((PhoneNumber) this.resource.getCurrentValue()).getNumber());
        }
    }

    /**
     * Initializes the user interface.
     */
    private void initUi() throws Exception
    {
        Log.debug(logger, "jbInit() called...");
        this.setLayout(layout);
        initLabel();
        this.panel.setOpaque(false);

        this.add(this.panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
    }

    /**
     * Initializes the label.
     */
    private void initLabel()
    {
        this.panel = createPanel();
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.setText(Messages.getInstance().getString("gtext.set_value") + ":");
        label.setFont(Theme.TEXT_FONT);
    }

    /**
     * Creates and returns the main panel for display.
     */
    private JPanel createPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        if (background != null)
        {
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

        valueField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
            }
        });

        // The internal padding of 30 widens the field beyond its fixed 18 pixel size.
        panel.add(valueField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 30, 0));

        return panel;
    }

    /**
     * Sets the value text.
     */
    public void setValueText(String text)
    {
        String s1 = text;
        valueField.setText(text);
        valueField.validate();
        valueField.updateUI();
    }

    /**
     * Gets text in the text field.
     */
    public String getFieldText()
    {
        return valueField.getText();
    }

    /**
     * Fires an action event.
     */
    private void fireAction()
    {
        if (actionListener != null)
        {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
    }

    /**
     * Adds a listener for actionevents.
     */
    public void addActionListener(ActionListener listener)
    {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    /**
     * Removes the listener for actionevents.
     */
    public void removeActionListener(ActionListener listener)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    /**
     * Sets the action command to be executed.
     */
    public void setActionCommand(String actionCommand)
    {
        this.actionCommand = actionCommand;
    }

    /**
     * Returns the action command.
     */
    public String getActionCommand()
    {
        return actionCommand;
    }

    /**
     * Applies the value to the resource.
     */
    public void applyValue(boolean onServer, boolean onLocalhost)
    {
        String valueString = getFieldText();
        PhoneNumber value = new PhoneNumber(valueString);
        // Only a number that PhoneNumber accepts as valid is stored. In that case both target and
        // current value are set, whatever the two flags say.
        if (value.isValid())
        {
            resource.setTargetValue(value);
            resource.setCurrentValue(value);
        }
        else
        {
            // On invalid input the resource is left unchanged and only an error dialog is shown.
            OptionDialog.showErrorWithTitle(null, "text.confirmdialog.error_title",
                    "text.resource_control.phonenumber.invalid_number");
        }

    }
}
