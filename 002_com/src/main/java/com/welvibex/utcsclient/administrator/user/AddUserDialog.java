/*
 * Collects a new account in the shared user form and sends it to the server's user manager
 * service. Construction runs the base form layout first, then adds this class's own title, header
 * and buttons, and pack() sizes the window to that content. Key releases in the username and
 * password fields revalidate the form. The Add button stays enabled only when the input passes the
 * base checks and the trimmed username is not already in the management panel's user list.
 * Pressing Add builds a WSUser from every field, then either shows an error and keeps the dialog
 * open, or closes it.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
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
 * Dialog for adding a new user.
 */
public final class AddUserDialog extends UserDialogBase {

    private final JButton addButton = ComponentFactory.createButton("text.add_user_dialog.add_button");

    public AddUserDialog(Frame frame, UserManagementPanel managementPanel) {
        super(frame, managementPanel);
        try {
            buildForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pack();
    }

    private void buildForm() throws Exception {
        setTitle("text.add_user_dialog.title");
        setHeader("text.add_user_dialog.header_info", "user_management_left.png");
        addButton(addButton);
        addCancelButton();

        //Adds logic to the buttons
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addUser(e);
            }
        });

        // One listener is shared by the three logon fields, so changes to the group combo or the
        // detail fields do not trigger it. The duplicate check uses case-sensitive equals on the
        // trimmed name. With an existing user "anna", typing "anna " still disables Add, while
        // "Anna" enables it.
        KeyAdapter listener = new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                boolean ok = validateInput();
                if (ok) {
                    WSUser[] users = managementPanel.getUsers();
                    String username = getUsername();
                    for (int i = 0; i < users.length; i++) {
                        if (users[i].username.equals(username)) {
                            ok = false;
                            break;
                        }
                    }
                }
                addButton.setEnabled(ok);
            }
        };

        usernameField.addKeyListener(listener);
        passwordField.addKeyListener(listener);
        confirmPasswordField.addKeyListener(listener);

        // Sets the starting state before any key is typed. With the fields empty the username
        // check fails, so Add begins disabled; the duplicate check is not run here.
        boolean ok = validateInput();
        addButton.setEnabled(ok);
    }

    private void addUser(ActionEvent e) {
        String username = usernameField.getText();
        String password = new String(passwordField.getPassword());
        WSUserGroup group = (WSUserGroup) groupCombo.getSelectedItem();

        WSUser user = new WSUser();
        user.username = username;
        user.password = password;
        user.group = group;
        user.firstname = firstNameField.getText();
        user.lastname = lastNameField.getText();
        user.email = emailField.getText();
        user.phone = phoneField.getText();

        // The two rejection paths return without dispose(), leaving the entered values in place
        // for another try.
        try {
            ConnectionManager.getInstance().getUserManagerService().addUser(user);
        } catch (UndeclaredThrowableException ex) {
            OptionDialog.showErrorWithTitle(getParent(), "text.usermanager.reject_adding.title",
                    "text.usermanager.reject_adding.description");
            return;
        } catch (InvokeException ex) {
            ex.printStackTrace();
            OptionDialog.showErrorWithTitle(getParent(), "text.usermanager.reject_adding.title",
                    "text.usermanager.reject_adding.description");
            return;
        } catch (InputException ex) {
            OptionDialog.showErrorException(getParent(), ex);
        }
        // Reached on success and also after an InputException, so the dialog closes in that case
        // too.
        dispose();
    }
}
