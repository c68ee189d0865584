package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.common.email.EmailValidator;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.resource.ResourceNames;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.emailcontrol.ActionType;
import com.welvibex.utcsif.domain.emailcontrol.Authorization;
import com.welvibex.utcsif.domain.emailcontrol.AuthorizationFactory;
import com.welvibex.utcsif.domain.emailcontrol.EmailAction;
import com.welvibex.utcsif.domain.emailcontrol.SenderBasedAuthorization;
import com.welvibex.utcsif.domain.emailcontrol.ThreeWayAuthorization;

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

/**
 * The dialog is meant for setting up an entry for email control function.
 */
public class EmailControlSetupDialog
    extends BaseDialog
  {
  // fields -----------------------------------------------------------------

  /** The add button to add a new site. */
  protected final JButton      submitButton = ComponentFactory.createButton("gtext.submit");

  /** User can enter the resource name here. */
  private final JTextArea      resourceArea = ComponentFactory.createTextArea("", 3, 30);

  /** The message label. */
  protected final JLabel       statusLabel = ComponentFactory.createMessageLabel(" ");

  /** The address field. */
  private final JTextField     addressField = ComponentFactory.createTextField(15);

  /** The prompt label. */
  private final JLabel promptLabel = ComponentFactory.createLabel("");

  /** The label for "confirmation by sending a msg". */
  private final JLabel confirmLabel =
      ComponentFactory.createLabel("text.emailcontrol_setup_dialog.confirm_via_address");

  /** The label for "authentication through sender's address". */
  private final JLabel authLabel =
      ComponentFactory.createLabel("text.emailcontrol_setup_dialog.auth_via_sender");

  /** The trigger subject string field. */
  private final JTextField     triggerField = ComponentFactory.createTextField(30);

  /** The action type combo box. */
  private final JComboBox      actionCombo = ComponentFactory.createComboBox();

  /** The list of action types. */
  private final ActionType[]   actions = ActionType.values();

  /** The authorization combo box. */
  private final JComboBox      authCombo = ComponentFactory.createComboBox();

  /** Mode ID: Three way confirmation. */
  private static final int     MODE_THREE_WAY = 0;

  /** Mode ID: Sender address verification. */
  private static final int     MODE_SENDER_BASED = 1;

  /** Mode ID: Direct control. */
  private static final int     MODE_DIRECT_CONTROL = 2;

  /** The authentication mode. */
  private volatile int         mode = MODE_THREE_WAY;

  /** i18n messages. */
  private final Messages       messages = Messages.getInstance();

  /**
   * Containing what user has typed in three way confirmation mode. Maintained
   * since the address field value may change as the user switches mode.
   */
  private String               threeWayAddress = "";

  /**
   * Containing what user has typed in direct control mode. Maintained since the
   * address field value may change as the user switches mode.
   */
  private String               directAddress = "";

  /**
   * Containing what user has typed in sender based confirmation mode.
   * Maintained since the address field value may change as the user switches
   * mode.
   */
  private String               senderAddress = "";

  /** Entry to be edited. */
  protected EmailAction        entry = null;

  /** true when the entry has been successfully filled. */
  protected boolean            completed = false;

  /**
   * Its state becomes the entry's enabled flag on save and decides whether a response subject and
   * body are preset.
   */
  private JCheckBox confirmCheckBox = ComponentFactory.createCheckBox();

  // constructor: default ---------------------------------------------------

  /**
   * Default Constructor <br>
   *
   * @param parent Parent frame for this dialog
   */
  public EmailControlSetupDialog(final Frame parent)
    {
    // The layout must be built before pack so that the dialog is sized to its content.
    super(parent);

    buildLayout();
    pack();
    }

  // layout -----------------------------------------------------------------

  /**
   * Builds the dialog layout.
   */
  private void buildLayout()
    {
    setTitle("text.emailcontrol_setup_dialog.email_control_setup");
    setHeader("text.emailcontrol_setup_dialog.desc",
              "icon_toolbar_mail.gif");

    // main layout --------------------------------------------------------
    JComponent mainLayout = Box.createVerticalBox();

    // upper pane: resource info ------------------------------------------
    resourceArea.setForeground(Color.BLACK);

    FormPanel formPane = new FormPanel();
    formPane.setBorderTitle("text.emailcontrol_setup_dialog.resource_settings");
    formPane.addLabeledRow("text.emailcontrol_setup_dialog.resource",
        resourceArea);

    formPane.addLabeledRow("text.emailcontrol_setup_dialog.action",
        actionCombo);

    formPane.addLabeledRow("text.emailcontrol_setup_dialog.confirmation_wanted",
        confirmCheckBox);

    // fill the action combo
    for (int i = 0, I = actions.length; i < I; i++)
      {
      // Combo indexes follow the order of actions, which save() and loadFields() use to map
      // between the two.
      actionCombo.addItem(messages.getString(actions[i].getValue()));
      }

    mainLayout.add(formPane);

    // lower pane: Authorization ------------------------------------------
    JPanel authPane = new JPanel();
    authPane.setLayout(new GridBagLayout());
    authPane.setBorder(
        ComponentFactory.createTitledBorder("text.emailcontrol_setup_dialog.auth_settings"));

    GridBagConstraints gbc = new GridBagConstraints();
    int gy = 0;
    Insets indentedIn = new Insets(10, 10, 0, 0);
    Insets indentedOut = new Insets(10, 10, 0, 10);

    // trigger string
    gbc.gridx = 0;
    gbc.gridy = ++gy;
    gbc.insets = indentedIn;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    authPane.add(ComponentFactory.createLabel("text.emailcontrol_setup_dialog.trigger_string"), gbc);
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.insets = indentedOut;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    authPane.add(triggerField, gbc);

    // authentication method
    gbc.gridx = 0;
    gbc.gridy = ++gy;
    gbc.insets = indentedIn;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    authPane.add(ComponentFactory.createLabel("text.emailcontrol_setup_dialog.auth_method"), gbc);
    // Each text is stored at its mode constant, so the combo index equals the mode. loadFields
    // relies on this when it calls authCombo.setSelectedIndex(mode).
    String[] auths = new String[3];
    auths[MODE_THREE_WAY] =
        messages.getString("text.emailcontrol.authorization.three_way");
    auths[MODE_SENDER_BASED] =
        messages.getString("text.emailcontrol.authorization.sender_based");
    auths[MODE_DIRECT_CONTROL] =
        messages.getString("text.emailcontrol.authorization.direct_control");
    for (int i = 0, I = auths.length; i < I; i++)
      {
      authCombo.addItem(auths[i]);
      }
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.insets = indentedOut;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    authPane.add(authCombo, gbc);

    // set the action to the combo box
    authCombo.addItemListener(
        new ItemListener()
        {
        public void itemStateChanged(final ItemEvent e)
          {
          // Only the SELECTED event is handled, so switching modes runs this code once, not once
          // more for the deselected item.
          if (e.getStateChange() == ItemEvent.SELECTED)
            {
            // save what's been in the field
            syncAddress(EmailControlSetupDialog.this);

            Object item = getAuthCombo(EmailControlSetupDialog.this).getSelectedItem();

            // The mode is found by comparing display texts, so these keys must match the ones used
            // to fill the combo. Anything that matches neither text means direct control.
            if (getMessages(EmailControlSetupDialog.this).getString("text.emailcontrol.authorization"
                + ".three_way").equals(item))
              {
              selectThreeWay();
              }
            else if (getMessages(EmailControlSetupDialog.this).getString("text.emailcontrol.authorization"
                + ".sender_based").equals(item))
              {
              selectSenderBased();
              }
            else
              {
              selectDirectControl();
              }

            revalidate(EmailControlSetupDialog.this);
            }
          }
        });

    // confirmation address
    gbc.gridx = 0;
    gbc.gridy = ++gy;
    gbc.insets = indentedIn;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.NONE;

    Box confirmLabelPanel = Box.createHorizontalBox();
    confirmLabelPanel.add(Box.createHorizontalGlue());
    // Sized to the wider of the two prompt texts, so swapping the prompt between modes does not
    // shift the address field.
    Dimension labelSize = computeLabelSize();
    promptLabel.setText(confirmLabel.getText());
    confirmLabelPanel.add(promptLabel);
    confirmLabelPanel.setPreferredSize(labelSize);

    authPane.add(confirmLabelPanel, gbc);
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.insets = indentedOut;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    authPane.add(addressField, gbc);

    // status label
    gy++;
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.insets = indentedOut;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    authPane.add(statusLabel, gbc);
    statusLabel.setFont(Theme.tinyFont);
    statusLabel.setForeground(Color.RED);

    // final row panel
    gy++;
    gbc.gridx = 0;
    gbc.gridy = gy;
    gbc.insets = new Insets(10, 0, 0, 0);
    // This empty cell takes all the spare height and keeps the rows above it pushed to the top.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.VERTICAL;
    authPane.add(new JPanel(), gbc);

    mainLayout.add(authPane);

    // watch events -------------------------------------------------------
    addButton(submitButton);
    addDefaultButtons();

    KeyAdapter kl =
        new KeyAdapter()
        {
        // Input is checked again on every key release so the submit button follows what has been
        // typed.
        public void keyReleased(final KeyEvent event)
          {
          revalidate(EmailControlSetupDialog.this);
          }
        };

    FocusAdapter fl =
        new FocusAdapter()
        {
        public void focusGained(final FocusEvent event)
          {
          revalidate(EmailControlSetupDialog.this);
          }
        };

    addressField.addKeyListener(kl);
    addressField.addFocusListener(fl);
    triggerField.addKeyListener(kl);
    triggerField.addFocusListener(fl);

    submitButton.addActionListener(
        new ActionListener()
        {
        public void actionPerformed(final ActionEvent evt)
          {
          // Input is validated again on submit, so a click never saves fields that have not been
          // checked.
          if (revalidate(EmailControlSetupDialog.this))
            {
            if (save())
              {
              // clear the retained textfields if succeeded
              // -- we don't want to keep them for next time
              setDirectAddress(EmailControlSetupDialog.this, "");
              setThreeWayAddress(EmailControlSetupDialog.this, "");
              setSenderAddress(EmailControlSetupDialog.this, "");
              dispose();
              }
            }
          }
        });

    // add to the main pane -----------------------------------------------
    setContent(mainLayout);
    }

  // actions ----------------------------------------------------------------

  /**
   * Action performed when the add button is clicked. Adds a new email control
   * entry to the selected project.
   * NOTE: override this method for different actions (or use the base class).
   *
   * @return a flag indicating if the operation succeeded
   */
  protected boolean save()
    {
    // Without an entry there is nothing to fill, so completed stays false.
    if (entry == null)
      {
      statusLabel.setText(
          "text.emailcontrol_setup_dialog.invalid_setup_entry");
      return false;
      }

    // --- action type
    int index = actionCombo.getSelectedIndex();

    // The combo was filled in the order of actions, so its index selects the matching ActionType.
    ActionType at = actions[index];
    entry.setActionType(at);

    // --- Authorization
    String triggerString = triggerField.getText();
    Authorization auth = null;
    switch(mode)
      {
      // three-way confirmation
      case MODE_THREE_WAY:

        // The confirmation message is built from the trigger string and the display name of the
        // entry's resource.
        auth =
            AuthorizationFactory.createThreeWay(
              triggerString,
              addressField.getText(),
              Messages.getInstance().formatString("text.emailcontrol.authorization"
                        + ".three_way.confirmation_message",
                        new String[] {
                            triggerString,
                            ResourceNames
                                .getDisplayName(entry.getResource())
                        }));
        break;

      // sender-based confirmation
      case MODE_SENDER_BASED:

        auth = AuthorizationFactory.createSenderBased(
              triggerString, addressField.getText());
        break;

      // direct control
      case MODE_DIRECT_CONTROL:

        auth = AuthorizationFactory.createDirect(triggerString);
        break;
      }

    entry.setAuthorization(auth);

    // A subject and body are set only when the box is checked; otherwise the entry keeps whatever
    // it had.
    entry.setEnabled(confirmCheckBox.isSelected());
    // presetting body and subject line of a response email

    if (entry.isEnabled())
      {
      String body = Messages.getInstance().formatString("text.emailcontrol.execution_confirmation_message.body", new String[]{triggerString});
      String subject = Messages.getInstance().getString("text.emailcontrol.execution_confirmation_message.subject");
      entry.setSubjectAndBody(subject, body);
      }

    // Set only on success, so isCompleted stays false after any failed attempt.
    completed = true;
    return true;
    }


  // inquiry ----------------------------------------------------------------

  /**
   * @return true if the entry has been successfully completed
   */
  public boolean isCompleted()
    {
    return completed;
    }

  // updating ---------------------------------------------------------------

  /**
   * Validates the user input.
   */
  private boolean validateInput()
    {
    // A trigger made only of whitespace counts as empty and disables submit.
    if (triggerField.getText().trim().equals(""))
      {
      statusLabel.setText(
          "text.emailcontrol_setup_dialog.invalid_trigger_string");
      submitButton.setEnabled(false);
      return false;
      }

    // Three-way and sender-based modes share the address check; direct control needs no address.
    switch(mode)
      {
      // three-way confirmation
      case MODE_THREE_WAY:

      // sender-based confirmation
      case MODE_SENDER_BASED:

        if (isValidEmail(addressField.getText()) == false)
          {
          statusLabel.setText(
              "text.emailcontrol_setup_dialog.invalid_email_address");
          submitButton.setEnabled(false);
          return false;
          }
        break;

      // direct control
      case MODE_DIRECT_CONTROL:
      }

    // A single space rather than an empty text, presumably so the label keeps the height of one
    // line.
    statusLabel.setText(" ");
    submitButton.setEnabled(true);

    return true;
    }

  /**
   * Validates the input string as an email address.
   */
  private boolean isValidEmail(String text)
    {
    // uses the common library
    return EmailValidator.isValidAddress(text);
    }

  /**
   * Computes the required size of the labels.
   */
  private Dimension computeLabelSize()
    {
    // Keeps the preferred size of the widest label, height included; on equal widths the first one
    // wins. Example: widths 120 and 150 give the second label's full size.
    JLabel[] lbls = {confirmLabel, authLabel};

    Dimension d = new Dimension(0, 0);
    for (int i = 0, I = lbls.length; i < I; i++)
      {
      Dimension p = lbls[i].getPreferredSize();
      if (d.width < p.width)
        {
        d.setSize(p);
        }
      }

    return d;
    }

  /**
   * Saves the address string of the current mode in its field.
   */
  private void saveAddress()
    {
    // Direct control has no address, so nothing is stored for it here.
    switch(mode)
      {
      case MODE_THREE_WAY:

        threeWayAddress = addressField.getText();
        break;

      case MODE_SENDER_BASED:

        senderAddress = addressField.getText();
        break;

      case MODE_DIRECT_CONTROL:
        break;
      }
    }

  /**
   * Selects the confirmation by three-way mode.
   */
  public synchronized void selectThreeWay()
    {
    // Restores the address last typed in this mode and shows the field again.
    mode = MODE_THREE_WAY;

    promptLabel.setText(confirmLabel.getText());
    addressField.setText(threeWayAddress);

    promptLabel.setEnabled(true);
    addressField.setEnabled(true);
    promptLabel.setVisible(true);
    addressField.setVisible(true);
    }

  /**
   * Selects the confirmation by sender-based mode.
   */
  public synchronized void selectSenderBased()
    {
    mode = MODE_SENDER_BASED;

    // The prompt text changes to the sender wording while the same address field is reused.
    promptLabel.setText(authLabel.getText());
    addressField.setText(senderAddress);

    promptLabel.setEnabled(true);
    addressField.setEnabled(true);
    promptLabel.setVisible(true);
    addressField.setVisible(true);
    }

  /**
   * Selects the direct control mode.
   */
  public synchronized void selectDirectControl()
    {
    mode = MODE_DIRECT_CONTROL;

    // Only hides the prompt and field; their text stays and reappears when another mode is
    // selected.
    promptLabel.setVisible(false);
    addressField.setVisible(false);
    }

  /**
   * Sets the entry to be edited.
   */
  public void setEntry(EmailAction e)
    {
    // A new entry always starts as not completed.
    entry = e;
    completed = false;
    }

  // Dialog -----------------------------------------------------------------

  /**
   * Display the dialog.
   */
  public void show()
    {
    // Fields are loaded from the entry on every show, so reopening the dialog reflects the entry's
    // current values.
    loadFields();

    super.show();
    }

  /**
   * Loads the fields with the existing values in the target entry.
   */
  private void loadFields()
    {
    // With no entry, the fields keep whatever they held before.
    if (entry == null)
      {
      return;
      }

    // resource
    resourceArea.setText(ResourceNames.getDisplayName(entry.getResource()));

    // confirmation enabled
    confirmCheckBox.setSelected(entry.isEnabled());

    // action type
    int index = Arrays.asList(actions).indexOf(entry.getActionType());
    // An action type missing from the list falls back to the first one.
    if (index != -1)
      {
      actionCombo.setSelectedIndex(index);
      }
    else
      {
      actionCombo.setSelectedIndex(0);
      }

      // authorization settings
    triggerField.setText("");
      Authorization auth = entry.getAuthorization();
    if (auth != null)
      {
        triggerField.setText(auth.getTriggerSubject());
        triggerField.setCaretPosition(0);

        // The select call restores the retained address; the line after it overwrites that with
        // the entry's own address.
        if (auth instanceof ThreeWayAuthorization)
          {
        selectThreeWay();
        // preset the address field
        addressField.setText(((ThreeWayAuthorization) auth).getConfirmVia());
        }
      else if (auth instanceof SenderBasedAuthorization)
        {
        selectSenderBased();
        // preset the address field
        addressField.setText(((SenderBasedAuthorization) auth).getSender());
        }
      else
        {
        selectDirectControl();
        }

      // Selecting a different index fires the item listener. It stores the preset address for the
      // current mode, then selects that mode again, so the field keeps its value.
      authCombo.setSelectedIndex(mode);

      // reset the caret positions of the fields
      addressField.setCaretPosition(0);
      }
    else
      {
      authCombo.setSelectedIndex(0);
      }

    // activates the add button if the data is OK
    validateInput();
    }

  /**
   * Static accessors used by the anonymous listeners to reach private members.
   */
  static void syncAddress(EmailControlSetupDialog emailControlSetupDialog)
    {
    emailControlSetupDialog.saveAddress();
    }

  static JComboBox getAuthCombo(EmailControlSetupDialog emailControlSetupDialog)
    {
    return emailControlSetupDialog.authCombo;
    }

  static Messages getMessages(EmailControlSetupDialog emailControlSetupDialog)
    {
    return emailControlSetupDialog.messages;
    }

  static boolean revalidate(EmailControlSetupDialog emailControlSetupDialog)
    {
    return emailControlSetupDialog.validateInput();
    }

  static String setDirectAddress(EmailControlSetupDialog emailControlSetupDialog, String s)
    {
    return emailControlSetupDialog.directAddress = s;
    }

  static String setThreeWayAddress(EmailControlSetupDialog emailControlSetupDialog, String s)
    {
    return emailControlSetupDialog.threeWayAddress = s;
    }

  static String setSenderAddress(EmailControlSetupDialog emailControlSetupDialog, String s)
    {
    return emailControlSetupDialog.senderAddress = s;
    }
  }
