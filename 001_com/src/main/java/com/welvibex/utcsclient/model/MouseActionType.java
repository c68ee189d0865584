/*
 * A small int-valued set of mouse action types, compared by value; only this package can create
 * instances.
 */
package com.welvibex.utcsclient.model;

import java.io.Serializable;

public final class MouseActionType implements Serializable {
  private final int value;

  MouseActionType(final int value) {
    this.value = value;
  }


  public boolean equals(final Object obj) {
    if (obj instanceof MouseActionType) {
      return (this.value==((MouseActionType)obj).value);
    }
    else {
      return false;
    }
  }


  public String toString() {
    return "[MouseActionType: " + value + "]";
  }


  private Object readResolve() {
    // Value 0 resolves to PRESS and 2 to HOVER; every other value, 1 included, resolves to
    // RELEASE, so a type read back from a stream becomes one of the shared constants.
    if (MouseAction.PRESS.value == this.value)
      return MouseAction.PRESS;

    else if (MouseAction.HOVER.value == this.value)
      return MouseAction.HOVER;

    else
      return MouseAction.RELEASE;
  }
}
