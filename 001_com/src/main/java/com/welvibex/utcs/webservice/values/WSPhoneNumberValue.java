/*
 * Wraps one phone number as text; visit dispatches to the visitor's WSPhoneNumberValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Phone number resource value.
 */
public class WSPhoneNumberValue extends WSResourceValue implements Serializable {
  /**
   * Kept as a string, so leading zeros and a plus sign survive; no format is checked.
   */
  private String m_number;

  public WSPhoneNumberValue() {
    super();
  }

  public WSPhoneNumberValue(final String number) {
    m_number = number;
  }

  public String getNumber() {
    return m_number;
  }

  public void setNumber(final String value) {
    m_number = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  public String toString() {
    return "[" + getClass().getName() + ": " + m_number + "]";
  }
}
