/*
 * Collects a new account's logon profile and details and sends it to the user manager service. The
 * form fields and layout come from UserDialogBase; key listeners re-check validity as the user
 * types and enable the add button only for valid, unused usernames. The button's listener calls
 * saveUser, which closes the dialog unless the service rejects the user or the invocation fails.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.JButton;

public final class AddUserDialog extends UserDialogBase {

	/**
	 * Created by this class's field initializers, which run after the base constructor has built
	 * the layout and before initComponents wires it up.
	 */
	final JButton addUserButton = ComponentFactory
			.createButton("text.add_user_dialog.add_button");

	public AddUserDialog(Frame parent, UserManagerPanel p) {
		super(parent, p);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		pack();
	}

	/**
	 * Resets every input so the dialog can be reused for another user; the group selection returns
	 * to the first entry.
	 */
	public void clearFields() {
		usernameField.setText("");
		passwordField.setText("");
		retypePasswordField.setText("");
		firstNameField.setText("");
		lastNameField.setText("");
		emailField.setText("");
		phoneField.setText("");
		groupCombo.setSelectedIndex(0);
	}
	
	private void initComponents() {
		this.setTitle("text.add_user_dialog.title");
		this.setHeader("text.add_user_dialog.header_info",
				"user_management_left.png");

		addButton(addUserButton);
		addCancelButton();
		addUserButton.addActionListener(new AddUserActionListener(this));

		AddUserKeyListener keylist = new AddUserKeyListener(this);
		usernameField.addKeyListener(keylist);
		passwordField.addKeyListener(keylist);
		retypePasswordField.addKeyListener(keylist);

		// With the fields still empty the username is blank, so validateInput returns false and
		// the add button starts disabled.
		boolean enabled = validateInput();
		addUserButton.setEnabled(enabled);
	}

	/**
	 * Event handler will call this method to add the new user.
	 */
	void saveUser(ActionEvent e) {
		String username = usernameField.getText();
		String pwd = new String(passwordField.getPassword());
		WSUserGroup group = (WSUserGroup) groupCombo.getSelectedItem();

		WSUser user = new WSUser();
		user.username = username;
		user.password = pwd;
		user.group = group;

		user.firstname = firstNameField.getText();
		user.lastname = lastNameField.getText();
		user.email = emailField.getText();
		user.phone = phoneField.getText();

		try {
			ConnectionManager.getInstance().getUserManagerService().addUser(
					user);
		} catch (UndeclaredThrowableException ex) {
			// server side rejects adding the user
			MessageDialog.showError(this.getParent(),
					"text.usermanager.reject_adding.title",
					"text.usermanager.reject_adding.description");
			return;
		} catch (InvokeException ex) {
			// An invocation failure is reported and the dialog stays open.
			ex.printStackTrace();
			MessageDialog.showError(this.getParent(),
					"text.usermanager.reject_adding.title",
					"text.usermanager.reject_adding.description");
			return;
		} catch (FileException ex) {
			MessageDialog.showError(this.getParent(), ex);
		}

		// Reached on success and after FileException.
		dispose();
	}

}
