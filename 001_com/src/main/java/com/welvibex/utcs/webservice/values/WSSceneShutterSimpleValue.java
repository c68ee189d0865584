/*
 * Holds one shutter step of a scene: a delay and a direction flag with no position in between;
 * visit dispatches to the WSSceneShutterSimpleValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Scene shutter value: the delay before moving and whether the shutter goes up.
 */
public class WSSceneShutterSimpleValue extends WSResourceValue implements Serializable {
  private int m_delayTime;
  /**
   * True means up; false, the only other case, is how a move that is not up is stored.
   */
  private boolean m_shutterPositionIsUp;

  public WSSceneShutterSimpleValue() {
    super();
  }

  public WSSceneShutterSimpleValue(final int delayTime, final boolean shutterPositionIsUp) {
    m_delayTime = delayTime;
    m_shutterPositionIsUp = shutterPositionIsUp;
  }

  public int getDelayTime() {
    return m_delayTime;
  }

  public void setDelayTime(final int value) {
    m_delayTime = value;
  }

  public boolean getShutterPositionIsUp() {
    return m_shutterPositionIsUp;
  }

  public void setShutterPositionIsUp(final boolean value) {
    m_shutterPositionIsUp = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints delay then direction flag, matching the constructor's argument order, e.g. 10, false.
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_delayTime + ", " + m_shutterPositionIsUp + "]";
  }
}
