/*
 * Renders the cells of the event table. Each call restyles the single shared label for the
 * selection state, then picks text and icon by column: a formatted date with the mail icon, the
 * event label, the trigger string, or the sender address.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class EventCellRenderer extends DefaultTableCellRenderer {

	private ImageIcon icon = ComponentFactory.loadIcon("icon_mail_controlled.gif");
	
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// hasFocus is passed as false so the focused cell gets no focus border; the colours are
		// then set explicitly for selected and unselected rows.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        setHorizontalAlignment(LEFT);
        setFont(Theme.listFont);
        
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		
		// The same component draws every cell, so each branch sets its icon explicitly; otherwise
		// the date icon would carry over into later cells.
		switch (column) {
		case EventTableModel.DATE_COLUMN:
			setText(ComponentFactory.formatDate((WSDate) value));
			setIcon(icon);
			break;
            
		case EventTableModel.EVENT_COLUMN:
            // The model boxes the event code as an Integer, and this cast relies on that.
            setText(EmailControlLogDialog.getEventTypeLabel(((Integer) value).intValue()));
			setIcon(null);
			break;
            
		case EventTableModel.STRING_COLUMN:
			setText(value.toString());
			setIcon(null);
			break;
            
		case EventTableModel.SENDER_COLUMN:
			WSEmailAddress sender = (WSEmailAddress) value;
            if(sender != null)
            {
                setText(sender.address);
            }
            else
            {
                // When an entry has no sender, a localized unknown-sender text is shown instead of
                // an address.
                setText(Messages.getInstance().getString("text.emailcontrol_log_table.unknown_sender"));
                
            }
			setIcon(null);
			break;
            
		default:
			// In any other column a null value is shown as empty text.
			if(value == null)
			{
				value = "";
			}
			setText(value.toString());
			setIcon(null);
			break;
		}
		return this;
	}
	
}
