package com.welvibex.time.values;

/**
 * A floating point value.<br>
 *
 */
public class FloatValue implements Value {

  private double minimum;
  private double maximum;
  private double value;

  /**
   * Constructs a <code>FloatValue</code> object.
   * @param theValue The double value.
   * @param minimum The minimum allowed value.
   * @param maximum The maximum allowed value.
   */
  public FloatValue(double theValue, double minimum, double maximum) {
    value = theValue;
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public FloatValue(double theValue) {
    // Float.MIN_VALUE is the smallest positive float, not the most negative, so the default
    // minimum is the negated Float.MAX_VALUE, which admits zero and negative values.
    this(theValue, -(double)Float.MAX_VALUE, (double)Float.MAX_VALUE);
  }

  public void setMaximum(double max) {
    maximum = max;
  }
  public void setMinimum(double min) {
    minimum = min;
  }

  public double getMinimum() { return minimum; }
  public double getMaximum() { return maximum; }
  public double getValue() { return value; }

  public Value copy() {
    return new FloatValue(value, minimum, maximum);

  }

  public boolean isNull() {
    return false;
  }

  /**
   * Only the value is compared; bounds are ignored, and hashCode is not overridden.
   */
  public boolean equals(Object p) {
    if (p instanceof FloatValue) {
      return value == ((FloatValue)p).value;
    } else {
      return false;
    }
  }

  /**
   * Gets the textual representation of <code>FloatValue</code>.
   */
  public String toString() {
    return Double.toString(value);
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

}
