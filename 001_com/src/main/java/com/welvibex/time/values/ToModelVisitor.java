/*
 * Turns a web-service value into its model Value by double dispatch. The web value's visit method
 * calls the matching visited overload, which delegates to a ValueConverter static conversion and
 * stores the outcome in result. ValueConverter keeps one shared instance and reads result right
 * after each visit inside a synchronized method.
 */
package com.welvibex.time.values;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValueVisitor;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

class ToModelVisitor implements WSResourceValueVisitor {
  /**
   * Each visited call overwrites this field and nothing clears it, so it holds the last conversion
   * until the next one. Read it only directly after a visit.
   */
  Value result;

  public Value getResult() {
    return result;
  }

  public void visited(WSBooleanValue value) {
    result = ValueConverter.toModelBoolean(value);
  }

  public void visited(WSDateValue value) {
    result = ValueConverter.toModelDate(value);
  }

  /**
   * The numeric value is looked up in EnumRegistry, so it is 0 when the definition or the value id
   * is not registered.
   */
  public void visited(WSEnumValue value) {
    result = ValueConverter.toModelEnum(value);
  }

  public void visited(WSIntegerValue value) {
    result = ValueConverter.toModelInteger(value);
  }

  public void visited(WSPhoneNumberValue value) {
    result = ValueConverter.toModelPhoneNumber(value);
  }

  public void visited(WSSceneDimmerValue value) {
    result = ValueConverter.toModelDimmer(value);
  }

  public void visited(WSSceneShutterSimpleValue value) {
    result = ValueConverter.toModelShutter(value);
  }

  public void visited(WSSceneRelayValue value) {
    result = ValueConverter.toModelRelay(value);
  }

  public void visited(WSTimerValue value) {
    result = ValueConverter.toModelTimer(value);
  }
  public void visited(WSTimeValue value) {
    result = ValueConverter.toModelTime(value);
  }
  public void visited(WSWeekdayValue value) {
    result = ValueConverter.toModelWeekday(value);
  }
  public void visited(WSFloatingPointValue value) {
    result = ValueConverter.toModelFloat(value);
  }



}
