/*
 * Holds a weekday as a single byte number; visit dispatches to the WSWeekdayValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Weekday resource value, by its weekday number.
 */
public class WSWeekdayValue extends WSResourceValue implements Serializable {
  /**
   * Nothing here fixes which number is which day or whether counting starts at zero or one, and no
   * range is checked.
   */
  private byte m_weekdayNumber;

  public WSWeekdayValue() {
    super();
  }

  public WSWeekdayValue(final byte weekdayNumber) {
    m_weekdayNumber = weekdayNumber;
  }

  public byte getWeekdayNumber() {
    return m_weekdayNumber;
  }

  public void setWeekdayNumber(final byte value) {
    m_weekdayNumber = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  public String toString() {
    return "[" + getClass().getName() + ": " + m_weekdayNumber + "]";
  }
}
