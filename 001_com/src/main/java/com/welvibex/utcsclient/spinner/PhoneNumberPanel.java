/*
 * Shows a phone number in one right-aligned text field and sends an edited number to the attached
 * scene resource. attach stores the resource and arms a one-time load. The first refresh that
 * finds an input value copies its number into the field, and later refreshes leave the field alone
 * until the next attach. submit wraps the field text in a PhoneNumberValue and either sends it or
 * shows an error dialog when the number is not valid. Outside components can register action
 * listeners, which are chained through AWTEventMulticaster.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.PhoneNumberValue;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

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

//~--- JDK imports ------------------------------------------------------------

/**
 * A ValuePanel implementing the PhoneNumber type.
 */
public class PhoneNumberPanel extends ValuePanel {

    /** Logger. */
    private static final Logger LOG = new Logger(PhoneNumberPanel.class);

    /** Panel background color. */
    private Color background = AppTheme.PANEL_GREY;

    /** GridBagLayout layout. */
    private GridBagLayout layout = new GridBagLayout();

    /** Represented scene node. */
    private SceneResource node;

    /** Value panel. */
    private JPanel valuePanel;

    private JTextField          textField = new JTextField();
    /**
     * Stays null while no listener is registered; AWTEventMulticaster folds several listeners into
     * this one object.
     */
    protected ActionListener    listeners;

    /** Action command. */
    private String              actionCommand = "spin";    //$NON-NLS-1$


	private JLabel label = new JLabel ();

    /** Needs update flag */
    private boolean needsUpdate;


	//~--- constructors -------------------------------------------------------


    /**
     * Creates a <code>PhoneNumberPanel</code> object.
     */
    public PhoneNumberPanel() {
        this(null);
    }


    /**
     * Creates a <code>PhoneNumberPanel</code> object.
     *
     * @param background The panels background color.
     */
    public PhoneNumberPanel(Color background) {
        // Any exception from init is printed and swallowed, so construction returns even if the
        // panel was only partly built.
        try {
            this.background = background;

            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


	//~--- get methods --------------------------------------------------------


    /**
     * @see ValuePanel#isEditable()
     */
    @Override
	public boolean isEditable() {
        return true;
    }

    @Override
	public String getValueText() {
        // Reads the output value, not the input value that refresh loads; node must already have
        // been set by attach.
        if (node.hasOutputValue()) {
            PhoneNumberValue value = (PhoneNumberValue) node.getOutputValue();

            return value.getNumber();
        }

        return ""; //$NON-NLS-1$
    }


    //~--- methods ------------------------------------------------------------

    /**
     * @see ValuePanel#attach(SceneResource)
     */
    @Override
	public void attach(SceneResource node) {
        this.node = node;
        // Arms the one-time load so that the refresh right after it copies the resource's input
        // number into the field.
        needsUpdate = true;
        refresh(this.node);
    }

    /**
     * @see ValuePanel#detach(SceneResource)
     */
    @Override
	public void detach(SceneResource node) {
        // Only blanks the field; the stored node and the needsUpdate flag are left as they are.
        this.setText(""); //$NON-NLS-1$
    }

	@Override
	public void refresh(SceneResource node) {
        // needsUpdate stays true while no input value exists, so a later refresh still loads the
        // number. Once the number is loaded, refreshes stop overwriting what the user types.
        if (needsUpdate && node.hasInputValue()) {
            needsUpdate = false;

            PhoneNumberValue numberValue = (PhoneNumberValue) this.node.getInputValue();

            setText(numberValue.getNumber());
        }
	}

    private void init() {
        Log.log(LOG, "jbInit() called..."); //$NON-NLS-1$

        setLayout(layout);

        // initLabel creates valuePanel, so it has to run before valuePanel is used below.
        initLabel();
        
        this.valuePanel.setOpaque(false);
        
        // A 20-pixel left inset indents the value panel, which fills the rest of this panel with
        // weight 1.0 in both directions.
        this.add(this.valuePanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
	}


	private void initLabel() {
        this.valuePanel = createValuePanel();
		this.label.setHorizontalTextPosition(SwingConstants.LEFT);
        this.label.setText(ResourceManager.getInstance().getText("gtext.set_value")+":");
		this.label.setFont(AppTheme.BOLD_DEFAULT_FONT);
	}


    private JPanel createValuePanel() {
        JPanel valuePanel = new JPanel();

        valuePanel.setLayout(new GridBagLayout());

        // The constructor overwrites the PANEL_GREY field default, so with the no-argument
        // constructor background is null and the panel keeps its default background.
        if (background != null) {
            valuePanel.setBackground(background);
        }

        textField.setFont(AppTheme.BOLD_DEFAULT_FONT);

        // GridBagLayout sizes the field from this preferred size plus the ipadx of 30 set below:
        // 18 + 30 = 48 pixels wide and 22 high. setColumns(5) does not widen it, because an
        // explicitly set preferred size takes precedence.
        Dimension dim = new Dimension(18, 22);

        textField.setMaximumSize(dim);
        textField.setMinimumSize(dim);
        textField.setPreferredSize(dim);

        textField.setToolTipText(ResourceManager.getInstance().getText("gtext.counter"));
        textField.setMargin(new Insets(2, 2, 2, 2));
        textField.setColumns(5);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Pressing Enter in the field delivers an action event to this listener.
        textField.addActionListener(new PhoneNumberActionListener(this));
        valuePanel.add(textField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   new Insets(2, 2, 2, 2), 30, 0));

        return valuePanel;
    }


	//~--- set methods --------------------------------------------------------

    public void setText(String phoneNumber) {
        // After the text changes, the field is revalidated and its UI delegate is reinstalled.
        textField.setText(phoneNumber);
        textField.validate();
        textField.updateUI();
    }


    public String getText() {
    	return this.textField.getText();
    }


	//~--- methods ------------------------------------------------------------

    /**
     * Notifies all registered action listeners with the current action command.
     */
    private void fireAction() {
        if (listeners != null) {
            listeners.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
    }


    //~--- methods ------------------------------------------------------------

    /**
     * Registers an action listener.
     *
     * @param l The listener to add.
     */
    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster.add returns l itself while no listener exists, and remove returns
        // null once the last one leaves, which is why the listeners field can be null.
        listeners = AWTEventMulticaster.add(listeners, l);
    }


    /**
     * Removes an action listener.
     *
     * @param l The listener to remove.
     */
    public void removeActionListener(ActionListener l) {
        listeners = AWTEventMulticaster.remove(listeners, l);
    }


    //~--- set methods --------------------------------------------------------

    /**
     * Sets the action command.
     *
     * @param s The action command.
     */
    public void setActionCommand(String s) {
        actionCommand = s;
    }


    //~--- get methods --------------------------------------------------------

    /**
     * Gets the action command.
     *
     * @return The action command.
     */
    public String getActionCommand() {
        return actionCommand;
    }

    //~--- methods ------------------------------------------------------------

    /**
     * @see ValuePanel#submit(boolean, boolean)
     */
    @Override
	public void submit(boolean requestValue, boolean throwException) {
        // The raw field text is checked by PhoneNumberValue.isValid. An invalid number is never
        // sent; the user gets an error dialog instead.
        String            number      = getText();
        PhoneNumberValue  phoneNumber = new PhoneNumberValue(number);

        if (phoneNumber.isValid()) {
            node.sendValue(phoneNumber);
            node.sendValueNoUpdate(phoneNumber);
        } else {
            MessageDialog.showError(null, "text.confirmdialog.error_title", //$NON-NLS-1$
                                    "text.resource_control.phonenumber.invalid_number"); //$NON-NLS-1$
        }
    }
}
