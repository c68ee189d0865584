/*
 * Edits one ControlSetting for an SMS control. setEntry supplies the setting, show loads it into
 * the fields, and the submit button checks the trigger before writing the action type, the
 * authorization and the confirmation flag back into it. The authorization combo switches authMode
 * between direct and sender-based, and captureSender remembers the sender so that it survives
 * switching away and back. validateInput runs on key release, focus, sender-panel clicks and combo
 * changes, and enables submit only for a non-blank trigger of at most 60 characters. Callers read
 * isSaved afterwards, and subclasses override applyEntry to act on the filled entry.
 */
package com.welvibex.utcsclient.scenedesign.smscontrol;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.RecipientSelector;
import com.welvibex.utcsif.domain.control.ActionType;
import com.welvibex.utcsif.domain.control.AuthorizationFactory;
import com.welvibex.utcsif.domain.control.AuthorizationType;
import com.welvibex.utcsif.domain.control.ControlSetting;
import com.welvibex.utcsif.domain.control.SenderBasedAuth;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class SmsControlSetupDialog extends BaseDialog {
    protected final JButton submitButton = 
        ComponentFactory.createButton("gtext.submit");
    private final JTextArea resourceArea = 
        ComponentFactory.createTextArea("", 3, 30);
    protected final JLabel statusLabel = 
        ComponentFactory.createPlainLabel(" ");
    private final JLabel confirmLabel = 
        ComponentFactory.createLabel("");
    private final JLabel confirmViaNumberLabel = 
        ComponentFactory.createLabel("text.control_setup_dialog.confirm_via_number");
    private final JLabel authViaSenderLabel = 
        ComponentFactory.createLabel("text.control_setup_dialog.auth_via_sender");
    private final JTextField triggerField =
        ComponentFactory.createTextField(30);
    private final JComboBox actionCombo =
        ComponentFactory.createComboBox();
    /**
     * The combo's item i is the label of actionTypes[i], so applyEntry and loadEntry convert
     * between the combo and ActionType by index alone.
     */
    private final ActionType[] actionTypes =
        ActionType.getAll();
    private final JComboBox authCombo = 
        ComponentFactory.createComboBox();

    /**
     * These values double as indexes into authCombo, whose items are added in the same order
     * (direct, then sender), so loadEntry can select index authMode directly.
     */
    private static final int
        MODE_DIRECT = 0,
        MODE_SENDER = 1;
    /**
     * Starts as sender-based, the same mode that loadEntry picks when an entry has no
     * authorization.
     */
    private volatile int authMode = MODE_SENDER;

    private final Messages messages = 
        Messages.getInstance();

    /**
     * The setting being edited; applyEntry changes it in place, and saved records whether that has
     * happened since the last setEntry.
     */
    protected ControlSetting entry = null;
    protected boolean saved = false;
    private JCheckBox confirmationCheck = ComponentFactory.createCheckBox();
    private RecipientSelector senderPanel = new RecipientSelector();
    /**
     * sender holds the recipient last read from senderPanel while in sender mode, and
     * useSenderAuth writes it back into the panel.
     */
    private String lastSender = "", sender = "";
    
    public SmsControlSetupDialog(Frame parent) {
        super(parent);
        buildLayout();
        pack();
    }

    /**
     * Stacks two bordered sections vertically: resource settings with the action and confirmation
     * rows, then authorization settings in a GridBagLayout with labels in column 0 and fields in
     * column 1.
     */
    private void buildLayout() {
        setTitle("text.smscontrol_setup_dialog.sms_control_setup");
        setHeader("text.smscontrol_setup_dialog.desc",
                "icon_toolbar_sms.gif");

        JComponent content =
            Box.createVerticalBox();
        {
            resourceArea.setForeground(Color.BLACK);

            FormPanel resourceFormPanel =
                new FormPanel();
            resourceFormPanel.setBorderTitle("text.control_setup_dialog.resource_settings");
            
            resourceFormPanel.addLabeledRow("text.control_setup_dialog.resource", 
                    resourceArea);
            resourceFormPanel.addLabeledRow("text.control_setup_dialog.action", 
                    actionCombo);
            resourceFormPanel.addLabeledRow("text.control_setup_dialog.confirmation_wanted", 
                    confirmationCheck);
            
            for (int index = 0, length = actionTypes.length; index < length; ++index) {
                String key = actionTypes[index].getKey();
                actionCombo.addItem(messages.getText(key));
                }
            
            content.add(resourceFormPanel);
            }

        {
            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());
            panel.setBorder(ComponentFactory.createTitledBorder("text.control_setup_dialog.auth_settings"));

            GridBagConstraints cons = new GridBagConstraints();
            Insets labelInsets = new Insets(10,10,0,0);
            Insets fieldInsets = new Insets(10,10,0,10);
            // row is incremented before each row is placed, so the rows use gridy values from 1
            // upward.
            int row = 0;

            ++row;
            cons.gridx = 0;
            cons.gridy = row;
            cons.insets = labelInsets;
            cons.anchor = GridBagConstraints.NORTHEAST;
            cons.fill = GridBagConstraints.NONE;
            panel.add( ComponentFactory.createLabel("text.control_setup_dialog.trigger_string"), cons );
            cons.gridx = 1;
            cons.gridy = row;
            cons.insets = fieldInsets;
            cons.anchor = GridBagConstraints.WEST;
            cons.fill = GridBagConstraints.NONE;
            panel.add( triggerField, cons );

            ++row;
            cons.gridx = 0;
            cons.gridy = row;
            cons.insets = labelInsets;
            cons.anchor = GridBagConstraints.NORTHEAST;
            cons.fill = GridBagConstraints.NONE;
            panel.add( ComponentFactory.createLabel("text.control_setup_dialog.auth_method"), cons );

            // The order of these items must match MODE_DIRECT = 0 and MODE_SENDER = 1.
            String[] items = {
                messages.getText("text.emailcontrol.authorization.direct_control"),
                messages.getText("text.emailcontrol.authorization.sender_based")
                };
            for (int i = 0, n = items.length; i < n; ++i) {
                authCombo.addItem(items[i]);
                }
            
            cons.gridx = 1;
            cons.gridy = row;
            cons.insets = fieldInsets;
            cons.anchor = GridBagConstraints.WEST;
            cons.fill = GridBagConstraints.NONE;
            panel.add( authCombo, cons );
            
            // Only SELECTED events are handled, so one switch causes one update. captureSender
            // runs while authMode still holds the old mode, and the new mode is chosen by
            // comparing the localized item text.
            authCombo.addItemListener( 
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            captureSender();
                            Object item = 
                                authCombo.getSelectedItem();
                            if (messages.getText("text.emailcontrol.authorization.sender_based").equals(item)) {
                                useSenderAuth();
                                }
                            else {
                                useDirectAuth();
                                }
                            validateInput();
                            }
                        }
                    }
                    );
            
            // The label cell is a glue box sized to the wider of the two label texts, so the
            // column keeps its width when confirmLabel switches between them.
            ++row;
            cons.gridx = 0;
            cons.gridy = row;
            cons.gridwidth = 1;
            cons.insets = labelInsets;
            cons.anchor = GridBagConstraints.CENTER;
            cons.fill = GridBagConstraints.NONE;
            Box space = Box.createHorizontalBox();
            space.add( Box.createHorizontalGlue() );
            Dimension confirmLabelSize = maxLabelSize();
            {
                confirmLabel.setText(confirmViaNumberLabel.getText());
            }
            space.add(confirmLabel);
            space.setPreferredSize(confirmLabelSize);
            panel.add( space, cons );
            cons.gridx = 1;
            cons.gridy = row;
            cons.gridwidth = 1;
            cons.anchor = GridBagConstraints.NORTHWEST;
            cons.fill = GridBagConstraints.NONE;
            panel.add( senderPanel.getPanel(), cons );
            
            ++row;
            cons.gridx = 1;
            cons.gridy = row;
            cons.insets = fieldInsets;
            cons.anchor = GridBagConstraints.WEST;
            cons.fill = GridBagConstraints.NONE;
            panel.add( statusLabel, cons );
            statusLabel.setFont(Theme.STATUS_FONT);
            statusLabel.setForeground(Color.RED);
            
            ++row;
            cons.gridx = 0;
            cons.gridy = row;
            cons.insets = new Insets(10,0,0,0);
            cons.weighty = 1.0;
            cons.fill = GridBagConstraints.VERTICAL;

            content.add(panel);
            }
        
        addButton(submitButton);
        addCancelButton();

        KeyAdapter keyAdapter = 
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    validateInput();
                    }
                };

        FocusAdapter focusAdapter =
            new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    validateInput();
                    }
                };

        MouseAdapter mouseAdapter =
            new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    validateInput();
                    }
                };
            
        triggerField.addKeyListener(keyAdapter);
        triggerField.addFocusListener(focusAdapter);
        senderPanel.setMouseListener(mouseAdapter);
            
        // The dialog closes only when validation and applyEntry both succeed; senderPanel.commit
        // runs before dispose.
        submitButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (validateInput() && applyEntry()) {
                        senderPanel.commit();
                        dispose();
                        }
                    }
                }
                );

        setContent(content);
        }

    /**
     * Store contents and return true if success, false otherwise.
     */
    protected boolean applyEntry() {
        // A setting must have been given through setEntry, or nothing is applied and the dialog
        // stays open.
        if (entry == null) {
            statusLabel.setText("text.control_setup_dialog.invalid_setup_entry");
            return false;
            }

        {// action
            // The selected index maps back to an ActionType through the actionTypes order.
            int index = actionCombo.getSelectedIndex();
            ActionType type = actionTypes[index];
            entry.setActionType(type);
            }
        // The trigger serves both as the authorization subject and as the argument of the
        // confirmation text.
        String trigger = triggerField.getText();
        {// AUth
            AuthorizationType authEntry = null;
            // Direct mode builds an authorization from the trigger alone, while sender mode pairs
            // the trigger with the recipient from senderPanel.
            switch (authMode) {
                case (MODE_DIRECT) : 
                    authEntry =
                        AuthorizationFactory.newDirectControl(trigger);
                    break;
                case (MODE_SENDER) :
                    authEntry =
                        AuthorizationFactory.newSenderBased(trigger, senderPanel.getRecipient());
                    break;
                }
            entry.setAuthType(authEntry);
            }
        {// Status of setup
            // Both useSenderAuth and useDirectAuth enable the checkbox, so in practice this equals
            // the checked state.
            entry.setEnabled( confirmationCheck.isSelected() && confirmationCheck.isEnabled() );
            }

        // A setting that is enabled gets the localized confirmation text with the trigger
        // inserted, for example the trigger "lights on" placed into the message body, with an
        // empty first argument.
        if ( entry.isEnabled() ) {
            String confirm = 
                Messages.getInstance().getText("text.smscontrol.execution_confirmation_message.body", new String[] {trigger});
            entry.setTrigger("", confirm);
            }

        // This is the only place that sets saved to true.
        saved = true;
        return true;
        }

    /**
     * @return true if an entry was stored.
     * 
     * @see #applyEntry()
     */
    public boolean isSaved() {
        return saved;
        }

    /**
     * A trigger that is blank after trimming is rejected, while the length limit counts the
     * untrimmed text; for example, "   " fails, and 58 letters with a space at each end (60
     * characters) pass.
     */
    private boolean validateInput() {
        if (triggerField.getText().trim().equals("")) {
            statusLabel.setText("text.control_setup_dialog.invalid_trigger_string");
            submitButton.setEnabled(false);
            return false;
            }
        else if (triggerField.getText().length() > 60) {
            statusLabel.setText(
                Messages.getInstance().getText("text.control_setup_dialog.trigger_string_too_long", new String[] {Integer.toString(60)}));
            submitButton.setEnabled(false);
            return false;
            }
        // Both modes accept as they are, so the result depends only on the trigger.
        switch (authMode) {
            case (MODE_DIRECT) : 
                break;
            case (MODE_SENDER) :
                break;
            }

        statusLabel.setText(" ");
        submitButton.setEnabled(true);
        return true;
        }

    private boolean isSenderValid(String sender) {
        return true;
    }
    
    /**
     * Returns the preferred size of the widest label, height included; on equal widths the first
     * label wins.
     */
    private Dimension maxLabelSize() {
        Dimension d = new Dimension(0,0);

        JLabel[] labels = new JLabel[] {
            confirmViaNumberLabel, authViaSenderLabel,
            };

        final int length = labels.length;
        for (int index = 0; index < length; ++index) {
            Dimension s = labels[index].getPreferredSize();
            if ( d.width < s.width ) {
                d.setSize(s);
                }
            }
        return d;
        }

    /**
     * The recipient is read only in sender mode; in direct mode sender keeps its previous value.
     */
    private void captureSender() {
        switch (authMode) {
            case (MODE_DIRECT) : 
                break;
            case (MODE_SENDER) :
                sender = senderPanel.getRecipient();
                break;
            }
        }

    /**
     * Writes the remembered sender back into the panel and shows the label with the sender text;
     * the panel is left non-editable.
     */
    public synchronized void useSenderAuth() {
        authMode = MODE_SENDER;
        confirmLabel.setText(authViaSenderLabel.getText());
        senderPanel.setRecipient(sender);
        confirmLabel.setEnabled(true);
        confirmLabel.setVisible(true);
        senderPanel.setVisible(true);
        senderPanel.setEditable(false);
        confirmationCheck.setEnabled(true);
        }

    /**
     * Hides the label and the sender panel, while sender keeps its value for a later switch back.
     */
    public synchronized void useDirectAuth() {
        authMode = MODE_DIRECT;
        confirmLabel.setVisible(false);
        senderPanel.setVisible(false);
        senderPanel.setEditable(false);
        confirmationCheck.setEnabled(true);
        }

    /**
     * saved is reset so that isSaved reflects only a submit made for this entry.
     */
    public void setEntry(ControlSetting entry) {
        //loaded into the dialog fields when it is shown
        this.entry = entry;
        saved = false;
        }
    
    /**
     * When an entry is set, its values are reloaded each time the dialog is shown, so a reopened
     * dialog does not show what was typed before a cancel.
     */
    public void show() {
        loadEntry();
        super.show();
        }
    
    /**
     * With no entry, the fields keep whatever they last held.
     */
    private void loadEntry() {
        if (entry == null)
            return;
            
        resourceArea.setText(ResourceLabels.getText(entry.getResource()));

        confirmationCheck.setSelected(entry.isEnabled());
        
        {// Action
            // An action type that is not in actionTypes falls back to the first combo item.
            int index = Arrays.asList(actionTypes).indexOf( entry.getActionType() );
            if (index != -1) {
                actionCombo.setSelectedIndex(index);
                }
            else {
                actionCombo.setSelectedIndex(0);
                }
            } // Action
        
        // The field is cleared first, so an entry without authorization shows an empty trigger.
        triggerField.setText("");
        AuthorizationType authType = entry.getAuthType();
        if (authType != null) {
            triggerField.setText(authType.getTriggerSubject());
            triggerField.setCaretPosition(0);
            if (authType instanceof SenderBasedAuth) {
                // sender is set before useSenderAuth, because that method copies sender into the
                // panel.
                sender = ((SenderBasedAuth) authType).getSender();
                senderPanel.setRecipient(sender);
                useSenderAuth();
                }
            else {
                useDirectAuth();
                }
            // If this changes the selection, the combo listener runs and applies the same mode
            // again, since the mode constants match the combo order.
            authCombo.setSelectedIndex(authMode);
            }
        else {// default to sender-based
            authCombo.setSelectedIndex(MODE_SENDER);
            useSenderAuth();
            }
        
        // Sets the status text and the submit button's state for the trigger just loaded.
        validateInput();
        }        
    }
