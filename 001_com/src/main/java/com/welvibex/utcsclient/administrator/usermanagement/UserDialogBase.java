/*
 * Shared form for the add and edit user dialogs: builds a logon profile section above a details
 * section and exposes the fields to subclasses. validateInput is the common rule that subclasses
 * and key listeners use to decide whether their buttons may be enabled, and each call also
 * recolors the retype reminder label.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.AWTEvent;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UserDialogBase extends BaseDialog {

	public UserDialogBase(Frame parent, UserManagerPanel p) {
		super(parent);

		// Window events are enabled so they reach this dialog's event processing even without
		// registered listeners.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		this.parentPanel = p;
		// Layout errors are printed rather than thrown, so construction continues.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Valid means a non-blank username and identical trimmed password and retype values; 'abc' and
	 * 'abc ' match, 'abc' and 'abd' do not. The reminder label turns red on a mismatch and black
	 * otherwise.
	 */
	protected boolean validateInput() {

		String username = this.getUsername();
		String pwd = new String(passwordField.getPassword()).trim();
		String retype_pwd = new String(retypePasswordField.getPassword())
				.trim();

		boolean username_invalid = (username.length() < 1);
		boolean pwd_invalid = (pwd.length() < 0);
		boolean pwd_incorrect = !pwd.equals(retype_pwd);

		boolean validated = !username_invalid && !pwd_invalid && !pwd_incorrect;

		if (pwd_invalid || pwd_incorrect) {
			retypeLabel.setForeground(AppTheme.RED_COLOR);
		} else {
			retypeLabel.setForeground(AppTheme.BLACK_COLOR);
		}
		return validated;
	}

	/**
	 * Trimmed, so a username of only spaces counts as empty.
	 */
	public String getUsername() {
		return usernameField.getText().trim();
	}

	private void buildLayout() {
		// The renderer shows each group object as localized text in the combo.
		groupCombo.setRenderer(new UserGroupRenderer(this));

		FormPanel panel2 = new FormPanel();
		panel2.setTitledBorder("text.user_dialog.logon_profile");
		panel2.addLabeledRow("gtext.username", usernameField);
		panel2.addLabeledRow("gtext.password", passwordField);
		panel2.addThreeColumnRow("text.user_dialog.confirm_password",
				retypePasswordField, retypeLabel);
		panel2.addLabeledRow("text.group", groupCombo);

		FormPanel panel3 = new FormPanel();
		panel3.setTitledBorder("text.user_dialog.details");
		panel3.addLabeledRow("text.firstname", firstNameField);
		panel3.addLabeledRow("text.lastname", lastNameField);
		panel3.addLabeledRow("text.email_address", emailField);
		panel3.addLabeledRow("text.phone_number", phoneField);

		JPanel panel = new JPanel();
		// Y_AXIS stacks the logon profile section above the details section.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(panel2);
		panel.add(panel3);

		this.addContent(panel);
	}

	protected UserManagerPanel parentPanel;
	

	protected final JLabel retypeLabel = ComponentFactory
			.createPlainLabel("text.password.retype_reminder");

	protected final JTextField usernameField = ComponentFactory.createTextField(20);
	protected final JPasswordField passwordField = ComponentFactory.createPasswordField(20);
	protected final JPasswordField retypePasswordField = ComponentFactory
			.createPasswordField(20);
	/**
	 * Items are WSUserGroup objects; the renderer and the add and update code cast entries to that
	 * type.
	 */
	protected final JComboBox groupCombo = ComponentFactory
			.createComboBox(WSUserGroupHelper.getGroups());

	/**
	 * Widths handed to the text field factory: short for names and phone, long for email.
	 */
	private static final int SHORT_FIELD_WIDTH = 15;
	private static final int LONG_FIELD_WIDTH = 25;

	protected final JTextField firstNameField = ComponentFactory
			.createTextField(SHORT_FIELD_WIDTH);
	protected final JTextField lastNameField = ComponentFactory
			.createTextField(SHORT_FIELD_WIDTH);
	protected final JTextField emailField = ComponentFactory
			.createTextField(LONG_FIELD_WIDTH);
	protected final JTextField phoneField = ComponentFactory
			.createTextField(SHORT_FIELD_WIDTH);

}
