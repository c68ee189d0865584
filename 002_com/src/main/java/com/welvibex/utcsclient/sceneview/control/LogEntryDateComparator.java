/*
 * Orders control log entries newest first by turning each entry's date into a fixed-width year,
 * month, day, hour, minute, second string and comparing the strings in reverse. LogTablePanel
 * sorts with it before handing entries to the table model.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

import java.util.Comparator;

class LogEntryDateComparator
    implements Comparator
{
    private final LogTablePanel panel;

    LogEntryDateComparator(LogTablePanel panel)
    {
        this.panel = panel;
    }

    public int compare(Object o1, Object o2)
    {
        WSMessageControlLogEntry entry1 = (WSMessageControlLogEntry)o1;
        WSMessageControlLogEntry entry2 = (WSMessageControlLogEntry)o2;
        WSDate date1 = entry1.date;
        WSDate date2 = entry2.date;
        int year1 = date1.getYear();
        int month1 = date1.getMonthWithJanuaryAsOne();
        int day1 = date1.getDay();
        int hour1 = date1.getHours();
        int minute1 = date1.getMinutes();
        int second1 = date1.getSeconds();
        int year2 = date2.getYear();
        int month2 = date2.getMonthWithJanuaryAsOne();
        int day2 = date2.getDay();
        int hour2 = date2.getHours();
        int minute2 = date2.getMinutes();
        int second2 = date2.getSeconds();
        // Each part is zero-padded, so string order matches time order: hour 1 becomes "01" and
        // sorts before "10". A part wider than its pad, such as a five-digit year, is kept whole,
        // and then the two orders no longer match.
        StringBuffer dateString1 = new StringBuffer(16);
        dateString1.append(ControlLogDialog.padZeros(year1, 4));
        dateString1.append(ControlLogDialog.padZeros(month1, 2));
        dateString1.append(ControlLogDialog.padZeros(day1, 2));
        dateString1.append(ControlLogDialog.padZeros(hour1, 2));
        dateString1.append(ControlLogDialog.padZeros(minute1, 2));
        dateString1.append(ControlLogDialog.padZeros(second1, 2));
        StringBuffer dateString2 = new StringBuffer(16);
        dateString2.append(ControlLogDialog.padZeros(year2, 4));
        dateString2.append(ControlLogDialog.padZeros(month2, 2));
        dateString2.append(ControlLogDialog.padZeros(day2, 2));
        dateString2.append(ControlLogDialog.padZeros(hour2, 2));
        dateString2.append(ControlLogDialog.padZeros(minute2, 2));
        dateString2.append(ControlLogDialog.padZeros(second2, 2));
        String shortDateString1 = dateString1.toString();
        String shortDateString2 = dateString2.toString();
        // The operands are reversed to sort descending: for same-day entries at 09:05:03 and
        // 10:00:00 the strings end in 090503 and 100000, the result is positive, and the later
        // entry comes first.
        return shortDateString2.compareTo(shortDateString1);
    }
}
