package com.welvibex.utcsclient.scenedesign.smscontrol;

import com.welvibex.controller.control.AuthorizationFactory;
import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.EmailAuthorization;
import com.welvibex.controller.control.EmailControlAction;
import com.welvibex.controller.control.SenderBasedAuthorization;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog that takes the user through the process of creating an SMS Control.
 */
public class SmsControlSetupDialog extends BaseDialog {
  /** Submit button submits the object to the respective interested party. */
  protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");

  /**
   * The text area that holds the resource of the entry.
   */
  private final JTextArea resourceArea = ComponentFactory.createTextArea("", 3, 30);

  /** Area that will hold the status of the Authorization. */
  protected final JLabel statusLabel = ComponentFactory.createStrongLabel(" ");

  /** Label that holds the hint text. */
  private final JLabel hintLabel = ComponentFactory.createPlainLabel("");
  /** Label that holds the number via confirmation hint text. */
  private final JLabel confirmNumberLabel = ComponentFactory.createPlainLabel("text.control_setup_dialog.confirm_via_number");
  /** Label that holds the sender confirmation hint text. */
  private final JLabel authSenderLabel = ComponentFactory.createPlainLabel("text.control_setup_dialog.auth_via_sender");

  /** TextField to hold the SMS Trigger. */
  private final JTextField triggerField = ComponentFactory.createTextField(30);

  /**
   * The combo box that is used at the choice for the user's action in the SmsControlSetupDialog intended to represent the type of action when
   * the SmsControl is executed.
   */
  private final JComboBox actionCombo = ComponentFactory.createComboBox();

  /** List of internal actions. */
  private final EmailControlAction[] actions = EmailControlAction.getValues();

  /** Combo box that allows the user to select the type of Authorization to use. */
  final JComboBox authCombo = ComponentFactory.createComboBox();

  /**
   * Enumeration flag value representing the sender-based authentication.
   */
  private static final int MODE_SENDER = 1;

  /**
   * Enumeration flag value representing the direct control authentication.
   */
  private static final int MODE_DIRECT = 0;

  /** Holds the current Auth mode. */
  private volatile int authMode = MODE_SENDER;

  /** Resource manager. */
  final ResourceManager resources = ResourceManager.getInstance();

  /** Entry that has been set to configure. */
  protected ControlEvent entry = null;

  /** The dialog completion status. */
  protected boolean complete = false;

  /** Check box for choosing the settings for auth confirmation. */
  private JCheckBox confirmCheckBox = ComponentFactory.createCheckBox();

  /** Panel that allows the user to select a phone number to send to. */
  com.welvibex.utcsclient.ui.PhoneNumberPicker senderPanel = new com.welvibex.utcsclient.ui.PhoneNumberPicker();

  /** Previous trigger. */
  private String previousTrigger = "";

  /**
   * Previous sender address.
   * <p>
   * This is also used on initialization to set the dialog sender.
   */
  private String senderAddress = "";

  /**
   * Constructs an SmsControlSetupDialog to be displayed based on the Frame provided.
   * 
   * @param frame The SetupDialog frame.
   */
  public SmsControlSetupDialog(Frame frame) {
    // The layout is built before pack so that the dialog is sized to its content.
    super(frame);
    buildLayout();
    pack();
  }

