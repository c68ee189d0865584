/*
 * Holds the user array fetched by the web service and shows it as eight columns whose headers are
 * translated once, when the model is created. reload replaces the array and notifies the table.
 * The panel and the dialogs read the same array as the source of truth for selection indexes and
 * administrator counts.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.table.AbstractTableModel;

class UserTableModel extends AbstractTableModel {
    /**
     * These indexes match the order of columnKeys and the getValueAt cases; the renderer switches
     * on the date constants.
     */
    public static final int COL_USERNAME = 0;
  public static final int COL_GROUP = 1;
  public static final int COL_FIRSTNAME = 2;
  public static final int COL_LASTNAME = 3;
  public static final int COL_EMAIL = 4;
  public static final int COL_PHONE = 5;
  public static final int COL_LOGIN_DATE = 6;
  public static final int COL_CREATE_DATE = 7;

  /**
   * Starts empty, so getRowCount is 0 before the first successful reload.
   */
  private WSUser[] users = new WSUser[0];
    private final String[] columnKeys = {
    "gtext.username",
        "text.group",
        "text.firstname",
        "text.lastname",
        "text.email_address",
        "text.phone_number",
        "text.userviewpanel.logindate",
        "text.userviewpanel.createdate"
    };

    private final String[] columnNames = new String[columnKeys.length];

    /**
     * Headers are looked up once here; later changes to the Messages texts do not reach the table.
     */
    public UserTableModel()
    {
        for(int i = 0; i < columnNames.length; i++)
            columnNames[i] = Messages.getInstance().getString(columnKeys[i]);
    }

    /**
     * On InvokeException the old array and row count stay and no change event is fired.
     */
    public void reload() {
        try {
            users = ConnectionManager.getInstance().getWebService().getUsers();
            fireTableDataChanged();
        } catch (InvokeException e1) {
            e1.printStackTrace();
        }
    }

  /**
   * Returns the model's own array, so callers see the current snapshot until the next reload
   * replaces it.
   */
  public WSUser[] getUsers2() {
    return users;
  }

  public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return users.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }
    /**
     * Both dates are returned unformatted; UserCellRenderer formats them.
     */
    public Object getValueAt(int row, int column) {
        switch(column) {
            case 0:
                return users[row].username;
            case 1:
                // The group cell shows the translated type text, the same key lookup the group
                // combo uses.
                return Messages.getInstance().getString(users[row].group.getType());
            case 2:
                return users[row].firstname;
            case 3:
                return users[row].lastname;
            case 4:
                return users[row].email;
            case 5:
                return users[row].phone;
            case 6:
                return users[row].loginDate;
            case 7:
                return users[row].createdDate;
        }

        // Reached only for a column outside 0 to 7.
        return null;
    }
}
