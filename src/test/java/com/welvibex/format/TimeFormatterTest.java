/*
 * Checks how formatters turn model values into text. A TimeFormatter pattern picks which timer
 * fields appear and how many sub-second digits follow. The temperature and lux formatters show
 * their rounding and their results for values they do not handle.
 */
package com.welvibex.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.TimerValue;

import org.junit.Test;

public class TimeFormatterTest {
    private static final TimerValue VALUE = new TimerValue(25, 2, 5, 259); // hours are not wrapped

    @Test
    public void patternPicksFieldsAndSubSecondWidth() {
        // The sub-second part is printed after a comma even though the pattern uses a dot. mmm
        // keeps all of 259 and mm keeps the first two digits, giving 25 rather than a rounded 26.
        assertEquals("25:02:05,259", new TimeFormatter("HH:MM:SS.mmm").format(VALUE));
        assertEquals("25:02:05,25", new TimeFormatter("HH:MM:SS.mm").format(VALUE));
        assertEquals("05,2", new TimeFormatter("SS.m").format(VALUE));
        // A field skipped between two chosen ones shows as "-". HH SS leaves out minutes, giving
        // 25:-:05.
        assertEquals("25:-:05", new TimeFormatter("HH SS").format(VALUE));
        assertEquals("02:-:25", new TimeFormatter("MM mm").format(VALUE));
        TimeFormatter f = new TimeFormatter("HH:MM:SS.mmm");
        f.setPattern("MM");   // a new pattern drops the old sub-second field
        assertEquals("02", f.format(VALUE));
        // A value that is not a timer value formats to null.
        assertNull(f.format(new FloatValue(1.0)));
    }

    @Test
    public void temperatureRoundsToTenths() {
        assertEquals("21.5\u00b0C", TemperatureFormatter.INSTANCE.format(new FloatValue(21.46)));
        assertEquals("-3.0", TemperatureFormatter.INSTANCE.formatShort(new FloatValue(-2.96)));
        assertNull(TemperatureFormatter.INSTANCE.formatShort(VALUE));
    }

    @Test
    public void luxShortFormIsTheNumberAndEmptyForOtherValues() {
        assertEquals("350", LuxFormatter.INSTANCE.formatShort(new IntegerValue(350)));
        assertEquals("", LuxFormatter.INSTANCE.formatShort(new FloatValue(1.0)));
    }
}
