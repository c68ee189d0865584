/*
 * Swing dialog for editing how a control setting is triggered and authorized by email. The caller
 * passes an entry to setEntry, and show copies that entry into the form. As the user types or
 * switches authorization mode, the form revalidates. Submit writes the form back into the entry
 * through saveEntry and then closes the dialog. The three-way and sender-based modes share one
 * address field, but each remembers its own address, and subclasses extend saveEntry to decide
 * what happens to the filled entry.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.common.message.Address;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsif.domain.control.AuthorizationFactory;
import com.welvibex.utcsif.domain.control.AuthorizationType;
import com.welvibex.utcsif.domain.control.ControlSetting;
import com.welvibex.utcsif.domain.control.ActionType;
import com.welvibex.utcsif.domain.control.SenderBasedAuth;
import com.welvibex.utcsif.domain.control.ThreeWayAuth;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

public class EmailControlSetupDialog extends BaseDialog {

  /**
   * Enabled only while validateForm passes; subclasses may change its text.
   */
  protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
  private final JTextArea resourceArea = ComponentFactory.createTextArea("", 3, 30);
  /**
   * Status line for validation and save errors; a single space means no error while keeping the
   * label's row height.
   */
  protected final JLabel errorLabel = ComponentFactory.createStatusLabel(" ");

  private final JTextField addressField = ComponentFactory.createTextField(15);
  /**
   * One label beside addressField, whose text the show methods swap between the confirm and sender
   * texts.
   */
  private final JLabel addressLabel = ComponentFactory.createLabel("");
  /**
   * Neither of these two labels is added to the layout; they only supply the address label's text
   * for each mode and, through getLabelSize, its width.
   */
  private final JLabel confirmLabel = ComponentFactory.createLabel("text.control_setup_dialog.confirm_via_address");
  private final JLabel authLabel = ComponentFactory.createLabel("text.control_setup_dialog.auth_via_sender");

  private final JTextField triggerField = ComponentFactory.createTextField(30);
  /**
   * Filled in the order of actions, so a combo index is also an index into actions; saveEntry and
   * loadEntry rely on this.
   */
  private final JComboBox actionCombo = ComponentFactory.createComboBox();
  private final ActionType[] actions = ActionType.getAll();

  private final JComboBox authCombo = ComponentFactory.createComboBox();
  /**
   * The mode constants double as authCombo indices, because the labels are added in this order and
   * loadEntry selects the combo by authMode.
   */
  private static final int THREE_WAY = 0;
  private static final int SENDER_BASED = 1;
  private static final int DIRECT_CONTROL = 2;
  /**
   * Written by the show methods and read by validateForm, saveEntry and storeAddress.
   */
  private volatile int authMode = THREE_WAY;

  private final Messages translator = Messages.getInstance();

  /**
   * Last address typed for each mode, so switching away and back restores it; a successful submit
   * clears both.
   */
  private String threeWayAddress = "";
  private String senderAddress = "";

  /**
   * Entry being edited, set by setEntry; while it is null, loadEntry does nothing and saveEntry
   * fails.
   */
  protected ControlSetting controlEntry = null;
  /**
   * Cleared by setEntry, set by a successful saveEntry, and reported by isSaved.
   */
  protected boolean entrySaved = false;
  /**
   * Its state becomes the entry's enabled flag, which also decides whether saveEntry attaches a
   * confirmation message.
   */
  private JCheckBox confirmCheck = ComponentFactory.createCheckBox();

  public EmailControlSetupDialog(Frame parentFrame) {
    super(parentFrame);
    buildLayout();
    pack();
  }

  /**
   * Stacks a resource section above a GridBag auth panel, in which column 0 holds right-aligned
   * labels and column 1 holds left-aligned fields. The panel's rows, top to bottom, are trigger,
   * auth method, address, error and a spacer.
   */
  private void buildLayout() {
    setTitle("text.emailcontrol_setup_dialog.email_control_setup");
    setHeader("text.emailcontrol_setup_dialog.desc", "icon_toolbar_mail.gif");

   JComponent formPanel = Box.createVerticalBox();

    resourceArea.setForeground(Color.BLACK);

    FormPanel resourceInfo = new FormPanel();
    resourceInfo.setBorderTitle("text.control_setup_dialog.resource_settings");
    resourceInfo.addLabeledRow("text.control_setup_dialog.resource", resourceArea);
    resourceInfo.addLabeledRow("text.control_setup_dialog.action", actionCombo);
    resourceInfo.addLabeledRow("text.control_setup_dialog.confirmation_wanted", confirmCheck);

    for(int i = 0, len = actions.length; i < len; i++)
        actionCombo.addItem(translator.get(actions[i].getKey()));

    formPanel.add(resourceInfo);

    // auth panel
    final JPanel authPanel = new JPanel();
    authPanel.setLayout(new GridBagLayout());
    authPanel.setBorder(ComponentFactory.createTitledBorder("text.control_setup_dialog.auth_settings"));
    GridBagConstraints c = new GridBagConstraints();
    final Insets lc = new Insets(10, 10, 0, 0);
    final Insets rc = new Insets(10, 10, 0, 10);

    // Incremented before each row is placed, so the first row used is 1.
    int row = 0;

    // Trigger String - left
    row++;
    c.gridx = 0;
    c.gridy = row;
    c.insets = lc;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;

    authPanel.add(ComponentFactory.createLabel("text.control_setup_dialog.trigger_string"), c);

    // Trigger Field - right
    c.gridx = 1;
    c.gridy = row;
    c.insets = rc;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;

    authPanel.add(triggerField, c);

    // Auth method - left
    row++;
    c.gridx = 0;
    c.gridy = row;
    c.insets = lc;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;

    authPanel.add(ComponentFactory.createLabel("text.control_setup_dialog.auth_method"), c);

    // Auth Combo - right
    String[] AUTH_LABELS = {
        translator.get("text.emailcontrol.authorization.three_way"),
        translator.get("text.emailcontrol.authorization.sender_based"),
        translator.get("text.emailcontrol.authorization.direct_control")
    };
    // Added in THREE_WAY, SENDER_BASED, DIRECT_CONTROL order to match the mode constants.
    for(int i = 0, len = AUTH_LABELS.length; i < len; i++)
        authCombo.addItem(AUTH_LABELS[i]);

    c.gridx = 1;
    c.gridy = row;
    c.insets = rc;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    authPanel.add(authCombo, c);

    // On each new selection, the address typed for the old mode is saved before authMode changes,
    // because the show methods overwrite addressField. The selected label is then compared with
    // the translated texts to pick the new mode, and anything other than the first two counts as
    // direct control.
    authCombo.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent event) {
        if(event.getStateChange() == ItemEvent.SELECTED) {
          EmailControlSetupDialog.this.storeAddress();

          Object sel = authCombo.getSelectedItem();
          if(translator.get("text.emailcontrol.authorization.three_way").equals(sel))
            EmailControlSetupDialog.this.showThreeWay();
          else if(translator.get("text.emailcontrol.authorization.sender_based").equals(sel))
            EmailControlSetupDialog.this.showSenderBased();
          else
            EmailControlSetupDialog.this.showDirectControl();
        
          EmailControlSetupDialog.this.validateForm();
        }
      }
    });

    // AddressField / label - left
    row++;
    c.gridx = 0;
    c.gridy = row;
    c.insets = lc;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;

    // The address label sits in a box whose preferred size is that of the wider mode label, so
    // column 0 keeps its width when the text is swapped.
    final Box addressFieldBox = Box.createHorizontalBox();
    addressFieldBox.add(Box.createHorizontalGlue());
    
    Dimension d = getLabelSize();
    addressLabel.setText(confirmLabel.getText());
    addressFieldBox.add(addressLabel);
    
    addressFieldBox.setPreferredSize(d);
    
    authPanel.add(addressFieldBox, c);

    // Email Field - right
    c.gridx = 1;
    c.gridy = row;
    c.insets = rc;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    authPanel.add(addressField, c);

    // error label
    row++;
    c.gridx = 1;
    c.gridy = row;
    c.insets = rc;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    authPanel.add(errorLabel, c);
    
    errorLabel.setFont(Theme.statusFont);
    errorLabel.setForeground(Color.red);

    // Spacer
    row++;
    c.gridx = 0;
    c.gridy = row;
    c.insets = new Insets(10, 0, 0, 0);
    // The spacer takes all spare vertical space, so the rows above stay at the top of the panel.
    c.weighty = 1;
    c.fill = GridBagConstraints.VERTICAL;
    authPanel.add(new JPanel(), c);

    formPanel.add(authPanel);
    addButton(submitButton);
    addCancelButton();

    // A key release or focus gain in either text field revalidates, so the submit button follows
    // the form as it changes.
    KeyAdapter keyAdapter = new KeyAdapter() {

      public void keyReleased(KeyEvent arg0) {
        EmailControlSetupDialog.this.validateForm();
      }
    };

    FocusAdapter focusAdapter = new FocusAdapter() {

      public void focusGained(FocusEvent arg0) {
        EmailControlSetupDialog.this.validateForm();
      }
    };

    addressField.addKeyListener(keyAdapter);
    addressField.addFocusListener(focusAdapter);
    triggerField.addKeyListener(keyAdapter);
    triggerField.addFocusListener(focusAdapter);

    // Submit validates first and only then saves. Only if both succeed are the remembered
    // addresses cleared and the dialog disposed, so a failed save leaves it open with its error
    // shown.
    submitButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent arg0) {
        if(EmailControlSetupDialog.this.validateForm() && saveEntry()){
          EmailControlSetupDialog.this.threeWayAddress = "";
            EmailControlSetupDialog.this.senderAddress = "";
          dispose();
        }
      }
    });

    setContent(formPanel);
  }

    /**
     * Copies the form into controlEntry: the action chosen by combo index, a new authorization
     * built for the current mode, and the enabled flag from the checkbox. For three-way, the
     * confirmation message template gets the trigger and the resource's label as its two
     * arguments; for example, trigger "lights on" and a resource labelled "Hall" are passed in
     * that order.
     */
    protected boolean saveEntry() {
        if(controlEntry == null)
        {
            errorLabel.setText("text.control_setup_dialog.invalid_setup_entry");
            return false;
        }

        int selected = actionCombo.getSelectedIndex();
        ActionType act = actions[selected];
        controlEntry.setActionType(act);

        String trigger = triggerField.getText();
        AuthorizationType auth;
        switch (authMode) {
            case THREE_WAY:
                // Three-way needs the trigger, the address to confirm through, and the filled
                // confirmation text; sender-based needs only the trigger and sender; direct
                // control needs only the trigger.
                auth = AuthorizationFactory.newThreeWay(
                    trigger,
                    addressField.getText(),
                    Messages.getInstance().get("text.emailcontrol.authorization.three_way.confirmation_message",
                        new String[] {trigger, ResourceLabels.getText(controlEntry.getResource())}));
                break;
            case SENDER_BASED:
                auth = AuthorizationFactory.newSenderBased(trigger, addressField.getText());
                break;
            case DIRECT_CONTROL:
                auth = AuthorizationFactory.newDirectControl(trigger);
                break;
            default:
                auth = null;
        }
        
        controlEntry.setAuthType(auth);
        // When the checkbox is ticked, the entry also gets an execution confirmation subject and a
        // body built around the trigger.
        controlEntry.setEnabled(confirmCheck.isSelected());

        if(controlEntry.isEnabled())
        {
            String msg = Messages.getInstance().get("text.emailcontrol.execution_confirmation_message.body",
            new String[] {trigger});

            String subj = Messages.getInstance().get("text.emailcontrol.execution_confirmation_message.subject");

            controlEntry.setTrigger(subj, msg);
        }
        
        entrySaved = true;
        return true;
    }

    public boolean isSaved()
    {
        return entrySaved;
    }

    /**
     * Sets the error label and the submit button, and returns whether the form passes. A blank or
     * whitespace-only trigger fails first, so a trigger of "  " fails before the address is looked
     * at. Three-way and sender-based also need Address.isValid to accept the address, and direct
     * control needs nothing more.
     */
    private boolean validateForm() {

        if(triggerField.getText().trim().equals(""))
        {
            errorLabel.setText("text.control_setup_dialog.invalid_trigger_string");
            submitButton.setEnabled(false);
            return false;
        }

        switch(authMode)
        {
            case THREE_WAY:
            case SENDER_BASED:
                if (!isValidAddress(addressField.getText()))
                {
                    errorLabel.setText("text.emailcontrol_setup_dialog.invalid_email_address");
                    submitButton.setEnabled(false);
                    return false;
                }
                break;
            case DIRECT_CONTROL:

                //no add'l validation is neccesary, as the trigger String has already been validated
        }

        errorLabel.setText(" ");
        submitButton.setEnabled(true);
        return true;
    }

    private boolean isValidAddress(String address) {
        return Address.isValid(address);
    }

  /**
   * Starts from 0x0 and keeps a label's whole preferred size only when it is strictly wider, so on
   * equal widths confirmLabel's size is used.
   */
  private Dimension getLabelSize() {
    JLabel[] labels = {confirmLabel, authLabel};
    Dimension newD = new Dimension(0, 0);
    for(JLabel l : labels) {
      Dimension d = l.getPreferredSize();
      if(newD.width < d.width) newD.setSize(d);
    }

    return newD;
  }

  /**
   * Remembers the field text for the mode being left; direct control has no address, so nothing is
   * kept for it.
   */
  private void storeAddress() {
    switch(authMode) {
      case THREE_WAY:
        threeWayAddress = addressField.getText();
        break;

      case SENDER_BASED:
        senderAddress = addressField.getText();
        break;
    }
  }

  // called from the auth combo listener and when an entry is loaded
  public synchronized void showThreeWay() {
    // Restores the address remembered for three-way and makes the address row visible and
    // editable.
    authMode = THREE_WAY;
    addressLabel.setText(confirmLabel.getText());
    addressField.setText(threeWayAddress);
    addressLabel.setEnabled(true);
    addressField.setEnabled(true);
    addressLabel.setVisible(true);
    addressField.setVisible(true);
  }

  public synchronized void showSenderBased() {
    authMode = SENDER_BASED;
    addressLabel.setText(authLabel.getText());
    addressField.setText(senderAddress);
    addressLabel.setEnabled(true);
    addressField.setEnabled(true);
    addressLabel.setVisible(true);
    addressField.setVisible(true);
  }

  /**
   * Only hides the address row; the field keeps its text, and validateForm ignores it in this
   * mode.
   */
  public synchronized void showDirectControl() {
    authMode = DIRECT_CONTROL;
    addressLabel.setVisible(false);
    addressField.setVisible(false);
  }

  /**
   * Only stores the entry and clears the saved flag; the form is filled from it on the next show.
   */
  public void setEntry(ControlSetting entry) {

    controlEntry = entry;
    entrySaved = false;
  }

  /**
   * Reloading on each show makes the form reflect the current entry, including any change made
   * since the last showing.
   */
  public void show() {
    loadEntry();

    super.show();
  }

  /**
   * Fills every field from controlEntry, and an action type not found in actions falls back to the
   * first action. If the entry has an authorization, the matching show method sets the mode, and
   * the entry's own address then replaces the remembered one.
   */
  private void loadEntry() {
    if(controlEntry == null)
      return;
    
    resourceArea.setText(ResourceLabels.getText(controlEntry.getResource()));

    confirmCheck.setSelected(controlEntry.isEnabled());

    int idx = Arrays.asList(actions).indexOf(controlEntry.getActionType());
    if(idx != -1)
    {
        actionCombo.setSelectedIndex(idx);
    }
    else
    {
        actionCombo.setSelectedIndex(0);
    }

    triggerField.setText("");
    AuthorizationType auth = controlEntry.getAuthType();
    if(auth != null)
    {
        triggerField.setText(auth.getTriggerSubject());
        triggerField.setCaretPosition(0);

        if(auth instanceof ThreeWayAuth)
        {
            showThreeWay();
            addressField.setText(((ThreeWayAuth)auth).getConfirmVia());
        }
        else if(auth instanceof SenderBasedAuth)
        {
            showSenderBased();
            addressField.setText(((SenderBasedAuth)auth).getSender());
        }
        else
        {
            showDirectControl();
        }

        // If this changes the selection, the listener stores the loaded address under the new mode
        // and shows it again, so the field keeps it.
        authCombo.setSelectedIndex(authMode);
        addressField.setCaretPosition(0);
    }
    else
    {
        // With no authorization, the combo goes to three-way, and the listener switches the mode
        // only if the selection actually changes.
        authCombo.setSelectedIndex(0);
    }

    // Sets the submit button and error label for the loaded values before the dialog appears.
    validateForm();
  }
}
