/*
 * A fixed set of five shared action constants with a private constructor. Equality is identity,
 * copy returns the same instance, and deserialization maps each instance back to its constant.
 */
package com.welvibex.time.values;

public class SceneActionValue implements Value {
  private static final int CODE_1 = 1;
  private static final int CODE_2 = 2;
  private static final int CODE_3 = 3;
  private static final int CODE_4 = 4;
  private static final int CODE_5 = 5;

  public static final SceneActionValue ACTION_1 = new SceneActionValue(CODE_1);
  public static final SceneActionValue ACTION_2 = new SceneActionValue(CODE_2);
  public static final SceneActionValue ACTION_3 = new SceneActionValue(CODE_3);
  public static final SceneActionValue ACTION_4 = new SceneActionValue(CODE_4);
  public static final SceneActionValue ACTION_5 = new SceneActionValue(CODE_5);

  private int actionCode;

  private SceneActionValue(int actionCode) {
    this.actionCode = actionCode;
  }


  public boolean equals(Object obj) {
    // Instances are the shared constants, so identity decides equality.
    return this == obj;
  }

  public boolean isNull() {
    return false;
  }

  public Value copy() {
    return this;
  }

  public void accept(ValueVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Java serialization calls this after reading. It replaces the fresh object with the matching
   * constant, so identity equality still holds.
   */
  private Object readResolve() {
    return resolve();
  }

  private Object resolve() {
    switch (actionCode) {
      case CODE_1:
        return ACTION_1;
      case CODE_2:
        return ACTION_2;
      case CODE_3:
        return ACTION_3;
      case CODE_4:
        return ACTION_4;
      case CODE_5:
        return ACTION_5;
    }
    // Any code outside 1..5 is logged to standard error and resolved to ACTION_5.
    System.err.println("SceneActionValue: Received an unknown type when deserialising!");
    return ACTION_5;
  }
}
