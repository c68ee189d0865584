/*
 * Identifies one member of an enumeration by definition id and value id, and carries a numeric
 * value alongside.
 */
package com.welvibex.time.values;

public class EnumValue implements Value {
  /**
   * These fields are package-private, so EnumDefinition and ValueConverter read the ids directly.
   */
  int definitionTypeId;
  int enumValueId;
  private int numericValue;

  public EnumValue(int definitionTypeId, int enumValueId, int numericValue) {
    this.definitionTypeId = definitionTypeId;
    this.enumValueId = enumValueId;
    this.numericValue = numericValue;
  }

  public int getDefinitionTypeId() { return definitionTypeId; }
  public int getEnumValueId() { return enumValueId; }
  public int getNumericValue() { return numericValue; }

  public boolean isNull() {
    return false;
  }

  /**
   * Checks if the given object equals this EnumValue object.
   */
  public boolean equals(Object obj) {
    // All three fields must match, so two values with the same ids but different numeric values
    // are unequal.
    if (obj instanceof EnumValue) {
      EnumValue enumVal = (EnumValue)obj;
      return ( (definitionTypeId == enumVal.definitionTypeId) && (enumValueId == enumVal.enumValueId) && (numericValue == enumVal.numericValue) );
    } else {
      return false;
    }
  }

  public Value copy() {
    return new EnumValue(definitionTypeId, enumValueId, numericValue);
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

}
