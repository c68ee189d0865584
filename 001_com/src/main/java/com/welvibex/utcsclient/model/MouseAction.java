/*
 * Describes one mouse action: a press, release or hover type, a name, an enabled flag, a target
 * and a caption. Type and target are fixed at construction, and hovering is derived from the type
 * there. copy() builds a new instance from the getters, so hovering is derived again.
 */
package com.welvibex.utcsclient.model;

import com.welvibex.format.ResourceId;

import java.io.Serializable;

public final class MouseAction implements Serializable {
  /**
   * These are shared type constants; MouseActionType.readResolve maps values read from a stream
   * back to these instances.
   */
  public static final MouseActionType PRESS = new MouseActionType(0);
  public static final MouseActionType RELEASE = new MouseActionType(1);
  public static final MouseActionType HOVER = new MouseActionType(2);

  String caption;
  private MouseActionType type;
  private final ResourceId target;
  private String name;
  private boolean enabled;
  private boolean hovering;


  public MouseAction(final String name, final MouseActionType type, final boolean enabled, final ResourceId target, final String caption) {
    this.name = name;
    this.type = type;
    this.enabled = enabled;
    this.target = target;
    this.caption = caption;
    // Compares by value, so a HOVER type read back from a stream also sets hovering; type is only
    // assigned here, so the flag cannot drift from it.
    this.hovering = HOVER.equals(type);
  }


  public MouseAction copy() {
    return new MouseAction(getName(), getType(), isEnabled(), getTarget(), getCaption());
  }


  public String getCaption() {
    return this.caption;
  }


  public ResourceId getTarget() {
    return target;
  }


  public String getName() {
    return this.name;
  }


  public void setName(final String name) {
    this.name = name;
  }


  public MouseActionType getType() {
    return this.type;
  }


  public boolean isEnabled() {
    return this.enabled;
  }


  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }


  public boolean isHovering() {
    return this.hovering;
  }
}
