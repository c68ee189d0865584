/*
 * Renders user table cells with the panel font, left alignment and the table's normal or selection
 * colors, choosing the format by column index from UserTableModel. Usernames get a small user
 * icon, the two date columns are formatted from WSDate values, and other columns show their text.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class UserTableCellRenderer extends DefaultTableCellRenderer {

	public UserTableCellRenderer() {
		// nothing
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelect, boolean hasFocus, int row, int column) {

		// false is passed for focus, so the focused cell is drawn like the others.
		super.getTableCellRendererComponent(table, value, isSelect, false, row, column);
		this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setFont(AppTheme.PANEL_FONT);

		if (isSelect) {
			this.setForeground(table.getSelectionForeground());
			this.setBackground(table.getSelectionBackground());
		} else {
			this.setForeground(table.getForeground());
			this.setBackground(table.getBackground());
		}
		
		switch ( column ) {
		
		case UserTableModel.COL_USERNAME:
			this.setText(value.toString());
			// One renderer instance paints every cell, so each branch sets the icon; otherwise the
			// user icon would carry over into other columns.
			this.setIcon(this.userIcon);
			break;
			
		case UserTableModel.COL_LOGIN_DATE:
			// A null login date gives a blank cell instead of a formatted date.
			if( value != null ) {
				this.setText(ComponentFactory.formatDate( (WSDate) value));
			}
			else {
				this.setText("");				
			}
			
			this.setIcon(null);
			break;
			
		case UserTableModel.COL_CREATE_DATE:
			this.setText(ComponentFactory.formatDate( (WSDate) value));
			this.setIcon(null);
			break;
			
		default:
			// Null values, such as empty optional details, become blank text instead of failing in
			// toString.
			if( value == null ) { 
				value = "";
			}
			this.setText(value.toString());
			this.setIcon(null);
			break;
			
		}

		return this;
	}
	
	private final ImageIcon  userIcon = ResourceManager.getInstance()
	.getNonbrandImage("icon_user_small.png");

}
