/*
 * Edits an existing account: setUser loads it into the shared form, key listeners keep the update
 * and remove buttons enabled only while the input validates, and the button listeners call
 * updateUser or removeUser. Updates go to the user manager service after a guard that refuses to
 * take administrator rights from the signed-in user or from the last administrator. Removal is
 * handed to the owning panel. The username cannot be edited in the form, so an update carries the
 * loaded account's name.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.JButton;

public final class EditUserDialog extends UserDialogBase {

	public EditUserDialog(Frame parent, UserManagerPanel p) {
		super(parent, p);
		try {
			initComponents();
			// pack sits inside the try, so a setup failure also skips sizing the dialog.
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must run before updateUser or removeUser, since both read the stored user. Both password
	 * fields get the stored password, so an untouched form passes the match check.
	 */
	public void setUser(WSUser user) {
		this.user = user;
		// update the UI
		this.usernameField.setText(user.username);
		this.passwordField.setText(user.password);
		this.retypePasswordField.setText(user.password);
		this.groupCombo.setSelectedItem(user.group);
		this.firstNameField.setText(user.firstname);
		this.lastNameField.setText(user.lastname);
		this.emailField.setText(user.email);
		this.phoneField.setText(user.phone);

		// A loaded account with a blank username leaves both buttons disabled until a valid name
		// is present.
		boolean enabled = validateInput();
		updateButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
	}

	private void initComponents() {
		this.setTitle("text.edit_user_dialog.title");
		this.setHeader("text.edit_user_dialog.desc", "user_management_left.png");

		addButton(updateButton);
		addButton(removeButton);
		addCancelButton();
		updateButton.addActionListener(new UpdateUserActionListener(this));
		removeButton.addActionListener(new RemoveUserActionListener(this));

		// this user validation
		EditUserKeyListener listener = new EditUserKeyListener(this);
		usernameField.addKeyListener(listener);
		passwordField.addKeyListener(listener);
		retypePasswordField.addKeyListener(listener);
		// Edits are keyed by username, so it is shown but cannot be changed.
		usernameField.setEditable(false);
	}

	/**
	 * Event handler will call this method to update the edited user.
	 */
	void updateUser(ActionEvent e) {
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

		// guard critical change if the change is downgrading the current
		// or the last administrator to others. It is not allowed.
		if (!isChangeAllowed(user)) {
			return;
		}

		try {
			ConnectionManager.getInstance().getUserManagerService().updateUser(
					user);
		} catch (UndeclaredThrowableException ex) {
			// After this error control falls through to dispose, whereas an InvokeException
			// returns and leaves the dialog open.
			MessageDialog.showError(this.getParent(),
					"text.usermanager.update_error");
		} catch (InvokeException ex) {
			MessageDialog.showError(this.getParent(),
					"text.usermanager.update_error");
			return;
		} catch (FileException ex) {
			MessageDialog.showError(this.getParent(), ex);
		}

		dispose();
	}

	/**
	 * Compares the stored account's group with the new one; only a change away from ADMINISTRATORS
	 * is checked, and every other edit passes.
	 */
	private boolean isChangeAllowed(WSUser user) {
		// CRITICAL CHECK:
		if (WSUserGroupHelper.ADMINISTRATORS.equals(this.user.group)) { // if the edited user is an administrator
			if (!WSUserGroupHelper.ADMINISTRATORS.equals(user.group)) { // if this change is a downgrade
				// Outside a secure session only a downgrade of the signed-in user is refused; in a
				// secure session the outcome depends on how many administrators the panel lists.
				if (!ConnectionManager.getInstance().isSecureSession()) {
					if (ConnectionManager.getInstance().getCurrentUser().username
							.equals(user.username)) {
						// the actions causes downgrading current user, not allowed
						MessageDialog
								.showError(
										this,
										"text.usermanager.downgrade_current_user_denied.title",
										"text.usermanager.downgrade_current_user_denied.description");
						return false;
					}
				} else {
					WSUser[] users2 = parentPanel.getUsers();
					int count = 0;
					// Counted over the panel's list: with two administrators listed the count is 2
					// and the downgrade proceeds, with only one it is refused.
					for (int i = 0; i < users2.length; ++i) {
						if (WSUserGroupHelper.ADMINISTRATORS
								.equals(users2[i].group)) {
							++count;
						}
					}
					if (count <= 1) {
						// we are downgrading the last admin, not allowed
						MessageDialog
								.showError(
										this,
										"text.usermanager.downgrade_last_admin_user_denied.title",
										"text.usermanager.downgrade_last_admin_user_denied.description");
						return false;
					}
				}
			}
		}
		return true;
	}

	void removeUser(ActionEvent e) {
		String username = usernameField.getText();
		// The dialog closes only when the panel reports the removal went through; otherwise it
		// stays open.
		if (this.parentPanel.tryRemoveUser(user, this)) {
			dispose();
		}
	}

	/**
	 * Created after the base constructor returns and before initComponents adds them and attaches
	 * their listeners.
	 */
	final JButton updateButton = ComponentFactory
			.createButton("text.edit_user_dialog.update_profile_button");
	final JButton removeButton = ComponentFactory
			.createButton("text.edit_user_dialog.remove_profile_button");

	/**
	 * The account as loaded by setUser; updateUser builds a separate object, so this keeps the
	 * original group for isChangeAllowed.
	 */
	private WSUser user;
}
