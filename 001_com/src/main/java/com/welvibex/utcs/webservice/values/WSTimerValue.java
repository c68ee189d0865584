/*
 * Holds a timer duration as a long millisecond count; visit dispatches to the WSTimerValue
 * overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Timer resource value in milliseconds.
 */
public class WSTimerValue extends WSResourceValue implements Serializable {
  /**
   * A long, so durations past the int limit of about 24.8 days, such as 30 days or 2,592,000,000
   * ms, still fit.
   */
  private long m_milliseconds;

  public WSTimerValue() {
    super();
  }

  public WSTimerValue(final long milliseconds) {
    m_milliseconds = milliseconds;
  }

  public long getMilliseconds() {
    return m_milliseconds;
  }

  public void setMilliseconds(final long value) {
    m_milliseconds = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  public String toString() {
    return "[" + getClass().getName() + ": " + m_milliseconds + "]";
  }
}
