/*
 * Renders the user table cells: the username column with a user icon, the two date columns
 * formatted by ComponentFactory, and every other column as plain text.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class UserCellRenderer extends DefaultTableCellRenderer {
	
	private final ImageIcon userIcon = Messages.getInstance().getIcon("icon_user_small.png");
	
	public UserCellRenderer() {

	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// false is passed for hasFocus, so a focused cell looks the same as any other cell.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(Theme.listFont);
		if(isSelected) {
			
			setForeground(table.getSelectionForeground());        
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());    
		}     
		
		// The renderer component is reused for every cell, so each branch sets both the text and
		// the icon; otherwise the icon from column 0 would carry over.
		switch(column) {
			case 0:
				setText(value.toString());
				setIcon(userIcon);
				break;
            // A null login date renders as an empty cell.
            case UserTableModel.COL_LOGIN_DATE:
                if(value != null)
				    setText(ComponentFactory.formatDate( (WSDate)value));
                else
                    setText("");
				setIcon(null);
				break;
			case UserTableModel.COL_CREATE_DATE:
				setText(ComponentFactory.formatDate( (WSDate)value));
				setIcon(null);
				break;
			// Null values from the table model, such as empty detail fields, become empty text.
			default:
				if(value == null)
					value = "";
				setText(value.toString());
				setIcon(null);
				break;
		}
		
		return this;
	}
}
