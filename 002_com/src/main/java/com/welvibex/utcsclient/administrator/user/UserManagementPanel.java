/*
 * Shows the server's users in a single-selection table and drives the add, edit, remove and back
 * toolbar actions for it. initLayout builds the table on a UserTableModel and creates one add
 * dialog and one edit dialog, which are reused for every request. It also wires the actions and
 * row selection to listener classes that each receive this panel. The dialogs call back into
 * getUsers and canRemoveUser, so both depend on the model set up here. Removal passes a
 * self-removal check, a last-administrator check and a yes/no confirmation before the service
 * call, and afterwards refresh reloads the model and disables edit and remove.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.form.MainFrame;
import com.welvibex.utcsclient.administrator.form.ToolbarAction;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.dataview.DataViewBase;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Panel with one table showing all the users.
 *
 * There are four actions: Add user, edit user, remove user and back to the front page
 */
public final class UserManagementPanel extends DataViewBase {

    /** Parent frame. */
    final MainFrame parentForm;

    /** Mvc model object. */
    UserTableModel model;

    /** Dlg for editing a user. */
    EditUserDialog editDialog;
    /** Dlg for adding a user. */
    AddUserDialog addDialog;

    /** Actions at the toolbar */
    private final ToolbarAction addAction = new ToolbarAction("text.popup_menu.add_user", "icon_user_management_add.png");
    final ToolbarAction editAction = new ToolbarAction("text.popup_menu.edit_user", "icon_user_management_modify.png");
    final ToolbarAction removeAction = new ToolbarAction("text.popup_menu.remove_user", "icon_user_management_remove.png");
    private final ToolbarAction backAction = new ToolbarAction("text.administrator.back_to_frontpage", "icon_back.png");
    /**
     * getActions returns this array itself, not a copy, so callers share its contents.
     */
    private final ToolbarAction[] actions = {addAction, editAction, removeAction, backAction};

    /** The table. */
    JTable table;

    /** Creates a new instance of UserManagementPanel */
    public UserManagementPanel(MainFrame parentForm) {
        this.parentForm = parentForm;
        title = Messages.getInstance().getText("gtext.users");
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the table model; the dialogs use it for the duplicate-name and
     * administrator-count checks.
     */
    WSUser[] getUsers() {
        return model.getUsers();
    }

    public ToolbarAction[] getActions() {
        return actions;
    }

    /**
     * Edit and remove are disabled first, so neither stays enabled for a row selected before the
     * reload.
     */
    public void refresh() {
        editAction.setEnabled(false);
        removeAction.setEnabled(false);
        model.reload();
    }

    private void initLayout() throws Exception {
        setLayout(new BorderLayout());
        // table
        model = new UserTableModel();
        table = ComponentFactory.createTable(model);
        table.setBackground(Theme.BACKGROUND_COLOR);
        table.setOpaque(true);
        table.setDragEnabled(false);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.setBorder(BorderFactory.createEmptyBorder());
        UserTableCellRenderer renderer = new UserTableCellRenderer();
        renderer.setBackground(Theme.BACKGROUND_COLOR);
        table.setDefaultRenderer(Object.class, renderer);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sized from the table's preferred size at build time, when the model has just been
        // created.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.addMouseListener(new TableMouseListener(this, null));

        JScrollPane pane = new TableScrollPane(table);
        pane.getViewport().setBackground(Theme.BACKGROUND_COLOR);
        pane.setOpaque(true);
        pane.setBackground(Theme.BACKGROUND_COLOR);
        pane.setBorder(BorderFactory.createEmptyBorder());
        add(pane);
        setBackground(Theme.BACKGROUND_COLOR);
        setOpaque(false);

        // Both dialogs are built once here, after the model and table exist, and are reused.
        // Passing this panel lets them read getUsers and call canRemoveUser.
        editDialog = new EditUserDialog(parentForm, this);
        addDialog = new AddUserDialog(parentForm, this);

        addAction.addActionListener(new AddActionListener(this));
        removeAction.addActionListener(new RemoveActionListener(this));
        editAction.addActionListener(new EditActionListener(this));
        backAction.addActionListener(new BackActionListener(this));
        table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
    }

    boolean canRemoveUser(WSUser user, Component parentForm) {
        // Self-removal is refused before the group check, so even the only administrator is
        // stopped here when removing their own account. This warning uses the parentForm
        // parameter, which shadows the field.
        if (ConnectionManager.getInstance().getLoggedInUser().username.equals(user.username)) {
            OptionDialog.showWarning(parentForm, "text.config.usermanager.suicide_not_allowed.title",
                    "text.config.usermanager.suicide_not_allowed.description");
            return false;
        }

        /* Test if admin user is being removed and if more admin users exist, can do */
        if (WSUserGroupHelper.ADMINISTRATORS.equals(user.group)) {
            // Counts administrators in the table's list, including the one being removed. Example:
            // with admins A and B, removing B counts 2 and continues; with A alone the count is 1
            // and removal is refused. This error is parented on the panel's main frame, not on the
            // calling dialog.
            int nadmin = 0;
            WSUser[] users = model.getUsers();
            for (int i = 0; i < users.length; i++) {
                if (WSUserGroupHelper.ADMINISTRATORS.equals(users[i].group)) {
                    nadmin++;
                }
            }
            if (nadmin <= 1) {
                OptionDialog.showErrorWithTitle(this.parentForm, "text.config.usermanager.removing_last_admin_user_denied.title",
                        "text.config.usermanager.removing_last_admin_user_denied.description");
                return false;
            }
        }

        return removeUser(user.username, parentForm);
    }

    boolean removeUser(String username, Component parentForm) {
        // Only a result of 0 from the yes/no dialog leads to the service call; any other answer
        // returns false.
        int res = OptionDialog.askYesNo(parentForm, "text.edit_user_dialog.remove_user_title", "text.edit_user_dialog.remove_user");
        if (res == 0) {
            try {
                ConnectionManager.getInstance().getUserManagerService().removeUser(username);
                // After a successful removal the table is reloaded before returning true, and that
                // true result is what lets EditUserDialog close.
                refresh();
                return true;
            } catch (UndeclaredThrowableException ex) {
                OptionDialog.showErrorMessage(parentForm, "text.usermanager.reject_removal");
            } catch (InvokeException ex) {
            } catch (InputException ex) {
                OptionDialog.showErrorException(parentForm, ex);
            }
        }
        return false;
    }

    void resetSelection() {
        // Shows the shared edit dialog before clearing the selection and
        // reloading.
        parentForm.showDialog(editDialog);
        editAction.setEnabled(false);
        removeAction.setEnabled(false);
        table.clearSelection();
        refresh();
    }
}
