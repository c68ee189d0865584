/*
 * Holds the user list fetched from the user manager service and exposes one row per user across
 * eight columns whose headers are localized once at construction. reload replaces the whole array
 * and notifies listeners. getValueAt maps each column constant to a user field, turning the group
 * into localized text while leaving the dates as WSDate values for the renderer to format.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.table.AbstractTableModel;

class UserTableModel extends AbstractTableModel {

	public void reload() {
		try {
			
			// If the service call fails, the previous array stays in place and no change event
			// fires.
			this.users = ConnectionManager.getInstance().getUserManagerService().getUsers();	
			this.fireTableDataChanged();
			
		} catch (InvokeException ex) {
			ex.printStackTrace();
		}
	}

	public WSUser[] getUsers() {
		// Returns the model's own array, which the dialogs use for their duplicate-name and
		// administrator checks.
		return this.users;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// AbstracTableModel implementation
	// ////////////////////////////////////////////////////////////////////////

	public int getColumnCount() {
		return this.columnNames.length;
	}

	public int getRowCount() {
		// Starts as an empty array, so the table has zero rows until the first successful reload.
		return users.length;
	}

	public String getColumnName(int column) {
		return this.columnNames[column];
	}

	public Object getValueAt(int row, int column) {

		switch (column) {
		case COL_USERNAME:
			return users[row].username;

		case COL_GROUP:
			return ResourceManager.getInstance().getText(
					users[row].group.getType());

		case COL_FIRSTNAME:
			return users[row].firstname;

		case COL_LASTNAME:
			return users[row].lastname;

		case COL_EMAIL:
			return users[row].email;

		case COL_PHONE:
			return users[row].phone;

		case COL_LOGIN_DATE:
			return users[row].loginDate;

		case COL_CREATE_DATE:
			return users[row].createdDate;
		}
		// Any column outside 0 to 7 yields null.
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////
	// columns and users
	// ////////////////////////////////////////////////////////////////////////
	public static final int COL_USERNAME = 0;
	public static final int COL_GROUP = 1;
	public static final int COL_FIRSTNAME = 2;
	public static final int COL_LASTNAME = 3;
	public static final int COL_EMAIL = 4;
	public static final int COL_PHONE = 5;
	public static final int COL_LOGIN_DATE = 6;
	public static final int COL_CREATE_DATE = 7;
	
	private WSUser[] users = new WSUser[0];
	
	/**
	 * Order must line up with the column constants; index 6 holds the login date key matched by
	 * COL_LOGIN_DATE.
	 */
	private final String[]  columnKeys = {
			"gtext.username",
			"text.group", 
			"text.firstname",
			"text.lastname",	
			"text.email_address",
			"text.phone_number",
			"text.userviewpanel.logindate",
			"text.userviewpanel.createdate"};
	
	/**
	 * Sized from columnKeys, which is initialized first because field initializers run in
	 * declaration order; the constructor then fills it with localized text.
	 */
	private final String[]  columnNames = new String[ this.columnKeys.length ];
	
		
	
	public UserTableModel() {
		for( int i=0; i<columnNames.length; i++ ) {
			columnNames[i] = ResourceManager.getInstance()
				.getText( columnKeys[i]);
		}
		
	}

}
