/*
 * Collects a new user's logon and detail fields and sends them to the web service with addUser.
 * The add button is enabled only while the base validity check passes and the trimmed username
 * does not match any user in the panel's loaded list. An InvokeException or
 * UndeclaredThrowableException shows a rejection message and leaves the dialog open. Success
 * closes it.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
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

public final class AddUserDialog extends UserDialog {
  private final JButton addButton = ComponentFactory.createButton("text.add_user_dialog.add_button");

    /**
     * The super constructor has already laid out the shared fields. pack runs after the subclass
     * buttons are added, so the size covers both.
     */
    public AddUserDialog(Frame owner, UserManagerPanel panel) {
        super(owner, panel);

        try {
            buildForm();
        } catch(Exception e) {
            e.printStackTrace();
        }


        pack();
    }

    private void buildForm() throws Exception
    {
        setTitle("text.add_user_dialog.title");
        setHeader(
                "text.add_user_dialog.header_info",
                "user_management_left.png");

        addDialogButton(addButton);
        layoutButtons();

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
        submitAdd(event);
      }
    });

    // Adding is only possible with valid input and a user name that is not taken yet
    KeyAdapter keyListener = new KeyAdapter() {
      // Example: when the list holds "admin" and the field reads "admin ", the trimmed name
      // matches and the button stays disabled.
      public void keyReleased(KeyEvent event) {
        boolean validInput = isInputValid();
        if (validInput) {
          WSUser users[] = owner.getUsers();
          String name = getUsername();
          for (int uIndex=0; uIndex<users.length; uIndex++) {
            // A plain equals, so names that differ only in case count as different.
            if (users[uIndex].username.equals(name)) {
              validInput = false;
              break;
            }
          }
        }
        addButton.setEnabled(validInput);
      }
    };
        // Only these fields feed isInputValid and the name check, so the detail fields get no
        // listener.
        usernameField.addKeyListener(keyListener);
        passwordField.addKeyListener(keyListener);
        confirmPasswordField.addKeyListener(keyListener);

        // The listener runs only on key release, so the starting state of the button has to be set
        // here.
        boolean validInput = isInputValid();
    addButton.setEnabled(validInput);

  }

  /**
   * The user is built from the current field contents, with the group taken as the selected combo
   * item.
   */
  private void submitAdd(ActionEvent e) {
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

    try {
      ConnectionManager.getInstance().getWebService().addUser(user);
        } catch(UndeclaredThrowableException e1) {
            Dialogs.showError(getParent(), "text.usermanager.reject_adding.title", "text.usermanager.reject_adding.description");
            return;
      } catch (InvokeException e1) {
      e1.printStackTrace();
      Dialogs.showError(getParent(), "text.usermanager.reject_adding.title", "text.usermanager.reject_adding.description");
      return;
    } catch (ChainedException c1) {
      Dialogs.showError(getParent(), c1);
    }

    dispose();
  }
}
