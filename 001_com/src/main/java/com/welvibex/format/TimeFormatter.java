package com.welvibex.format;

import com.welvibex.time.values.TimerValue;
import com.welvibex.time.values.Value;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * Value formatter which formats a <code>Timer</code> value.<br>
 * The following characters are used in pattern strings:<br>
 * <br>
 * <code>H</code> is the hours digit (1..2)<br>
 * <code>M</code> is the minutes digit (1..2)<br>
 * <code>S</code> is the seconds digit (1..2)<br>
 * <code>m</code> is the millisecond digit (1..3)<br>
 *
 */
public class TimeFormatter implements ValueFormatter, Serializable {
  /**
   * NumberFormat instances are shared by every formatter and are not thread-safe, so concurrent
   * format calls may interfere.
   */
  private static NumberFormat twoDigitFormat = NumberFormat.getNumberInstance();
  private static NumberFormat threeDigitFormat = NumberFormat.getNumberInstance();
  private static NumberFormat oneDigitFormat = NumberFormat.getNumberInstance();
  private String pattern;
  private boolean hasHours;
  private boolean hasMinutes;
  private boolean hasSeconds;
  private boolean hasMilliseconds;
  private boolean hasCentiseconds;
  private boolean hasDeciseconds;
  private boolean hasSubSecond;


  static {
    oneDigitFormat.setMinimumIntegerDigits(1);
    twoDigitFormat.setMinimumIntegerDigits(2);
    threeDigitFormat.setMinimumIntegerDigits(3);
    
  }

  /**
   * Constructs a <code>TimeFormatter</code> with the given pattern.
   */
  public TimeFormatter(String pattern) {
    setPattern(pattern);
  }

  /**
   * Sets the pattern of the format.
   * @param newPattern The pattern given as a String.
   * @see <code>com.welvibex.format.TimeFormatter</code>
   */
  public void setPattern(String newPattern) {
    pattern = newPattern;
    // Hours, minutes and seconds need a doubled letter; a single "H", "M" or "S" leaves the field
    // off.
    hasHours = pattern.indexOf("HH") >= 0;
    hasMinutes = pattern.indexOf("MM") >= 0;
    hasSeconds = pattern.indexOf("SS") >= 0;
    
    // Any "m" turns on a sub-second field, and the checks below pick the widest run found: "mmm"
    // gives millis, "mm" centis, "m" tenths.
    hasSubSecond = pattern.indexOf("m") >= 0;
    if (hasSubSecond) {
      // Reset first so a previous pattern's sub-second flags do not survive; when no "m" is
      // present they keep their old values but are never read.
      hasMilliseconds = false;
      hasCentiseconds = false;
      hasDeciseconds = false;

      hasMilliseconds = pattern.indexOf("mmm") >= 0;
      if (!hasMilliseconds) {
        hasCentiseconds = pattern.indexOf("mm") >= 0;
        if (!hasCentiseconds) {
          hasDeciseconds = pattern.indexOf("m") >= 0;
          if (!hasDeciseconds) hasSubSecond = false;
        }
      }
    }

  }

  /**
   * Returns pattern <code>String</code>.
   */
  public String getPattern() {
    return pattern;
  }

  /**
   * Formats given object.
   */
  public String format(Value value) {
    if (value instanceof TimerValue) {
      return formatTimer((TimerValue)value);
    }
    return null;
  }

  /**
   * Formats a <code>TimerValue</code> converting it into a <code>String</code>.
   * @param value The <code>TimerValue</code> object to be formatted.
   * @return The formatted <code>String</code>.
   */
  public String formatTimer(TimerValue value) {
    StringBuffer buf = new StringBuffer(15);
    // The pieces are appended in the order hours, minutes, seconds, sub-second, whatever order the
    // pattern lists them in.
    if (hasHours) {
      buf.append(twoDigitFormat.format(value.getHours()));
    }
    if (hasMinutes) {
      if (hasHours) buf.append(':');
      buf.append(twoDigitFormat.format(value.getMinutes()));
    } else {
      if (hasHours) {
        // Hours with seconds but no minutes put ":-:" in the gap, e.g. "01:-:05".
        if (hasSeconds) buf.append(":-:");
      }
    }
    if (hasSeconds) {
      if (hasMinutes) buf.append(':');
      buf.append(twoDigitFormat.format(value.getSeconds()));
    } else {
      if (hasMinutes) {
        // Minutes with a sub-second field but no seconds get the same ":-:" marker in place of
        // seconds.
        if (hasSubSecond) buf.append(":-:");
      }
    }
    if (hasSubSecond) {
      // A comma separates seconds from the fraction; e.g. 5 s 250 ms with "SS,mm" gives "05,25".
      if (hasSeconds) buf.append(',');
      if (hasMilliseconds) {
        buf.append(threeDigitFormat.format(value.getMillis()));
      } else if (hasCentiseconds) {
        // Integer division truncates, so 259 ms becomes 25 centiseconds, not 26.
        buf.append(twoDigitFormat.format(value.getMillis() / 10));
      } else if (hasDeciseconds){
        buf.append(oneDigitFormat.format(value.getMillis() / 100));
      } else {
        System.err.println("Error in TimerValueFormamter - didn't expect this strange situation!");
      }
    }
    return buf.toString();
  }


  /**
   * Short format is not supported; always returns null.
   */
  public String formatShort(Value value) {
    return null;
  }
}
