/*
 * Click handler for the low-battery box that enables the recipient field only while the box is
 * checked.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LowBatteryToggleListener implements ActionListener {
	final SmtpSettingsDialog dialog;
	LowBatteryToggleListener(final SmtpSettingsDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(final ActionEvent e) {
		dialog.updateLowBatteryField();
	}
}
