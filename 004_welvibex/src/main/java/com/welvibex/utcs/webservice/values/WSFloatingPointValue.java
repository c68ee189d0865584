/*
 * Carries a Double value with Double bounds as one kind of WSResourceValue, and hands itself to a
 * visitor through visit. The bounds are only stored; nothing here checks the value against them. A
 * new instance has a null value and bounds from Float values widened to double.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * The default range is the whole float range, from -Float.MAX_VALUE to Float.MAX_VALUE.
 */
public class WSFloatingPointValue extends WSResourceValue implements Serializable {
  private Double m_floatingPointValue;
  private Double m_maximumValue = new Double(Float.MAX_VALUE);
  private Double m_minimumValue = new Double(-Float.MAX_VALUE);

  public WSFloatingPointValue() {
    super();
  }
  
  /**
   * Null arguments are stored as given and replace the default bounds.
   */
  public WSFloatingPointValue(final Double floatingPointValue, final Double minimumValue, final Double maximumValue) {
    this.m_floatingPointValue = floatingPointValue;
    this.m_minimumValue = minimumValue;
    this.m_maximumValue = maximumValue;
  }
  
  /**
   * Boxes the primitive arguments and delegates, so bounds set this way are never null.
   */
  public WSFloatingPointValue(final double value, final double min, final double max) {
    this(new Double(value), new Double(min), new Double(max));
  }
  
  public Double getFloatingPointValue() {
    return m_floatingPointValue;
  }
  
  public void setFloatingPointValue(final Double value) {
    m_floatingPointValue = value;
  }
  
  public Double getMaximumValue() {
    return m_maximumValue;
  }
  
  public void setMaximumValue(final Double value) {
    m_maximumValue = value;
  }
  
  public Double getMinimumValue() {
   return m_minimumValue;
  }
  
  public void setMinimumValue(final Double value) {
    m_minimumValue = value;
  }
  
  /**
   * Passing this selects the visitor's overload for WSFloatingPointValue at compile time.
   */
  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }
  
  /**
   * A null value prints as null, for example [WSFPValue: null in {-1.0 ; 1.0}].
   */
  public String toString() {
    final StringBuffer buffer = new StringBuffer();

    buffer.append("[WSFPValue: ")
          .append(m_floatingPointValue)
          .append(" in {").append(m_minimumValue)
          .append(" ; ").append(m_maximumValue).append("}]");
          
    return buffer.toString();
  }
}
