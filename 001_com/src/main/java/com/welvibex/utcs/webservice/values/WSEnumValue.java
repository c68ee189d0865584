/*
 * Names one enumerator value by its definition id, its value id within that definition and its
 * name; visit dispatches to the visitor's WSEnumValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Enumerator resource value: the definition it belongs to, the value id within it and the value name.
 */
public class WSEnumValue extends WSResourceValue implements Serializable {
  /**
   * Links the value to the WSEnumDefinition whose enumeratorDefinitionID is the same number.
   */
  private int m_definitionTypeID;
  private int m_enumValueID;
  /**
   * The name travels alongside the ids; with no equals override, two instances with equal ids and
   * names are still different objects.
   */
  private String m_enumName;

  public WSEnumValue() {
    super();
  }

  public WSEnumValue(final int definitionTypeID, final int enumValueID, final String enumName) {
    m_definitionTypeID = definitionTypeID;
    m_enumValueID = enumValueID;
    m_enumName = enumName;
  }

  public int getDefinitionTypeID() {
    return m_definitionTypeID;
  }

  public void setDefinitionTypeID(final int value) {
    m_definitionTypeID = value;
  }

  public int getEnumValueID() {
    return m_enumValueID;
  }

  public void setEnumValueID(final int value) {
    m_enumValueID = value;
  }

  public String getEnumName() {
    return m_enumName;
  }

  public void setEnumName(final String value) {
    m_enumName = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints definition id, value id and name in that order, e.g. ": 4, 2, Off".
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_definitionTypeID + ", " + m_enumValueID + ", " + m_enumName + "]";
  }
}
