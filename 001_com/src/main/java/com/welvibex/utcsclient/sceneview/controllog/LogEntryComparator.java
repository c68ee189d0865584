/*
 * Sorts log entries for LogTablePanel.setEntries. compare turns each date into a fixed-width digit
 * string. The year is padded to four digits, and month, day, hours, minutes and seconds to two
 * each, so plain string comparison follows the time order. It then compares the second string
 * against the first to get the reversed result.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

import java.util.Comparator;

// Orders log entries by date, newest first
class LogEntryComparator implements Comparator {
	final LogTablePanel panel;


	LogEntryComparator(LogTablePanel panel) {
		this.panel = panel;
	}


	public int compare(Object o1, Object o2) {
		WSMessageControlLogEntry entry1 = (WSMessageControlLogEntry) o1;
		WSMessageControlLogEntry entry2 = (WSMessageControlLogEntry) o2;

		WSDate date1 = entry1.date;
		WSDate date2 = entry2.date;
		int year1 = date1.getYear();
		int month1 = date1.getMonthWithJanuaryAsOne();
		int day1 = date1.getDay();
		int hours1 = date1.getHours();
		int min1 = date1.getMinutes();
		int sec1 = date1.getSeconds();
		int year2 = date2.getYear();
		int month2 = date2.getMonthWithJanuaryAsOne();
		int day2 = date2.getDay();
		int hours2 = date2.getHours();
		int min2 = date2.getMinutes();
		int sec2 = date2.getSeconds();

		// Padding keeps each field in a fixed position: month 3 becomes "03", so it sorts before
		// "12". Unpadded, "3" would sort after "12".
		StringBuffer buffer = new StringBuffer(16);
		buffer.append(ControlLogDialog.padNumber(year1, 4));
		buffer.append(ControlLogDialog.padNumber(month1, 2));
		buffer.append(ControlLogDialog.padNumber(day1, 2));
		buffer.append(ControlLogDialog.padNumber(hours1, 2));
		buffer.append(ControlLogDialog.padNumber(min1, 2));
		buffer.append(ControlLogDialog.padNumber(sec1, 2));
		String date1String = buffer.toString();

		buffer = new StringBuffer(16);
		buffer.append(ControlLogDialog.padNumber(year2, 4));
		buffer.append(ControlLogDialog.padNumber(month2, 2));
		buffer.append(ControlLogDialog.padNumber(day2, 2));
		buffer.append(ControlLogDialog.padNumber(hours2, 2));
		buffer.append(ControlLogDialog.padNumber(min2, 2));
		buffer.append(ControlLogDialog.padNumber(sec2, 2));
		String date2String = buffer.toString();

		// The reversed operands make a later date sort first. Entries with equal dates compare as
		// 0 and keep their order under Arrays.sort, which is stable for objects.
		return date2String.compareTo(date1String);
	}
}
