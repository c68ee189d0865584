/*
 * Keeps the owner's level in step with the level text field, clamping it to 0 through 100 after
 * every edit. levelChanged is set when the text was empty, out of range, written with a leading
 * zero or not a number.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.text.StringUtils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PercentDocumentListener implements DocumentListener {
	final SceneResourcePanel owner;

	PercentDocumentListener(SceneResourcePanel owner) {
		this.owner = owner;
	}

	public void removeUpdate(DocumentEvent e) { applyPercent(owner.levelField.getText()); }
	public void insertUpdate(DocumentEvent e) { applyPercent(owner.levelField.getText()); }
	public void changedUpdate(DocumentEvent e) { applyPercent(owner.levelField.getText()); }

	private void applyPercent(String value) {
		// On level change.
		try {
			owner.levelChanged = false;
			// Zero level.
			if (StringUtils.isEmpty(value)) {
				owner.level = 0;
				owner.levelChanged = true;
			}
			else { // Other level value.
				owner.level = Integer.parseInt(value);
				// e.g. "150" is stored as 100 and flagged; "-5" is stored as 0 and flagged.
				if (owner.level > 100) {
					owner.level = 100;	// set highest allowed value
					owner.levelChanged = true;
				}
				else if (owner.level < 0) {
					owner.level = 0;	// set lowest allowed value
					owner.levelChanged = true;
				}
				else if (value.startsWith("0") && value.length() > 1) {
					owner.levelChanged = true;
				}
			}
		} catch (NumberFormatException ex) {
			// On parsing, exception.
			owner.level = 0;
			owner.levelChanged = true;
		}
	}
}
