/*
 * Shows an existing user in the shared form and lets the administrator update or remove it through
 * the server's user manager service. The owner must call setEditedUser before the dialog is used:
 * it fills every field from the given WSUser, and both the downgrade check and removal read the
 * stored user. Key releases in the logon fields revalidate the input and enable the Update and
 * Remove buttons together. Update builds a fresh WSUser from the fields and refuses certain
 * demotions of administrators. Removal is handed to the management panel, which applies its own
 * safeguards.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.JButton;

/**
 * Dialog used for both viewing, and editing a user.
 */
public final class EditUserDialog extends UserDialogBase {

    /**
     * User loaded by setEditedUser. It keeps the group the user had before editing, which
     * isDowngradeAllowed compares against the group now chosen.
     */
    private WSUser editedUser;
    private final JButton updateButton = ComponentFactory.createButton("text.edit_user_dialog.update_profile_button");
    private final JButton removeButton = ComponentFactory.createButton("text.edit_user_dialog.remove_profile_button");

    public EditUserDialog(Frame frame, UserManagementPanel managementPanel) {
        super(frame, managementPanel);

        try {
            buildForm();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is stored and then throws on the first field read. The password and its
     * confirmation are both filled from the stored password, so validation passes its match check
     * until either one is typed over.
     */
    public void setEditedUser(WSUser newEditedUser) {
        editedUser = newEditedUser;

        usernameField.setText(editedUser.username);
        passwordField.setText(editedUser.password);
        confirmPasswordField.setText(editedUser.password);
        groupCombo.setSelectedItem(editedUser.group);
        firstNameField.setText(editedUser.firstname);
        lastNameField.setText(editedUser.lastname);
        emailField.setText(editedUser.email);
        phoneField.setText(editedUser.phone);

        boolean ok = validateInput();
        updateButton.setEnabled(ok);
        removeButton.setEnabled(ok);
    }


    private void buildForm() throws Exception {
        setTitle("text.edit_user_dialog.title");
        setHeader("text.edit_user_dialog.desc", "user_management_left.png");
        addButton(updateButton);
        addButton(removeButton);
        addCancelButton();

        updateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                updateUser(e);
            }
        });

        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeUser(e);
            }
        });

        KeyAdapter listener = new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                boolean ok = validateInput();
                updateButton.setEnabled(ok);
                removeButton.setEnabled(ok);
            }
        };

        usernameField.addKeyListener(listener);
        passwordField.addKeyListener(listener);
        confirmPasswordField.addKeyListener(listener);

        /* username cannot be edited */
        usernameField.setEditable(false);
    }

    private void updateUser(ActionEvent e) {
        String username = usernameField.getText();

        String password = new String(passwordField.getPassword());
        WSUserGroup group = (WSUserGroup) groupCombo.getSelectedItem();

        WSUser user = new WSUser();
        // The username comes from the read-only field, so it carries the name loaded by
        // setEditedUser.
        user.username = username;
        user.password = password;
        user.group = group;
        user.firstname = firstNameField.getText();
        user.lastname = lastNameField.getText();
        user.email = emailField.getText();
        user.phone = phoneField.getText();

        // A denied downgrade returns before the service call and leaves the dialog open. Every
        // other outcome, including a reported error, ends in dispose().
        if (!isDowngradeAllowed(user)) {
            return;
        }

        try {
            ConnectionManager.getInstance().getUserManagerService().updateUser(user);
        } catch (UndeclaredThrowableException ex) {
            OptionDialog.showErrorMessage(getParent(), "text.usermanager.update_error");
        } catch (InvokeException ex) {
            OptionDialog.showErrorMessage(getParent(), "text.usermanager.update_error");
        } catch (InputException ex) {
            OptionDialog.showErrorException(getParent(), ex);
        }
        dispose();
    }

    /** Validate that current user is allowed to downgrade this user to a lesser privileged group */
    private boolean isDowngradeAllowed(WSUser user) {
        // was the edited user an administrator at all
        if (!WSUserGroupHelper.ADMINISTRATORS.equals(editedUser.group)) {
            // Only users who were in the administrators group before editing are checked; any
            // group change for other users is allowed.
            return true;
        }
        // user is downgraded, check if that is allowed
        if (!WSUserGroupHelper.ADMINISTRATORS.equals(user.group)) {
            // when not secure the logged in user may not downgrade himself, otherwise the last admin may not be downgraded
            if (!ConnectionManager.getInstance().isSecure()) {
                // Names are compared with case-sensitive equals, so only an exact match with the
                // logged-in user blocks the change.
                if (ConnectionManager.getInstance().getLoggedInUser().username.equals(user.username)) {
                    OptionDialog.showErrorWithTitle(this, "text.usermanager.downgrade_current_user_denied.title",
                            "text.usermanager.downgrade_current_user_denied.description");
                    return false;
                }
            } else {
                /* Test if we are downgrading the last administrator */
                WSUser[] users = managementPanel.getUsers();
                // Counts administrators in the panel's current list, which still shows the edited
                // user as one. Example: two admins give nadmin 2 and the demotion proceeds; one
                // admin, the edited user alone, gives 1 and the demotion is refused.
                int nadmin = 0;
                for (int i = 0; i < users.length; i++) {
                    if (WSUserGroupHelper.ADMINISTRATORS.equals(users[i].group)) {
                        nadmin++;
                    }
                }
                if (nadmin <= 1) {
                    OptionDialog.showErrorWithTitle(this, "text.usermanager.downgrade_last_admin_user_denied.title",
                            "text.usermanager.downgrade_last_admin_user_denied.description");
                    return false;
                }
            }
        }
        return true;
    }

    private void removeUser(ActionEvent e) {
        String username = usernameField.getText();

        // canRemoveUser applies the self-removal and last-admin checks, asks for confirmation and
        // calls the service. The dialog closes only when that returns true, so a refusal, a No
        // answer or a failed call leaves it open.
        if (managementPanel.canRemoveUser(editedUser, this)) {
            dispose();
        }
    }
}
