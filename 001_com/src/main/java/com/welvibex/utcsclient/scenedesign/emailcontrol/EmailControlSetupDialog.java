/*
 * Swing dialog that edits one ControlEvent: its action, an optional execution-confirmation mail, a
 * trigger subject and one of three authorization modes. show() copies the entry set through
 * setEntry into the fields. The package listeners revalidate on key release and focus, and switch
 * modes when the auth combo changes. Submitting runs validateInput and then save, which writes the
 * action, an authorization built for the current mode and the confirmation text back into that
 * same entry object. A single address field serves both the three-way and sender-based modes, and
 * each mode keeps its own saved text.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.controller.control.AuthorizationFactory;
import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.EmailAuthorization;
import com.welvibex.controller.control.EmailControlAction;
import com.welvibex.controller.control.SenderBasedAuthorization;
import com.welvibex.controller.control.ThreeWayAuthorization;
import com.welvibex.mail.EmailAddress;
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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class EmailControlSetupDialog extends BaseDialog {

	protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");

	private final JTextArea resourceArea = ComponentFactory.createTextArea("", 3, 30);
	protected final JLabel statusLabel = ComponentFactory.createPlainLabel(" ");

	private final JTextField addressField = ComponentFactory.createTextField(15);
	private final JLabel confirmLabel = ComponentFactory.createPlainLabel("");
	private final JLabel confirmViaLabel = ComponentFactory.createPlainLabel("text.control_setup_dialog.confirm_via_address");
	private final JLabel authViaSenderLabel = ComponentFactory.createPlainLabel("text.control_setup_dialog.auth_via_sender");

	private final JTextField triggerField = ComponentFactory.createTextField(30);

	private final JComboBox actionCombo = ComponentFactory.createComboBox();

	/**
	 * Holds the action values, not authorization methods. Index i here is the item at index i in
	 * actionCombo, so save and loadEntry convert between them by position.
	 */
	private final EmailControlAction[] authMethods = EmailControlAction.getValues();

	final JComboBox authMethodCombo = ComponentFactory.createComboBox();

	private final static int MODE_THREE_WAY = 0;
	private final static int MODE_SENDER_BASED = 1;
	private final static int MODE_DIRECT = 2;

	/**
	 * Holds MODE_THREE_WAY, MODE_SENDER_BASED or MODE_DIRECT. Only the three show/hide methods
	 * assign it, and its value equals the index of the matching authMethodCombo item.
	 */
	private volatile int mode = MODE_THREE_WAY;

	final ResourceManager localizer = ResourceManager.getInstance();

	// save the fields when the user toggles the combo box
	String savedThreeWayAddress = "";
	/**
	 * Package-visible because AuthMethodListener writes them and SubmitActionListener clears them
	 * after a successful submit.
	 */
	String savedSenderAddress = "";

	/**
	 * The caller-owned event being edited. save mutates it in place rather than building a copy.
	 */
	protected ControlEvent entry = null;

	protected boolean confirmed = false;


	public EmailControlSetupDialog(Frame owner) {
		super(owner);

		buildLayout();
		pack();
	}

	private JCheckBox confirmCheckBox  = ComponentFactory.createCheckBox();

	private void buildLayout() {
        
		setTitle("text.emailcontrol_setup_dialog.email_control_setup");
		setHeader("text.emailcontrol_setup_dialog.desc", "icon_toolbar_mail.gif");

		Box center = Box.createVerticalBox();
		resourceArea.setForeground(Color.BLACK);

		FormPanel form = new FormPanel();
		form.setTitledBorder("text.control_setup_dialog.resource_settings");
		form.addLabeledRow("text.control_setup_dialog.resource", resourceArea);
		form.addLabeledRow("text.control_setup_dialog.action", actionCombo);
		form.addLabeledRow("text.control_setup_dialog.confirmation_wanted", confirmCheckBox);

		// Fills actionCombo in the same order as authMethods, which keeps the index mapping that
		// save relies on.
		for (int i = 0; i < authMethods.length; i++)
			actionCombo.addItem(localizer.getText(authMethods[i].getKey()));

		center.add(form);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(ComponentFactory.createTitledBorder("text.control_setup_dialog.auth_settings"));

		GridBagConstraints c = new GridBagConstraints();
		Insets insetsLeft = new Insets(10, 10, 0, 0);
		Insets insetsRight = new Insets(10, 10, 0, 10);
		int y = 0;

		y++;
		c.gridx = 0;
		c.gridy = y;
		c.insets = insetsLeft;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		panel.add(ComponentFactory.createPlainLabel("text.control_setup_dialog.trigger_string"), c);

		c.gridx = 1;
		c.gridy = y;
		c.insets = insetsRight;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		panel.add(triggerField, c);

		y++;
		c.gridx = 0;
		c.gridy = y;
		c.insets = insetsLeft;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		panel.add(ComponentFactory.createPlainLabel("text.control_setup_dialog.auth_method"), c);

		// combo index matches the mode constant
		String[] authNames = new String[]{
				localizer.getText("text.emailcontrol.authorization.three_way"),
				localizer.getText("text.emailcontrol.authorization.sender_based"),
				localizer.getText("text.emailcontrol.authorization.direct_control")
		};
		for (int i = 0; i < authNames.length; i++)
			authMethodCombo.addItem(authNames[i]);

		c.gridx = 1;
		c.gridy = y;
		c.insets = insetsRight;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		panel.add(authMethodCombo, c);

		// The listener is added after the items, so filling the combo does not trigger a mode
		// switch.
		authMethodCombo.addItemListener(new AuthMethodListener(this));

		y++;
		c.gridx = 0;
		c.gridy = y;
		c.insets = insetsLeft;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;

		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());

    // The label cell is sized to the widest of the two possible captions, so switching between
    // modes does not shift the address field's column.
    Dimension d = preferredLabelSize();
    confirmLabel.setText(confirmViaLabel.getText());
    box.add(confirmLabel);
    box.setPreferredSize(d);

		panel.add(box, c);

		c.gridx = 1;
		c.gridy = y;
		c.insets = insetsRight;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		panel.add(addressField, c);

		y++;
		c.gridx = 1;
		c.gridy = y;
		c.insets = insetsRight;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		panel.add(statusLabel, c);
		statusLabel.setFont(AppTheme.SMALL_BASE_FONT);
		statusLabel.setForeground(Color.RED);

		y++;
		c.gridx = 0;
		c.gridy = y;
		c.insets = new Insets(10, 0, 0, 0);
		c.weighty = 1.0;
		c.fill = GridBagConstraints.VERTICAL;
		// This empty panel takes all extra vertical space and pushes the rows to the top.
		panel.add(new JPanel(), c);

		center.add(panel);

		addButton(submitButton);
		addCancelButton();

		// A single instance of each listener is shared by both text fields, since each one only
		// calls validateInput.
		TriggerKeyListener keyReleaseListener = new TriggerKeyListener(this);
		FocusValidationListener inputVerifier = new FocusValidationListener(this);

		addressField.addKeyListener(keyReleaseListener);
		addressField.addFocusListener(inputVerifier);
		triggerField.addKeyListener(keyReleaseListener);
		triggerField.addFocusListener(inputVerifier);
		submitButton.addActionListener(new SubmitActionListener(this));

		addContent(center);
	}

	/**
	 * Returns false without touching anything when no entry was set. Otherwise it overwrites the
	 * entry's action, authorization and enabled flag from the current fields. The three-way
	 * message is formatted with the trigger and the resource name. For example, sender-based mode
	 * with trigger "X" and address "a@b" gives createSenderBased("X", "a@b").
	 */
	protected boolean save() {
		if (entry == null) {
			statusLabel.setText("text.control_setup_dialog.invalid_setup_entry");
			return false;
		}
		int actionIndex = actionCombo.getSelectedIndex();
		// Relies on the combo always having a selection. loadEntry sets one, falling back to index
		// 0.
		EmailControlAction action = authMethods[actionIndex];
		entry.setAction(action);

		String trigger = triggerField.getText();

		EmailAuthorization auth;
		switch (mode) {
			case MODE_THREE_WAY:
				auth = AuthorizationFactory.createThreeWay(trigger, addressField.getText(), ResourceManager.getInstance().formatText("text.emailcontrol.authorization.three_way.confirmation_message", new String[]{ trigger, ElementNames.getText(entry.getResId())}));
				break;
			case MODE_SENDER_BASED:
				auth = AuthorizationFactory.createSenderBased(trigger, addressField.getText());
				break;
			case MODE_DIRECT:
				auth = AuthorizationFactory.createDirectControl(trigger);
				break;
			default:
				auth = null;
		}

		entry.setAuthType(auth);

		// optional confirmation mail on execution
		entry.setEnabled(confirmCheckBox.isSelected());
		// The subject and body are set only when confirmation is enabled. Turning it off leaves
		// any earlier subject and body on the entry.
		if (entry.isEnabled()){
		    String msg  = ResourceManager.getInstance().formatText("text.emailcontrol.execution_confirmation_message.body", new String[]{trigger});
		    String sub = ResourceManager.getInstance().getText("text.emailcontrol.execution_confirmation_message.subject");
		    entry.setSubjectAndBody(sub,msg);
		}
		confirmed = true;
		return true;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Also drives the submit button: it is enabled only when the check passes. A trigger of only
	 * spaces fails after trim. Direct mode skips the address check entirely, so an empty or hidden
	 * address is accepted there.
	 */
	final boolean validateInput() {
		if (triggerField.getText().trim().equals("")) {
			statusLabel.setText("text.control_setup_dialog.invalid_trigger_string");
			submitButton.setEnabled(false);
			return false;
		}

		switch (mode) {
			case MODE_THREE_WAY:
			case MODE_SENDER_BASED:
				if (!isValidAddress(addressField.getText())) {
					statusLabel.setText("text.emailcontrol_setup_dialog.invalid_email_address");
					submitButton.setEnabled(false);
					return false;
				}
				break;
		}

		statusLabel.setText(" ");
		submitButton.setEnabled(true);
		return true;
	}

	private boolean isValidAddress(String address) {
		//validate email address
		return EmailAddress.isValidAddress(address);
	}

	private Dimension preferredLabelSize() {
		JLabel[] labels = new JLabel[]{confirmViaLabel, authViaSenderLabel};
		Dimension dim = new Dimension(0, 0);
		for (int i = 0; i < labels.length; i++) {
			Dimension labelDim = labels[i].getPreferredSize();
			// The height comes from the widest label, and on equal widths the first label wins.
			if (dim.width < labelDim.width)
				dim.setSize(labelDim);
		}
		return dim;
	}
    
	/**
	 * Ensure the latest address field entry is taken into account
	 */
	final void storeAddressForMode() {
		switch (mode) {
			case MODE_THREE_WAY:
				savedThreeWayAddress = addressField.getText();
				break;
			case MODE_SENDER_BASED:
				savedSenderAddress = addressField.getText();
				break;
		}
	}

	/**
	 * Restores the address last stored for this mode, so switching back and forth keeps what the
	 * user typed.
	 */
	public synchronized void showThreeWayFields() {
		mode = MODE_THREE_WAY;
		confirmLabel.setText(confirmViaLabel.getText());
		addressField.setText(savedThreeWayAddress);
		confirmLabel.setEnabled(true);
		addressField.setEnabled(true);
		confirmLabel.setVisible(true);
		addressField.setVisible(true);
	}

	public synchronized void showSenderFields() {
		mode = MODE_SENDER_BASED;
		confirmLabel.setText(authViaSenderLabel.getText());
		addressField.setText(savedSenderAddress);
		confirmLabel.setEnabled(true);
		addressField.setEnabled(true);
		confirmLabel.setVisible(true);
		addressField.setVisible(true);
	}

	/**
	 * The label and field are only hidden and their text is left as it was. save ignores that text
	 * in this mode.
	 */
	public synchronized void hideAddressFields() {
		mode = MODE_DIRECT;
		confirmLabel.setVisible(false);
		addressField.setVisible(false);
	}

	/**
	 * Resets confirmed so a reused dialog reports only the outcome for the new entry.
	 */
	public void setEntry(ControlEvent entry) {
		this.entry = entry;
		confirmed = false;
	}

	@Override
	public void show() {
		// load the existing entry
		loadEntry();
		super.show();
	}

	private void loadEntry() {
		if (entry == null)
			return;

		resourceArea.setText(ElementNames.getText(entry.getResId()));
		confirmCheckBox.setSelected(entry.isEnabled());
		
		// Matches by equals on the action. An action not in the list falls back to the first
		// action.
		int index = java.util.Arrays.asList(authMethods).indexOf(entry.getAction());
		if (index != -1)
			actionCombo.setSelectedIndex(index);
		else
			actionCombo.setSelectedIndex(0);

		// load authorization
		triggerField.setText("");
		EmailAuthorization auth = entry.getAuthType();
		if (auth != null) {
			triggerField.setText(auth.getTriggerSubject());
			triggerField.setCaretPosition(0);

			if (auth instanceof ThreeWayAuthorization) {
				showThreeWayFields();
				// The address is set after the show method, because the show method would
				// overwrite the field with the saved text.
				addressField.setText(((ThreeWayAuthorization) auth).getConfirmVia());
			} else if (auth instanceof SenderBasedAuthorization) {
				showSenderFields();
				addressField.setText(((SenderBasedAuthorization) auth).getSender());
			} else {
				hideAddressFields();
			}
			// If this changes the selection, the listener first stores the just-loaded address
			// under the already-set mode. The show method then restores that same text, so the
			// loaded value survives.
			authMethodCombo.setSelectedIndex(mode);
			addressField.setCaretPosition(0);
		} else
			authMethodCombo.setSelectedIndex(0);

		// Runs even when the entry has no authorization, so a blank trigger disables submit at
		// once.
		validateInput();
	}
}
