/*
 * The model-to-web counterpart of ToModelVisitor. Each Value's accept calls the matching visit
 * overload, which stores the converted WSResourceValue in result for ValueConverter.toWebService
 * to read.
 */
package com.welvibex.time.values;

import com.welvibex.utcs.webservice.values.WSResourceValue;

class ToWebServiceVisitor implements ValueVisitor {
  WSResourceValue result;

  public WSResourceValue getResult() {
    return result;
  }

  public void visit(FloatValue value) {
    result = ValueConverter.toWebFloat(value);

  }

  public void visit(BooleanValue value) {
    result = ValueConverter.toWebBoolean(value);
  }

  public void visit(DateValue value) {
    result = ValueConverter.toWebDate(value);
  }

  public void visit(EnumValue value) {
    result = ValueConverter.toWebEnum(value);
  }

  public void visit(IntegerValue value) {
    result = ValueConverter.toWebInteger(value);
  }

  public void visit(PhoneNumberValue value) {
    result = ValueConverter.toWebPhoneNumber(value);
  }

  /**
   * Scene actions have no web form, so result is set to null explicitly. Leaving it untouched
   * would return the previous conversion from the shared instance.
   */
  public void visit(SceneActionValue value) {
    result = null;
  }

  public void visit(IntTriple value) {
    result = ValueConverter.toWebDimmer(value);
  }

  public void visit(IntFlagHolder value) {
    result = ValueConverter.toWebShutter(value);
  }

  public void visit(IntFlagValue value) {
    result = ValueConverter.toWebRelay(value);
  }

  /**
   * As with scene actions, object values convert to null.
   */
  public void visit(ObjectValue value) {
    result = null;
  }
  public void visit(TimerValue value) {
    result = ValueConverter.toWebTimer(value);
  }
  public void visit(TimeOfDay value) {
    result = ValueConverter.toWebTime(value);
  }
  public void visit(Weekday value) {
    result = ValueConverter.toWebWeekday(value);
  }


}
