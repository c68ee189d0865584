/*
 * Keeps a dialog's clock display running: each timer tick shifts the system time by a fixed
 * offset, stores the result on the owning dialog as lastServerDate and formats it into two labels.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimerTask;

class ClockTask extends TimerTask {
	ClockTask(TimeSetupDialog owner, long startTime, Calendar cal1,
			DateFormat tf, DateFormat df) {
		this.owner = owner;
		this.startMillis = startTime;
		this.calendar = cal1;
		this.timeFormat = tf;
		this.dateFormat = df;
	}

	public void run() {
		// The shown instant is the system clock minus startMillis; for example, with startMillis
		// of 5000 the display runs five seconds behind the local clock.
		long currentmillis = System.currentTimeMillis() - this.startMillis;
		this.calendar.setTimeInMillis(currentmillis);
		this.timeFormat.setCalendar(this.calendar);
		this.dateFormat.setCalendar(this.calendar);
		this.owner.lastServerDate = this.calendar.getTime();
		this.owner.controllerTimeLabel
				.setText(this.dateFormat.format(this.owner.lastServerDate));
		this.owner.controllerDateLabel
				.setText(this.timeFormat.format(this.owner.lastServerDate));
	}

	final long startMillis;
	final Calendar calendar;
	final DateFormat timeFormat;
	final DateFormat dateFormat;
	final TimeSetupDialog owner;
}
