package com.welvibex.time.values;

/**
 * Boolean value type.<br>
 *
 */
public final class BooleanValue implements Value {
  final boolean value;

  public boolean isNull() {
    return false;
  }
  public String getText() {
    // Returns a message key, not display text.
    return value?"gtext.on":"gtext.off";
  }

  /**
   * Instances are immutable singletons, so the copy is the same object.
   */
  public Value copy() {
    return this;
  }

  private BooleanValue(boolean value) {
    this.value = value;
  }

  /**
   * Always one of the two shared instances, so identity comparison also works.
   */
  public static BooleanValue of(boolean p) {
    return p?TRUE:FALSE;
  }

  public static final BooleanValue TRUE = new BooleanValue(true);
  public static final BooleanValue FALSE = new BooleanValue(false);

  /**
   * Checks if this Object is equal to the object given as a parameter.
   */
  public boolean equals(Object p) {
    if (this == p) return true;
    if (p instanceof BooleanValue) {
      return ((BooleanValue) p).value == value;
    } else {
      return false;
    }
  }

  /**
   * Gets the textual representation of <code>BooleanValue</code>.
   */
  public String toString() {
    return getText();
  }

  /**
   * Gets the value of this <code>BooleanValue</code>.
   */
  public boolean getValue() {
    return value;
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Called by Java serialization on read so deserialized values are replaced by TRUE or FALSE.
   */
  private Object readResolve() {
    return of(value);
  }

}
