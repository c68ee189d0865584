package com.welvibex.utcsclient.model;

import java.io.Serializable;

public final class SceneType implements Serializable {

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

  /**
   * A type read back from a stream resolves to the shared constant, which callers compare by
   * identity.
   */
  private Object readResolve() {
    if (Scene.STANDARD.matches(this)) return Scene.STANDARD;
    if (Scene.PANEL.matches(this)) return Scene.PANEL;
    if (Scene.POPUP.matches(this)) return Scene.POPUP;
    return this;
  }

  public String toString() {
    return "SceneType: " + Integer.toString(this.value);
  }
}
