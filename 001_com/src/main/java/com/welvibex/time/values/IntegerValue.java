package com.welvibex.time.values;

/**
 * A 32bit integer.<br>
 *
 */
public class IntegerValue implements Value {

  private int minimum;
  private int maximum;
  private int value;

  /**
   * Constructs an <code>IntegerValue</code> object.
   * @param theValue The int value.
   * @param minimum The minimum allowed value.
   * @param maximum The maximum allowed value.
   */
  public IntegerValue(int theValue, int minimum, int maximum) {
    value = theValue;
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public IntegerValue(int theValue) {
    // Defaults span the full int range.
    this(theValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public void setMaximum(int max) {
    maximum = max;
  }
  public void setMinimum(int min) {
    minimum = min;
  }

  public int getMinimum() { return minimum; }
  public int getMaximum() { return maximum; }
  public int getValue() { return value; }

  public Value copy() {
    return new IntegerValue(value, minimum, maximum);

  }

  public boolean isNull() {
    return false;
  }

  /**
   * Equality ignores the minimum and maximum.
   */
  public boolean equals(Object p) {
    if (p instanceof IntegerValue) {
      return value == ((IntegerValue)p).value;
    } else {
      return false;
    }
  }

  /**
   * Gets the textual representation of <code>IntegerValue</code>.
   */
  public String toString() {
    return Integer.toString(value);
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

}
