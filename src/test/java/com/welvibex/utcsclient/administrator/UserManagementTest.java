/*
 * Drives the users page of the main frame: adding, editing and removing a user through its dialogs
 * and popup actions, plus the refusals that protect the administrator account used to log in. Each
 * test logs in and switches to the users page only when the header does not already show it.
 * Results are read back from the user manager service by name. The table's row count is awaited
 * separately with waitFor.
 */
package com.welvibex.utcsclient.administrator;

import static com.welvibex.utcsclient.administrator.AdminFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.administrator.usermanagement.AddUserDialog;
import com.welvibex.utcsclient.administrator.usermanagement.EditUserDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The users page: add, edit and remove users against the stand-in, and the rules that keep the
 * logged-in administrator.
 */
public class UserManagementTest {

    /** A job whose dialog blocks the event thread fails instead of hanging the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @Before
    public void openUsersPage() throws Exception {
        loggedIn();
        if (!text("gtext.users").equals(onEdt(AdminFixture::headerTitle))) {
            click(button(frame, "text.functionbar.manage_users"));
            waitFor(() -> text("gtext.users").equals(headerTitle()));
        }
    }

    /**
     * Searches the service's current list by name and returns null when no user matches, which the
     * removal test uses to prove the deletion.
     */
    private static WSUser user(String name) throws Exception {
        for (WSUser u : ConnectionManager.getInstance().getUserManagerService().getUsers()) {
            if (u.username.equals(name)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Runs on the event thread and selects the row whose first column equals the name; with no
     * match, no row is selected by this call.
     */
    private static void selectRow(String name) throws Exception {
        onEdt(() -> {
            JTable table = find(frame, JTable.class, null);
            for (int r = 0; r < table.getRowCount(); r++) {
                if (name.equals(table.getValueAt(r, 0))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
    }

    /**
     * Selects the row first because the edit action opens the dialog for the selected user.
     */
    private static EditUserDialog edit(String name) throws Exception {
        selectRow(name);
        click(button(frame, "text.popup_menu.edit_user"));
        EditUserDialog dialog = showing(EditUserDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void addEditAndRemoveAUser() throws Exception {
        click(button(frame, "text.popup_menu.add_user"));
        AddUserDialog add = showing(AddUserDialog.class);
        assertNotNull(add);
        // a name already in the list keeps the add button off
        type(field(add, "gtext.username", JTextField.class), "user");
        assertFalse(onEdt(() -> button(add, "text.add_user_dialog.add_button").isEnabled()));
        type(field(add, "gtext.username", JTextField.class), "carl");
        type(field(add, "gtext.password", JPasswordField.class), "pw");
        type(field(add, "text.user_dialog.confirm_password", JPasswordField.class), "pw");
        type(field(add, "text.firstname", JTextField.class), "Carl");
        onEdt(() -> {
            field(add, "text.group", JComboBox.class).setSelectedItem(WSUserGroupHelper.USERS);
            return null;
        });
        // With a new name, both passwords equal and a group chosen, the add button must now be on.
        assertTrue(onEdt(() -> button(add, "text.add_user_dialog.add_button").isEnabled()));
        click(button(add, "text.add_user_dialog.add_button"));
        waitFor(() -> !add.isShowing());
        assertEquals("Carl", user("carl").firstname);
        assertEquals(WSUserGroupHelper.USERS, user("carl").group);
        // Carl adds one row to the two listed before; after the removal the count is back to two.
        waitFor(() -> find(frame, JTable.class, null).getRowCount() == 3);

        EditUserDialog dialog = edit("carl");
        type(field(dialog, "text.lastname", JTextField.class), "Nielsen");
        click(button(dialog, "text.edit_user_dialog.update_profile_button"));
        waitFor(() -> !dialog.isShowing());
        assertEquals("Nielsen", user("carl").lastname);

        selectRow("carl");
        click(button(frame, "text.popup_menu.remove_user"));
        // Removal asks for a yes or no confirmation, and the user is gone from the service once it
        // is answered.
        answer("gtext.yes");
        assertNull(user("carl"));
        waitFor(() -> find(frame, JTable.class, null).getRowCount() == 2);
    }

    @Test
    public void loggedInAdministratorCannotBeRemovedOrDowngraded() throws Exception {
        selectRow("admin");
        click(button(frame, "text.popup_menu.remove_user"));
        // Removing the account that is logged in is refused with a message, and the user remains.
        assertEquals(text("text.config.usermanager.suicide_not_allowed.description"), answer("gtext.ok_button"));
        assertNotNull(user("admin"));

        EditUserDialog dialog = edit("admin");
        onEdt(() -> {
            field(dialog, "text.group", JComboBox.class).setSelectedItem(WSUserGroupHelper.USERS);
            return null;
        });
        click(button(dialog, "text.edit_user_dialog.update_profile_button"));
        // Moving the logged-in administrator into the users group is refused on update; cancel
        // then closes the dialog, so the group stays administrators.
        assertEquals(text("text.usermanager.downgrade_current_user_denied.description"), answer("gtext.ok_button"));
        click(dialog.cancelButton);
        assertEquals(WSUserGroupHelper.ADMINISTRATORS, user("admin").group);
    }
}
