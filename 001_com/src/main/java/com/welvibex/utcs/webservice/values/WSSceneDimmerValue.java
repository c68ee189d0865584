/*
 * Holds one dimmer step of a scene: target level, delay and ramp, all ints without range checks;
 * visit dispatches to the WSSceneDimmerValue overload.
 */
package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Scene dimmer value: the dimmer level in percent, the delay before it and the ramp time.
 */
public class WSSceneDimmerValue extends WSResourceValue implements Serializable {
  /**
   * Nothing here limits it to 0 through 100, so the percent range is up to the caller.
   */
  private int m_dimmerPercentage;
  /**
   * Delay and ramp carry no unit in this class and start at zero under the no-argument
   * constructor.
   */
  private int m_delayTime;
  private int m_rampTime;

  public WSSceneDimmerValue() {
    super();
  }

  public WSSceneDimmerValue(final int dimmerPercentage, final int delayTime, final int rampTime) {
    m_dimmerPercentage = dimmerPercentage;
    m_delayTime = delayTime;
    m_rampTime = rampTime;
  }

  public int getDimmerPercentage() {
    return m_dimmerPercentage;
  }

  public void setDimmerPercentage(final int value) {
    m_dimmerPercentage = value;
  }

  public int getDelayTime() {
    return m_delayTime;
  }

  public void setDelayTime(final int value) {
    m_delayTime = value;
  }

  public int getRampTime() {
    return m_rampTime;
  }

  public void setRampTime(final int value) {
    m_rampTime = value;
  }

  public void visit(final WSResourceValueVisitor visitor) {
    visitor.visited(this);
  }

  /**
   * Prints level, delay and ramp in constructor order, e.g. 50, 0, 2 for half level, no delay and
   * a ramp of 2.
   */
  public String toString() {
    return "[" + getClass().getName() + ": " + m_dimmerPercentage + ", " + m_delayTime + ", " + m_rampTime + "]";
  }
}
