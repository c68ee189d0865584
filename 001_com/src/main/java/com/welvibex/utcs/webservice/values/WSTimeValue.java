/*
 * Holds a time of day as separate hour, minute and second ints; visit dispatches to the
 * WSTimeValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Time of day resource value.
 */
public class WSTimeValue extends WSResourceValue implements Serializable {
  /**
   * No range check: nothing stops 25 hours or 61 seconds, and no field carries over into the next.
   */
  private int m_hours;
  private int m_minutes;
  private int m_seconds;

  public WSTimeValue() {
    super();
  }

  public WSTimeValue(final int hours, final int minutes, final int seconds) {
    m_hours = hours;
    m_minutes = minutes;
    m_seconds = seconds;
  }

  public int getHours() {
    return m_hours;
  }

  public void setHours(final int value) {
    m_hours = value;
  }

  public int getMinutes() {
    return m_minutes;
  }

  public void setMinutes(final int value) {
    m_minutes = value;
  }

  public int getSeconds() {
    return m_seconds;
  }

  public void setSeconds(final int value) {
    m_seconds = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints the three numbers unpadded, so nine hours, five minutes and no seconds print as 9, 5,
   * 0.
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_hours + ", " + m_minutes + ", " + m_seconds + "]";
  }
}
