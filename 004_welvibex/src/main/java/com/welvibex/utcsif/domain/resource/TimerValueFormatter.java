/*
 * Formats timer values as hours, minutes, seconds and a seconds fraction. setPattern scans the
 * pattern once into flags, and formatValue builds the text from those flags alone with fixed ':'
 * and ',' separators, so separators written in the pattern are not copied. The constructor calls
 * setPattern, so the flags are set before any format call.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.TimerValue;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 *
 * TimerValueFormatter prints TimerValue objects according to a given pattern, which can contain
 * {HH, MM, SS, mmm} where 'm' is the millisecond part.
 *
 *
 */
public class TimerValueFormatter implements ResourceFormatter, Serializable {

    /**
     * Minimum integer digits pad with zeros, so 5 gives "05" here and "005" in the three-digit
     * format; these static formats are shared by every instance.
     */
    private static NumberFormat TWO_DIGIT_FORMAT = NumberFormat.getNumberInstance();

    private static NumberFormat THREE_DIGIT_FORMAT = NumberFormat.getNumberInstance();

    private static NumberFormat ONE_DIGIT_FORMAT = NumberFormat.getNumberInstance();

    static {
      ONE_DIGIT_FORMAT.setMinimumIntegerDigits(1);
      TWO_DIGIT_FORMAT.setMinimumIntegerDigits(2);
      THREE_DIGIT_FORMAT.setMinimumIntegerDigits(3);
    }

    private String pattern;

    private boolean hasHours;

    private boolean hasMinutes;

    private boolean hasSeconds;

    private boolean hasMilliseconds;

    private boolean hasHundredths;

    private boolean hasTenths;

    private boolean hasFraction;

    /**
     *
     * @param pattern usually in the format "HH MM SS" with separators in between.
     */
    public TimerValueFormatter(String pattern) {
        setPattern(pattern);
    }

    /**
     * Matching is case-sensitive, so "MM" is minutes and only lower-case 'm' marks a fraction. The
     * longest run wins: "mmm" means milliseconds, otherwise "mm" hundredths, otherwise "m" tenths.
     * A null pattern throws NullPointerException.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
        hasHours = pattern.indexOf("HH") >= 0;
        hasMinutes = pattern.indexOf("MM") >= 0;
        hasSeconds = pattern.indexOf("SS") >= 0;
        hasFraction = pattern.indexOf("m") >= 0;
        if (hasFraction) {
            hasMilliseconds = false;
            hasHundredths = false;
            hasTenths = false;
            hasMilliseconds = pattern.indexOf("mmm") >= 0;
            if (!hasMilliseconds) {
                hasHundredths = pattern.indexOf("mm") >= 0;
                if (!hasHundredths) {
                    hasTenths = pattern.indexOf("m") >= 0;
                    if (!hasTenths) {
                        hasFraction = false;
                    }
                }
            }
        }
    }

    public String getPattern() {
        return this.pattern;
    }

    public String format(ResourceValue value) {
        if (value instanceof TimerValue) {
            return formatValue((TimerValue) value);
        }
        return null;
    }

    /**
     * For "HH:MM:SS,mm" and 1 h 2 min 3 s 450 ms the result is "01:02:03,45".
     */
    public String formatValue(TimerValue value) {
        StringBuffer sb = new StringBuffer(15);
        if (hasHours) {
            sb.append(TWO_DIGIT_FORMAT.format(value.getHours()));
        }
        
        if (hasMinutes) {
            if (hasHours) {
                sb.append(':');
            }
            sb.append(TWO_DIGIT_FORMAT.format(value.getMinutes()));
        }
        else if (hasHours && hasSeconds) {
            // With hours and seconds but no minutes the gap is marked, so 1 h and 3 s gives
            // "01:-:03".
            sb.append(":-:");
        }
        
        if (hasSeconds) {
            if (hasMinutes) {
                sb.append(':');
            }
            sb.append(TWO_DIGIT_FORMAT.format(value.getSeconds()));
        }
        else if (hasMinutes && hasFraction) {
            // The comma is written only after seconds, so 2 min 450 ms with "MM mm" gives
            // "02:-:45".
            sb.append(":-:");
        }

        if (hasFraction) {
            if (hasSeconds) {
                sb.append(',');
            }

            if (hasMilliseconds) {
                sb.append(THREE_DIGIT_FORMAT.format(value.getMillisecondPart()));
            }
            else if (hasHundredths) {
                // Integer division truncates, so 459 ms gives 45 hundredths, not 46.
                sb.append(TWO_DIGIT_FORMAT.format(value.getMillisecondPart() / 10));
            }
            else if (hasTenths) {
                // 459 ms gives 4 tenths.
                sb.append(ONE_DIGIT_FORMAT.format(value.getMillisecondPart() / 100));
            }
            else {
                System.err.println("Error in TimerValueFormamter - didn't expect this strange situation!");
            }

        }

        return sb.toString();
    }
}