  /**
   * Creates an SMS Email Control Setup dialog box.
   */
  private void buildLayout() {
    setTitle("text.smscontrol_setup_dialog.sms_control_setup");
    setHeader("text.smscontrol_setup_dialog.desc", "icon_toolbar_sms.gif");

    JComponent content = Box.createVerticalBox();

    // BEGIN - RESOURCE
    resourceArea.setForeground(Color.BLACK);

    // The settings panel
    FormPanel settingsPanel = new FormPanel();
    settingsPanel.setTitledBorder("text.control_setup_dialog.resource_settings");

    settingsPanel.addLabeledRow("text.control_setup_dialog.resource", resourceArea);
    settingsPanel.addLabeledRow("text.control_setup_dialog.action", actionCombo);
    settingsPanel.addLabeledRow("text.control_setup_dialog.confirmation_wanted", confirmCheckBox);

    // load the action combo
    for (int i = 0, end = actions.length; i < end; i++) {
      // Items are added in the same order as the actions array, so the selected combo index maps
      // directly to actions[ai] when the entry is applied.
      actionCombo.addItem(resources.getText(actions[i].getKey()));
    }

    content.add(settingsPanel);

    // END - RESOURCE

    // BEGIN - Auth Settings
    // The auth settings panel
    JPanel p2 = new JPanel();
    p2.setLayout(new GridBagLayout());
    p2.setBorder(ComponentFactory.createTitledBorder("text.control_setup_dialog.auth_settings"));

    GridBagConstraints g = new GridBagConstraints();
    Insets lbl1 = new Insets(10, 10, 0, 0);
    Insets fld1 = new Insets(10, 10, 0, 10);
    // The line counter is incremented before each row is placed, so rows start at gridy 1.
    int line = 0;

    // TRIGGER SETTINGS LINE
    g.gridx = 0;
    g.gridy = ++line;
    g.insets = lbl1;
    g.anchor = GridBagConstraints.NORTHEAST;
    g.fill = GridBagConstraints.NONE;
    p2.add(ComponentFactory.createPlainLabel("text.control_setup_dialog.trigger_string"), g);

    g.gridx = 1;
    g.gridy = line;
    g.insets = fld1;
    g.anchor = GridBagConstraints.WEST;
    g.fill = GridBagConstraints.NONE;
    p2.add(triggerField, g);

    // AUTH METHOD LINE

    g.gridx = 0;
    g.gridy = ++line;
    g.insets = lbl1;
    g.anchor = GridBagConstraints.NORTHEAST;
    g.fill = GridBagConstraints.NONE;
    p2.add(ComponentFactory.createPlainLabel("text.control_setup_dialog.auth_method"), g);

    // the combo index matches the auth mode value
    String[] temp = new String[2];
    // The mode constants double as combo indices: index 0 is direct control and index 1 is sender
    // based. The authorization listener compares against the same sender-based text, so the two
    // must stay in step.
    temp[MODE_SENDER] = resources.getText("text.emailcontrol.authorization.sender_based");
    temp[MODE_DIRECT] = resources.getText("text.emailcontrol.authorization.direct_control");
    for (int i = 0, end = temp.length; i < end; i++) {
      authCombo.addItem(temp[i]);
    }

    g.gridx = 1;
    g.gridy = line;
    g.insets = fld1;
    g.anchor = GridBagConstraints.WEST;
    g.fill = GridBagConstraints.NONE;
    p2.add(authCombo, g);

    authCombo.addItemListener(new AuthModeListener(this));

    // HINT AND SENDER LINE
    g.gridx = 0;
    g.gridy = ++line;
    g.gridwidth = 1;

    g.insets = lbl1;
    g.anchor = GridBagConstraints.CENTER;
    g.fill = GridBagConstraints.NONE;
    Box dest = Box.createHorizontalBox();
    dest.add(Box.createHorizontalGlue());

    // The hint box is given the size of the wider of the two hint labels, so switching the hint
    // text does not resize the layout. For example, with widths of 120 and 150, the box takes the
    // full size of the 150-wide label.
    Dimension dim = maxLabelSize();
    hintLabel.setText(confirmNumberLabel.getText());

    dest.add(hintLabel);
    dest.setPreferredSize(dim);

    p2.add(dest, g);

    g.gridx = 1;
    g.gridy = line;
    g.gridwidth = 1;
    g.anchor = GridBagConstraints.NORTHWEST;
    g.fill = GridBagConstraints.NONE;

    p2.add(senderPanel.getPanel(), g);

    // STATUS LABEL
    g.gridx = 1;
    g.gridy = ++line;

    g.insets = fld1;
    g.anchor = GridBagConstraints.WEST;
    g.fill = GridBagConstraints.NONE;
    p2.add(statusLabel, g);

    statusLabel.setFont(AppTheme.SMALL_BASE_FONT);
    statusLabel.setForeground(Color.RED);

    g.gridx = 0;
    g.gridy = ++line;
    g.insets = new Insets(10, 0, 0, 0);
    g.weighty = 1.0;
    g.fill = GridBagConstraints.VERTICAL;

    content.add(p2);

    // END - AUTH SETTINGS

    // BUTTON PANEL
    addButton(submitButton);
    addCancelButton();

    // The trigger is validated on key release, on focus gain and on a picker mouse press, so the
    // submit button follows the current input.
    TriggerKeyAdapter a1 = new TriggerKeyAdapter(this);
    TriggerFocusAdapter a2 = new TriggerFocusAdapter(this);
    TriggerMouseAdapter a3 = new TriggerMouseAdapter(this);

    triggerField.addKeyListener(a1);
    triggerField.addFocusListener(a2);
    senderPanel.setListener(a3);
    submitButton.addActionListener(new SubmitListener(this));

    addContent(content);
  }

  /**
   * Applies the changes to the entry.
   * 
   * @return Whether the entry was successfully applied.
   */
  protected boolean applyEntry() {
    if (entry == null) {
      statusLabel.setText("text.control_setup_dialog.invalid_setup_entry");
      return false;
    }
    int ai = actionCombo.getSelectedIndex();
    EmailControlAction action = actions[ai];
    entry.setAction(action);

    // AUTHORIZATION
    String trigger = triggerField.getText();

    // Set the authorization
    EmailAuthorization auth = null;
    switch (authMode) {
      case MODE_DIRECT:
        auth = AuthorizationFactory.createDirectControl(trigger);
        break;
      case MODE_SENDER:
        auth = AuthorizationFactory.createSenderBased(trigger, senderPanel.getBits());
        break;
    }
    entry.setAuthType(auth);

    // Confirmation is stored only when the box is both selected and enabled.
    entry.setEnabled(confirmCheckBox.isSelected() && confirmCheckBox.isEnabled());

    if (entry.isEnabled()) {
      // The Authorization confirmation message
      String msg = ResourceManager.getInstance().formatText("text.smscontrol.execution_confirmation_message.body",
          new String[] { trigger });
      // The confirmation message has an empty subject. Its body embeds the trigger text.
      entry.setSubjectAndBody("", msg);
    }
    complete = true;
    return true;
  }

