package com.welvibex.utcsclient.model;

public final class SceneType {

  private int value;

  SceneType(final int value) {
    this.value = value;
  }

  /**
   * Equality is by value alone, so instances built with the same value match.
   */
  public boolean matches(final SceneType type) {
    return (type!=null && this.value==type.value);
  }

  public boolean equals(final Object obj) {
    if (obj instanceof SceneType) return matches((SceneType)obj);
    return false;
  }

  public int hashCode() {
    return this.value;
  }

  public String toString() {
    return "SceneType: " + Integer.toString(this.value);
  }
}
