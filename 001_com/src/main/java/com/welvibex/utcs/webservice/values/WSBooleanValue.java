/*
 * Wraps one boolean as a resource value; visit hands it to the visitor's WSBooleanValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Boolean resource value.
 */
public class WSBooleanValue extends WSResourceValue implements Serializable {
  private boolean m_value;

  /**
   * Leaves the value false.
   */
  public WSBooleanValue() {
    super();
  }

  public WSBooleanValue(final boolean value) {
    m_value = value;
  }

  public boolean getValue() {
    return m_value;
  }

  public void setValue(final boolean value) {
    m_value = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints the class name and value, e.g. [com.welvibex.utcs.webservice.values.WSBooleanValue:
   * true].
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_value + "]";
  }
}