  /**
   * Detects whether the control was completed.
   * 
   * @return True if the action was completed, otherwise false.
   */
  public boolean isComplete() {
    return complete;
  }

  /**
   * Checks whether the entry user input is valid.
   * 
   * @return True if the input is valid, otherwise false.
   */
  final boolean validateTrigger() {
    // if it is empty then we do not use it
    if (triggerField.getText().trim().equals("")) {
      // A trigger that is empty or only whitespace is rejected, and submit is disabled.
      statusLabel.setText("text.control_setup_dialog.invalid_trigger_string");
      submitButton.setEnabled(false);
      return false;
    }

    // if it is too long we will not use it
    if (triggerField.getText().length() > 60) {
      // The length limit of 60 is checked on the untrimmed text, so 61 characters are rejected
      // even if some of them are spaces.
      statusLabel.setText(ResourceManager.getInstance().formatText("text.control_setup_dialog.trigger_string_too_long",
          new String[] { Integer.toString(60) }));
      submitButton.setEnabled(false);
      return false;
    }

    switch (authMode) {
      default:
        statusLabel.setText(" ");
        submitButton.setEnabled(true);
        return true;
    }
  }

  /**
   * Determines if a valid sender has been specified.
   * 
   * @param sender The specified sender.
   * @return True if the sender is valid, otherwise false.
   */
  private boolean isValidSender(String sender) {
    // TODO validate the sender
    return true;
  }

  /**
   * Returns the maximum label size.
   * 
   * @return The max label size.
   */
  private Dimension maxLabelSize() {
    JLabel[] labels = new JLabel[] { confirmNumberLabel, authSenderLabel };
    Dimension dim = new Dimension(0, 0);
    for (JLabel jl : labels) {
      Dimension d = jl.getPreferredSize();
      if (dim.width < d.width) {
        dim.setSize(d);
      }
    }
    return dim;
  }

  /**
   * Saves the sender address.
   */
  final void saveSenderAddress() {
    // The sender is saved only while in sender mode. The number survives a switch to direct mode
    // and is restored by enableSenderAuth.
    switch (authMode) {
      case MODE_SENDER:
        senderAddress = senderPanel.getBits();
        break;
    }
  }

  /**
   * Enables the authorization based on the sender address.
   */
  public synchronized void enableSenderAuth() {
    authMode = MODE_SENDER;
    hintLabel.setText(authSenderLabel.getText());
    // The saved sender is put back into the picker.
    senderPanel.setBits(senderAddress);

    hintLabel.setEnabled(true);
    hintLabel.setVisible(true);
    senderPanel.setVisible(true);
    senderPanel.setSingleSelect(false);
    confirmCheckBox.setEnabled(true);
  }

  /**
   * Enables the authorization based on the direct control.
   */
  public synchronized void enableDirectAuth() {
    authMode = MODE_DIRECT;
    hintLabel.setVisible(false);
    senderPanel.setVisible(false);
    senderPanel.setSingleSelect(false);
    confirmCheckBox.setEnabled(true);
  }

  /**
   * Sets the current control entry.
   * 
   * @param entry The new control entry.
   */
  public void setEntry(ControlEvent entry) {
    // A new entry resets the completion flag, so isComplete reflects only this entry.
    this.entry = entry;
    complete = false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void show() {
    // The entry is loaded before showing, so the fields reflect it when the dialog appears.
    loadEntry();
    super.show();
  }

  /**
   * Loads the current entry.
   */
  private void loadEntry() {
    if (entry == null) {
      return;
    }
    resourceArea.setText(ElementNames.getText(entry.getResId()));
    confirmCheckBox.setSelected(entry.isEnabled());

    // Set the action
    int index = Arrays.asList(actions).indexOf(entry.getAction());
    if (index != -1) {
      actionCombo.setSelectedIndex(index);
    } else {
      actionCombo.setSelectedIndex(0);
    }

    // The trigger is cleared first, so a previous entry's trigger does not remain when the entry
    // has no authorization.
    triggerField.setText("");

    EmailAuthorization eAuth = entry.getAuthType();
    // Set the entry authorization type
    if (eAuth != null) {
      triggerField.setText(eAuth.getTriggerSubject());
      triggerField.setCaretPosition(0);

      if (eAuth instanceof SenderBasedAuthorization) {
        senderAddress = ((SenderBasedAuthorization) eAuth).getSender();
        senderPanel.setBits(senderAddress);
        enableSenderAuth();
      } else {
        enableDirectAuth();
      }
      // Changing the selection can fire the authorization listener, which re-applies the same
      // mode. The sender address is already set by this point, so it is kept.
      authCombo.setSelectedIndex(authMode);
    } else {
      // An entry without an authorization defaults to sender-based mode.
      authCombo.setSelectedIndex(MODE_SENDER);
      enableSenderAuth();
    }
    // Validation runs so the status label and submit button match the loaded trigger.
    validateTrigger();
  }
}
