/*
 * Edits an existing user that the panel passes in through setUser, and can also remove it. The
 * stored user keeps the values it was loaded with. submitUpdate builds a fresh WSUser from the
 * fields and compares its group with the stored one in canApplyChanges before calling updateUser.
 * That check prevents downgrading the logged-in account in single-user mode and the last
 * administrator in multi-user mode. Removal is delegated back to the panel.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.JButton;

public final class EditUserDialog extends UserDialog {
  private final JButton updateButton = ComponentFactory.createButton("text.edit_user_dialog.update_profile_button");
  private final JButton removeButton = ComponentFactory.createButton("text.edit_user_dialog.remove_profile_button");
  /**
   * The user as loaded by setUser; canApplyChanges reads its group as the group before the edit.
   */
  private WSUser user;

  public EditUserDialog(Frame owner, UserManagerPanel panel) {
        super(owner, panel);

        try {
            buildForm();
            pack();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the dialog is shown, since the key listener alone would leave the
     * buttons in their previous state.
     */
    public void setUser(WSUser user) {
        this.user = user;
        usernameField.setText(user.username);
    // The stored password goes into both fields so the confirmation matches and the loaded user
    // starts out valid.
    passwordField.setText(user.password);
    confirmPasswordField.setText(user.password);
    groupCombo.setSelectedItem(user.group);
        firstNameField.setText(user.firstname);
        lastNameField.setText(user.lastname);
        emailField.setText(user.email);
        phoneField.setText(user.phone);

    boolean validInput = isInputValid();
    updateButton.setEnabled(validInput);
        removeButton.setEnabled(validInput);
  }

  private void buildForm() throws Exception
  {
    setTitle("text.edit_user_dialog.title");

    setHeader(
        "text.edit_user_dialog.desc",
        "user_management_left.png");

    addDialogButton(updateButton);
        addDialogButton(removeButton);
    layoutButtons();

    updateButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        submitUpdate(event);
      }
    });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                submitRemove(event);
            }
        });

    KeyAdapter keyListener = new KeyAdapter() {
      public void keyReleased(KeyEvent event) {
        boolean validInput = isInputValid();
        updateButton.setEnabled(validInput);
          removeButton.setEnabled(validInput);
      }
    };
    usernameField.addKeyListener(keyListener);
    passwordField.addKeyListener(keyListener);
    confirmPasswordField.addKeyListener(keyListener);

    // Username may not be changed!
    usernameField.setEditable(false);
  }

  /**
   * A new WSUser is built from the fields, so the stored user keeps its old group for the
   * comparison in canApplyChanges.
   */
  private void submitUpdate(ActionEvent e) {
        String name = usernameField.getText();
        String passWord = new String(passwordField.getPassword());
        WSUserGroup group = (WSUserGroup) groupCombo.getSelectedItem();

    WSUser user = new WSUser();
    user.username = name;
    user.password = passWord;
    user.group = group;
        user.firstname = firstNameField.getText();
        user.lastname =  lastNameField.getText();
        user.email =     emailField.getText();
        user.phone =     phoneField.getText();

        // A refused change returns before the web service call and leaves the dialog open.
        if (!canApplyChanges(user)) {
      return;
    }

    try {
      ConnectionManager.getInstance().getWebService().updateUser(user);
        } catch(UndeclaredThrowableException e1) {
            Dialogs.showError(getParent(), "text.usermanager.update_error");
        } catch (InvokeException e1) {
            Dialogs.showError(getParent(), "text.usermanager.update_error");
        } catch (ChainedException c1) {
        Dialogs.showError(getParent(), c1);
    }

        dispose();
    }

    /**
     * Only the move from administrator to another group is checked; every other group change
     * returns true at once.
     */
    private boolean canApplyChanges(WSUser newUser) {
        if (!WSUserGroupHelper.ADMINISTRATORS.equals(user.group)) {
            // Trivial case: Previous group was *not* administrator
            return true;
        }
        else if (WSUserGroupHelper.ADMINISTRATORS.equals(newUser.group)) {
            // Another trivial case: New group is administrator
            return true;
        }
        // Now we know that we try to downgrade an administrator

        if (!ConnectionManager.getInstance().isMultiUserMode()) {
            // Not in multi user mode: the current user may not downgrade their own account
            if (ConnectionManager.getInstance().getCurrentUser().username.equals(newUser.username)) {
                Dialogs.showError(this, "text.usermanager.downgrade_current_user_denied.title", "text.usermanager.downgrade_current_user_denied.description");
                return false;
            }
        }
        else {
            // In multi user mode an administrator may be downgraded
            // as long as another administrator remains
            WSUser[] allUsers = owner.getUsers();
            // The edited user is still an administrator in the loaded list, so it is counted. With
            // two administrators adminCount is 2 and the downgrade goes ahead; with one it is
            // refused.
            int adminCount = 0, userCount = allUsers.length;
            for (int uIndex=0; uIndex<userCount; uIndex++) {
                final WSUser alien = allUsers[uIndex];
                if (WSUserGroupHelper.ADMINISTRATORS.equals(alien.group)) {
                    adminCount++;
                }
            }
            if (adminCount<=1) {
                // This is the last administrator
                Dialogs.showError(this, "text.usermanager.downgrade_last_admin_user_denied.title", "text.usermanager.downgrade_last_admin_user_denied.description");
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog closes only when the panel reports that the user was actually removed.
     */
    private void submitRemove(ActionEvent e) {
        String name = usernameField.getText();
        boolean shouldClose = owner.confirmRemoveUser(user, this);
        if (shouldClose) {
            dispose();
        }
    }
}
