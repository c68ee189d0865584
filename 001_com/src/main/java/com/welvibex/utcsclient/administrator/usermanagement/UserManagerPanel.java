/*
 * Shows users fetched through ConnectionManager in a single-selection table and drives adding,
 * editing and removing them from toolbar buttons. The selection listener loads the chosen user
 * into one shared EditUserDialog and enables edit and remove. Edit and double click then open that
 * dialog through resetSelection, which afterwards disables the buttons, clears the selection and
 * reloads. Add shows AddUserDialog and reloads. Removal runs through tryRemoveUser, which blocks
 * removing yourself or the last administrator, then removeUser asks for confirmation and calls the
 * service. Both dialogs read the same user array from the table model through getUsers.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.administrator.frame.MainFrame;
import com.welvibex.utcsclient.administrator.frame.ToolButton;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.navigation.NavigationPanel;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class UserManagerPanel extends NavigationPanel {
    /**
     * Parent for the dialogs and error messages, and the target of the back button's showLogin
     * call.
     */
    final MainFrame form;
    UserTableModel tableModel;
    /**
     * One instance serves every user; setUser overwrites its fields each time the selection
     * changes, so it always shows the last selected user.
     */
    EditUserDialog editDialog;
    AddUserDialog addDialog;
    JTable table;
    private final ToolButton addAction =
            new ToolButton("text.popup_menu.add_user", "icon_user_management_add.png");
    final ToolButton editAction =
            new ToolButton("text.popup_menu.edit_user", "icon_user_management_modify.png");
    final ToolButton removeAction =
            new ToolButton("text.popup_menu.remove_user", "icon_user_management_remove.png");

    private final ToolButton backAction =
            new ToolButton("text.administrator.back_to_frontpage", "icon_back.png");

    /**
     * Order of this array is the order getDatalineResources hands the toolbar buttons out.
     */
    private final ToolButton[] actions = new ToolButton[]{
            addAction, editAction, removeAction, backAction
    };

    /**
     * Any exception from buildLayout is only printed. The table model starts with an empty array,
     * so no rows appear until refresh is called.
     */
    public UserManagerPanel(MainFrame form) {
        this.form = form;
        title = ResourceManager.getInstance().getText("gtext.users");

        try {
            buildLayout();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    WSUser[] getUsers() {
        return tableModel.getUsers();
    }

    public ToolButton[] getDatalineResources() {
        return actions;
    }

    /**
     * The buttons are switched off first because reload swaps in a new user array, so the old row
     * index may no longer point at the same user; only the next selection turns them back on.
     */
    public void refresh() {
        editAction.setEnabled(false);
        removeAction.setEnabled(false);
        tableModel.reload();
    }

    private void buildLayout() throws Exception {
        setLayout(new BorderLayout());

        tableModel = new UserTableModel();
        {
            table = ComponentFactory.createTable(tableModel);
            table.setBackground(AppTheme.PANEL_GREY);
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
            renderer.setBackground(AppTheme.PANEL_GREY);
            table.setDefaultRenderer(Object.class, renderer);

            // Every action reads the single index from getSelectedRow, so multiple selection would
            // only ever act on one row.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setPreferredScrollableViewportSize(
                    table.getPreferredSize());
            table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    // When nothing is selected this is -1; the double click branch checks it
                    // before indexing the user array.
                    int idx = table.getSelectedRow();

                    // The -1 test covers a click with no selection. The length test keeps the
                    // index inside the array the model currently holds.
                    if(event.getClickCount() == 2 && idx != -1 && idx < tableModel.getUsers().length) {
                        // Double click opens the edit dialog for the selected user
                        WSUser user = tableModel.getUsers()[idx];
                        editDialog.setUser(user);

                        resetSelection();
                    }
                }
            });

            JScrollPane pane = new TableScrollPane(table);
            pane.getViewport().setBackground(AppTheme.PANEL_GREY);
            pane.setOpaque(true);
            pane.setBackground(AppTheme.PANEL_GREY);
            pane.setBorder(BorderFactory.createEmptyBorder());

            add(pane);
        }

        setBackground(AppTheme.PANEL_GREY);
        setOpaque(false);

        // Created after the table model because both dialogs take this panel and read its user
        // list through getUsers.
        editDialog = new EditUserDialog(form, this);
        addDialog = new AddUserDialog(form, this);

        addAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The reload runs after showDialog so that a user added through the dialog appears
                // in the table.
                form.showDialog(addDialog);
                refresh();
            }
        });

        removeAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The same range check as the double-click handler; tryRemoveUser gets the user
                // object rather than the index.
                int idx = table.getSelectedRow();
                WSUser[] users = tableModel.getUsers();

                if(idx != -1 && idx < users.length) {
                    WSUser user = users[idx];
                    tryRemoveUser(user, form);
                }
            }
        });

        editAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int idx = table.getSelectedRow();

                if( idx != -1  &&  idx < tableModel.getUsers().length ) {
                    WSUser user = tableModel.getUsers()[table.getSelectedRow()];
                    editDialog.setUser(user);

                    resetSelection();
                }
            }
        });

        backAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                form.showLogin();
            }
        });

        // Also fires for the change caused by clearSelection; idx is then -1 and nothing happens,
        // so the buttons stay as refresh or resetSelection left them.
        table.getSelectionModel().
                addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        int idx = table.getSelectedRow();
                        WSUser[] users = tableModel.getUsers();

                        if(idx != -1 && idx < users.length)
                        {
                            WSUser user = users[idx];

                            editDialog.setUser(user);
                            editAction.setEnabled(true);
                            removeAction.setEnabled(true);
                        }
                    }
                });

    }

    /**
     * Returns true only when the user was really removed. The self check comes first, so the
     * logged-in account is refused even when other administrators exist.
     */
    boolean tryRemoveUser(WSUser user, Component component) {
        if (ConnectionManager.getInstance().getCurrentUser().username.equals(user.username)) {
            MessageDialog.showWarning(component, "text.config.usermanager.suicide_not_allowed.title", "text.config.usermanager.suicide_not_allowed.description");
            return false;
        }
        else if (WSUserGroupHelper.ADMINISTRATORS.equals(user.group)) {
            int count = 0;
            WSUser[] users = tableModel.getUsers();
            // Counts administrators in the loaded table, not on the server. With two
            // administrators count is 2 and removing one of them is allowed.
            for (int uIndex=0; uIndex<users.length; uIndex++) {
                final WSUserGroup ug = users[uIndex].group;
                if (WSUserGroupHelper.ADMINISTRATORS.equals(ug)) {
                    count++;
                }
            }
            // The removed user is itself counted, so a lone administrator gives count 1 and is
            // refused.
            if (count<=1) {
                // This is the last administrator
                final Component parentDialog = form;
                MessageDialog.showError(parentDialog, "text.config.usermanager.removing_last_admin_user_denied.title", "text.config.usermanager.removing_last_admin_user_denied.description");
                return false;
            }
        }
        return removeUser(user.username, component);
    }

    /**
     * Returns false when the user answers no and when any of the caught exceptions occurs. The
     * table is reloaded only after a successful call.
     */
    boolean removeUser(String name, Component component) {
        if(MessageDialog.askYesNo(component, "text.edit_user_dialog.remove_user_title", "text.edit_user_dialog.remove_user") == JOptionPane.YES_OPTION)
        {
            try {
                ConnectionManager.getInstance().getUserManagerService().removeUser(name);
                refresh();
                return true;
            } catch(UndeclaredThrowableException e1) {
                MessageDialog.showError(component, "text.usermanager.reject_removal");
            } catch (InvokeException e) {
            } catch (FileException c1) {
                MessageDialog.showError(component, c1);
            }
        }

        return false;
    }


    /**
     * The edit dialog is shown first and the cleanup follows. Clearing the selection fires the
     * selection listener with no row, which leaves both buttons disabled.
     */
    void resetSelection() {
        form.showDialog(editDialog);
        editAction.setEnabled(false);
        removeAction.setEnabled(false);
        table.clearSelection();
        refresh();
    }


}
