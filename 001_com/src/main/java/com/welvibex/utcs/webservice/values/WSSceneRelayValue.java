/*
 * Holds one relay step of a scene: a delay and the state to switch to; visit dispatches to the
 * WSSceneRelayValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Scene relay value: the delay before switching and the relay state.
 */
public class WSSceneRelayValue extends WSResourceValue implements Serializable {
  private int m_delayTime;
  /**
   * Starts false, and the delay zero, under the no-argument constructor.
   */
  private boolean m_relayValue;

  public WSSceneRelayValue() {
    super();
  }

  public WSSceneRelayValue(final int delayTime, final boolean relayValue) {
    m_delayTime = delayTime;
    m_relayValue = relayValue;
  }

  public int getDelayTime() {
    return m_delayTime;
  }

  public void setDelayTime(final int value) {
    m_delayTime = value;
  }

  public boolean getRelayValue() {
    return m_relayValue;
  }

  public void setRelayValue(final boolean value) {
    m_relayValue = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints delay then state, matching the constructor's argument order, e.g. 0, true.
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_delayTime + ", " + m_relayValue + "]";
  }
}
