/*
 * Holds a date as separate year, month and day fields with no check that they form a real date;
 * visit dispatches to the WSDateValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Calendar date resource value; the month counts from one.
 */
public class WSDateValue extends WSResourceValue implements Serializable {
  /**
   * Narrow types: year fits up to 32,767 and month and day up to 127, so int arguments need casts,
   * as in new WSDateValue((short) y, (byte) m, (byte) d).
   */
  private short m_year;
  private byte m_month;
  private byte m_day;

  public WSDateValue() {
    super();
  }

  public WSDateValue(final short year, final byte month, final byte day) {
    m_year = year;
    m_month = month;
    m_day = day;
  }

  public short getYear() {
    return m_year;
  }

  public void setYear(final short value) {
    m_year = value;
  }

  public byte getMonth() {
    return m_month;
  }

  public void setMonth(final byte value) {
    m_month = value;
  }

  public byte getDay() {
    return m_day;
  }

  public void setDay(final byte value) {
    m_day = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints the three numbers unpadded, so month three and day five print as 3, 5.
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_year + ", " + m_month + ", " + m_day + "]";
  }
}
