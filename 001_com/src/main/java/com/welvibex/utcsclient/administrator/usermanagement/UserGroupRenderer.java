/*
 * Displays each user group in the combo box as the localized text for its type rather than the
 * object's own string.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class UserGroupRenderer extends BasicComboBoxRenderer {
	UserGroupRenderer(UserDialogBase dialog) {
		this.owner = dialog;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call sets the list colors and default text; the text is then replaced
		// with the localized group name.
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		WSUserGroup group = (WSUserGroup) value;
		String desc = ResourceManager.getInstance().getText(group.getType());
		this.setText(desc);

		return this;
	}

	final UserDialogBase owner;
}
