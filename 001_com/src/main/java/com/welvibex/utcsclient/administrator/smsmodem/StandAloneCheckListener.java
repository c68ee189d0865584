package com.welvibex.utcsclient.administrator.smsmodem;

import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Mouse interactivity listener for stand alone checkboxes.
 */
class StandAloneCheckListener extends MouseAdapter {

	/** Dialog we are listening to. */
	final SmsModemSetupDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param dialog dialog owning the checkbox.
	 */
	StandAloneCheckListener(SmsModemSetupDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Asks for confirmation when stand-alone mode gets selected.
	 * 
	 * @param e mouse event.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Only selection is confirmed; clearing the box needs no confirmation.
		if (dialog.standAloneCheckBox.isSelected()) {
			// A null owner centres the warning on the screen rather than on the dialog.
			int option =
				MessageDialog.confirmWarning(
					null,
					"text.sms_modem_setup_dialog.force_stand_alone_mode_title",
					"text.sms_modem_setup_dialog.force_stand_alone_mode_explained");
			// Any answer other than yes, including closing the warning, clears the box again.
			if (option == JOptionPane.YES_OPTION) {
				dialog.standAloneCheckBox.setSelected(true);
			} else {
				dialog.standAloneCheckBox.setSelected(false);
			}
		}
	}

}
