package com.welvibex.time.values;

import java.io.Serializable;

/**
 * Superinterface of all Value types.<br>
 *
 */
public interface Value extends Serializable {
  public boolean equals(Object p);

  /**
   * Returns whether this is a null value.
   */
  public boolean isNull();

  /**
   * Immutable types may return themselves.
   */
  public Value copy();

  /**
   * This method should be implemented as
   * <pre>
   *   public void accept(final ValueVisitor visitor) {
   *     visitor.visit(this);
   *   }
   * </pre>
   * Having accept() avoids if (instanceof ...) chains.
   */
  public void accept(ValueVisitor visitor);
}
