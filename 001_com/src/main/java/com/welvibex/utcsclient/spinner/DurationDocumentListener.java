/*
 * Turns the ramp field's text into a millisecond duration on the owner panel after every document
 * change. The text is read either as whole seconds or as "minutes:seconds", and the result is
 * capped at 60 minutes. rampChanged tells the owner whether the entry was empty, capped, given in
 * another form or not a number.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.text.StringUtils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DurationDocumentListener implements DocumentListener {
	final SceneResourcePanel owner;

	DurationDocumentListener(SceneResourcePanel owner) {
		this.owner = owner;
	}

	public void removeUpdate(DocumentEvent e) { applyDuration(owner.rampField.getText()); }
	public void insertUpdate(DocumentEvent e) { applyDuration(owner.rampField.getText()); }
	public void changedUpdate(DocumentEvent e) { applyDuration(owner.rampField.getText()); }

	private void applyDuration(String value) {
		int minutes = 0;
		int seconds = 0;

		// On duration change.
		owner.rampChanged = false;
		// Only an in-range "m:s" entry, with minutes below 60 and seconds at most 59, keeps
		// rampChanged false; every other path, including the catch, sets it true.
		try {
			// No duration value.
			if (StringUtils.isEmpty(value)) {
				owner.rampMs = 0;
				owner.rampChanged = true;
			}
			// Other duration value.
			else {
				if (value.indexOf(":") >= 0) {
					String[] split = new String[2];
					// The text is split at the first colon only, so "1:2:3" leaves "2:3" as the
					// seconds part, which fails to parse and ends in the catch.
					split[0] = value.startsWith(":")? "" : value.substring(0, value.indexOf(':'));
					split[1] = value.endsWith(":")? "" : value.substring(value.indexOf(':') + 1, value.length());

					// On no minutes and no seconds value.
					// eg. ":"
					if (StringUtils.isEmpty(split[0]) &&
						StringUtils.isEmpty(split[1])) {
						minutes = 0;
						seconds = 0;
						owner.rampChanged = true;
					}
					// On no minutes and on seconds value.
					// eg. ":9"
					else if (StringUtils.isEmpty(split[0]) &&
							 StringUtils.isNotEmpty(split[1])) {
						minutes = 0;
						// e.g. ":75" is capped to 59 seconds, giving 59000 ms.
						seconds = Integer.parseInt(split[1]) > 59? 59 : Integer.parseInt(split[1]);
						owner.rampChanged = true;
					}
					// On minutes and on no seconds value.
					// eg. "9:"
					else if (StringUtils.isNotEmpty(split[0]) &&
							 StringUtils.isEmpty(split[1])) {
						seconds = 0;
						minutes = Integer.parseInt(split[0]) > 60? 60 : Integer.parseInt(split[0]);
						owner.rampChanged = true;
					}
					// On minutes and on seconds value.
					// eg. "9:20"
					else {
						int parsedMinutes = Integer.parseInt(split[0]);
						int parsedSeconds = Integer.parseInt(split[1]);
						minutes = parsedMinutes > 60? 60 : parsedMinutes;
						// Exactly 60 minutes forces the seconds to 0, so "60:30" becomes 60:00.
						seconds = minutes == 60? 0 : parsedSeconds > 59? 59 : parsedSeconds;
						owner.rampChanged = (parsedMinutes >= 60 || parsedSeconds > 59)? true : false;
					}
				}
				// Complete duration value in seconds.
				else {
					int secs = Integer.parseInt(value);
					// e.g. "90" gives 1 minute 30 seconds, so 90000 ms; "3600" gives exactly 60
					// minutes; "4000" is above 3600 and is capped to 60:00.
					minutes = secs > 3600? 60 : secs / 60;
					seconds = minutes == 60? 0 : secs > 3600? 59 : secs % 60;
					owner.rampChanged = true;
				}
			}
		}
		catch (NumberFormatException ex) {
			// On parsing, exception.
			ex.printStackTrace();
			minutes = 0;
			seconds = 0;
			owner.rampChanged = true;
		}
		// Every path ends here, including the parse-failure path with zero; e.g. "9:20" gives (9 *
		// 60 + 20) * 1000 = 560000 ms.
		owner.rampMs = (minutes * 60 + seconds) * 1000;
	}
}
