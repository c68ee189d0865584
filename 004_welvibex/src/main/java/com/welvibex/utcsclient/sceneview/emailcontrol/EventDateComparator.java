/*
 * Compares two log entries by turning each date into a fixed-width key of digits (year as 4
 * digits, then month, day, hour, minute and second as 2 each) and comparing the keys as strings.
 * Padding makes text order match time order: without it, month 3 would give "3" and sort after
 * "11", while the padded "03" sorts before it.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSEmailControlLogEntry;

import java.util.Comparator;

/**
 * Orders log entries by date, newest first.
 */
class EventDateComparator implements Comparator {

    private final EventTablePanel eventPanel;

    EventDateComparator(EventTablePanel eventPanel)
    {
        this.eventPanel = eventPanel;
    }
    
    public int compare(Object entry1, Object entry2)
    {
        WSEmailControlLogEntry e1 = (WSEmailControlLogEntry) entry1;
        WSEmailControlLogEntry e2 = (WSEmailControlLogEntry) entry2;

        WSDate d1 = e1.date;
        WSDate d2 = e2.date;

        int y1 = d1.getYear();
        int y2 = d2.getYear();
        
        int mo1 = d1.getMonthWithJanuaryAsOne();
        int mo2 = d2.getMonthWithJanuaryAsOne();
        
        int d_1 = d1.getDay();
        int d_2 = d2.getDay();
        
        int h1 = d1.getHours();
        int h2 = d2.getHours();
        
        int mi1 = d1.getMinutes();
        int mi2 = d2.getMinutes();
        
        int s1 = d1.getSeconds();
        int s2 = d2.getSeconds();

        // The key is 14 characters long; the fixed field widths are what keep string order equal
        // to time order while each year fits in 4 digits.
        StringBuffer buf1 = new StringBuffer(16);
        buf1.append(EmailControlLogDialog.zeroPad(y1, 4));
        buf1.append(EmailControlLogDialog.zeroPad(mo1, 2));
        buf1.append(EmailControlLogDialog.zeroPad(d_1, 2));
        buf1.append(EmailControlLogDialog.zeroPad(h1, 2));
        buf1.append(EmailControlLogDialog.zeroPad(mi1, 2));
        buf1.append(EmailControlLogDialog.zeroPad(s1, 2));

        StringBuffer buf2 = new StringBuffer(16);
        buf2.append(EmailControlLogDialog.zeroPad(y2, 4));
        buf2.append(EmailControlLogDialog.zeroPad(mo2, 2));
        buf2.append(EmailControlLogDialog.zeroPad(d_2, 2));
        buf2.append(EmailControlLogDialog.zeroPad(h2, 2));
        buf2.append(EmailControlLogDialog.zeroPad(mi2, 2));
        buf2.append(EmailControlLogDialog.zeroPad(s2, 2));

        String date1 = buf1.toString();
        String date2 = buf2.toString();
        // With the operands reversed, the result is positive when entry1 is older, so the sorted
        // array starts with the newest entry.
        return date2.compareTo(date1);
    }
}
