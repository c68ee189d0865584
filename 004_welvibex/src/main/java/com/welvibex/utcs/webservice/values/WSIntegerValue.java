/*
 * Carries an int value with int bounds as one kind of WSResourceValue, and hands itself to a
 * visitor through visit. A new instance holds zero with bounds at Integer.MIN_VALUE and
 * Integer.MAX_VALUE. The three-argument constructor sets all three, and no step checks that the
 * value lies between the bounds.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

public class WSIntegerValue extends WSResourceValue implements Serializable {
  private int m_integerValue;

  private int m_maximumValue = Integer.MAX_VALUE;

  private int m_minimumValue = Integer.MIN_VALUE;

  public WSIntegerValue() {
    super();
  }

  public WSIntegerValue(int val, int min, int max) {
    m_integerValue = val;
    m_minimumValue = min;
    m_maximumValue = max;  
  }
  
  public int getInteger() {
    return m_integerValue;
  }

  public void setInteger(int value) {
    m_integerValue = value;

  }

  /**
   * @return Returns the m_maximumValue.
   */
  public int getMaximumValue() {
    return this.m_maximumValue;
  }

  /**
   * @param maximumValue
   *            The m_maximumValue to set.
   */
  public void setMaximumValue(int maximumValue) {
    this.m_maximumValue = maximumValue;
  }

  /**
   * @return Returns the m_minimumValue.
   */
  public int getMinimumValue() {
    return this.m_minimumValue;
  }

  /**
   * @param minimumValue
   *            The m_minimumValue to set.
   */
  public void setMinimumValue(int minimumValue) {
    this.m_minimumValue = minimumValue;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.welvibex.utcs.webservice.values.WSResourceValue#visit(com.welvibex.utcs.webservice.values.WSResourceValueVisitor)
   */
  public void visit(WSResourceValueVisitor v) {
    // Passing this selects the visitor's overload for WSIntegerValue at compile time.
    v.visited(this);
  }
  
  public String toString() {
    final StringBuffer buf = new StringBuffer();
    
    // getClass() is appended through Class.toString, giving for example [class
    // com.welvibex.utcs.webservice.values.WSIntegerValue: val=5]; the bounds are left out.
    buf.append("[").append(getClass()).append(": ");
    buf.append("val=").append(m_integerValue);
    buf.append("]");
    return buf.toString();
  }
}
