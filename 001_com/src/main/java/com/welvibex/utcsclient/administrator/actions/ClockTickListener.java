package com.welvibex.utcsclient.administrator.actions;

import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Timer listener updating the clock and uptime labels.
 */
class ClockTickListener implements ActionListener {
	/** Panel holding the labels. */
	final SystemInfoPanel panel;


	/**
	 * Internal constructor.
	 */
	ClockTickListener(SystemInfoPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Holds clockLock so clockOffset and currentTime are read consistently with updateClock.
		synchronized (panel.clockLock) {
			// Nothing is drawn until updateClock has read the server time at least once.
			if (panel.currentTime != null) {
				Locale locale = ResourceManager.getInstance().getLocale();
				Calendar calendar = Calendar.getInstance(locale);
				DateFormat jdf =
					DateFormat.getDateTimeInstance(
						DateFormat.MEDIUM,
						DateFormat.MEDIUM,
						locale);
				// Shows the local clock moved by the stored server offset.
				calendar.setTimeInMillis(
					System.currentTimeMillis() + panel.clockOffset);
				jdf.setCalendar(calendar);
				panel.clockLabel.setText(jdf.format(calendar.getTime()));
				// Update uptime (increase by a second)
				SystemInfoPanel.uptimeCalendar.add(Calendar.SECOND, 1);
				/**
				 * Present new values in GUI.
				 */
				panel.uptimeLabel.setText(
					panel.formatUptime(SystemInfoPanel.uptimeCalendar));
			}
		}
	}
}
