/*
 * Converts values between the model types in this package and the web-service types, in both
 * directions, and converts enum definitions too. toModel and toWebService dispatch through two
 * shared visitors that call back into the package-private per-type methods here. Enum conversions
 * consult EnumRegistry for numeric values and names, so the registry's content at call time shapes
 * the result.
 */
package com.welvibex.time.values;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

/**
 * Converts between real and web service values.<br>
 *
 */
public final class ValueConverter {
  /**
   * All callers share one instance of each visitor. Their result fields are why toModel and
   * toWebService are synchronized.
   */
  private static final ToWebServiceVisitor modelToWebVisitor = new ToWebServiceVisitor();
  private static final ToModelVisitor webToModelVisitor = new ToModelVisitor();

  private ValueConverter() {
  }

  /**
   * BooleanValue.of returns the shared TRUE or FALSE constant rather than a new object.
   */
  static BooleanValue toModelBoolean(WSBooleanValue value) {
    return BooleanValue.of(value.getValue());
  }

  static DateValue toModelDate(WSDateValue value) {
    return new DateValue(value.getYear(), value.getMonth(), value.getDay());
  }

  /**
   * The web form carries only the ids, so the numeric value is recovered from the registered
   * definition.
   */
  static EnumValue toModelEnum(WSEnumValue value) {
    // Find the enum definition
    final EnumDefinition enumDefinition = EnumRegistry.getInstance().getDefinition(value.getDefinitionTypeID());
    // Stays 0 when the definition or the value id is unknown, so unregistered enums still convert.
    int numericValue = 0;
    if (enumDefinition != null) {
      // Find the enum value
      final EnumValue enumValue = enumDefinition.getValue(value.getEnumValueID());
      if (enumValue != null) numericValue = enumValue.getNumericValue();
    }
    return new EnumValue(value.getDefinitionTypeID(), value.getEnumValueID(), numericValue);
  }

  static FloatValue toModelFloat(WSFloatingPointValue value) {
    return new FloatValue(value.getFloatingPointValue().doubleValue(), value.getMinimumValue().doubleValue(), value.getMaximumValue().doubleValue());
  }

  static IntegerValue toModelInteger(WSIntegerValue value) {
    return new IntegerValue(value.getInteger(), value.getMinimumValue(), value.getMaximumValue());
  }

  static PhoneNumberValue toModelPhoneNumber(WSPhoneNumberValue value) {
    return new PhoneNumberValue(value.getNumber());
  }

  /**
   * IntTriple takes the delay, the ramp time and the dimmer percentage in that order.
   */
  static IntTriple toModelDimmer(WSSceneDimmerValue wsSceneDimmerValue) {
    return new IntTriple(wsSceneDimmerValue.getDelayTime(), wsSceneDimmerValue.getRampTime(), wsSceneDimmerValue.getDimmerPercentage());
  }

  static IntFlagHolder toModelShutter(WSSceneShutterSimpleValue wsVal) {
    return new IntFlagHolder(wsVal.getDelayTime(), wsVal.getShutterPositionIsUp());
  }

  static IntFlagValue toModelRelay(WSSceneRelayValue value) {
    return new IntFlagValue(value.getDelayTime(), value.getRelayValue());
  }

  /**
   * The timer is carried as a single millisecond count in both directions.
   */
  static TimerValue toModelTimer(WSTimerValue value) {
    return new TimerValue(value.getMilliseconds());
  }

  static TimeOfDay toModelTime(WSTimeValue value) {
    return new TimeOfDay(value.getHours(), value.getMinutes(), value.getSeconds());
  }

  static Weekday toModelWeekday(WSWeekdayValue value) {
    return Weekday.ofCode(value.getWeekdayNumber());
  }

  /**
   * Locked on the class because the visit and the read of the shared visitor's result must not
   * interleave with another thread's conversion. Null input returns null without visiting.
   */
  public static synchronized Value toModel(WSResourceValue wsv) {
    if (wsv == null) return null;
    wsv.visit(webToModelVisitor);
    return webToModelVisitor.getResult();
  }

  /**
   * Uses the same locking as toModel. SceneActionValue and ObjectValue come back as null.
   */
  public static synchronized WSResourceValue toWebService(Value v) {
    if (v == null) return null;
    v.accept(modelToWebVisitor);
    return modelToWebVisitor.getResult();
  }

  static WSResourceValue toWebFloat(FloatValue floatValue) {
    return new WSFloatingPointValue(floatValue.getValue(), floatValue.getMinimum(), floatValue.getMaximum());
  }

  static WSBooleanValue toWebBoolean(BooleanValue value) {
    return new WSBooleanValue(value.getValue());
  }

  static WSDateValue toWebDate(DateValue value) {
    return new WSDateValue(value.getYear(), value.getMonth(), value.getDay());
  }

  /**
   * The name comes from the definition currently registered under the value's definition id.
   * getValueName gives null for an unknown value id.
   */
  static WSEnumValue toWebEnum(EnumValue value) {
    final String name = EnumRegistry.getInstance().getDefinition(value.getDefinitionTypeId()).getValueName(value.getEnumValueId());
    return new WSEnumValue(value.definitionTypeId, value.enumValueId, name);
  }

  static WSIntegerValue toWebInteger(IntegerValue value) {
    return new WSIntegerValue(value.getValue(), value.getMinimum(), value.getMaximum());
  }

  static WSPhoneNumberValue toWebPhoneNumber(PhoneNumberValue value) {
    return new WSPhoneNumberValue(value.getNumber());
  }

  static WSSceneDimmerValue toWebDimmer(IntTriple value) {
    // The web-service order is percentage (third), delay (first, the IntValue), ramp (second).
    return new WSSceneDimmerValue(value.getThird(), value.getValue(), value.getSecond());
  }

  static WSSceneRelayValue toWebRelay(IntFlagValue value) {
    return new WSSceneRelayValue(value.getValue(), value.isFlag());
  }

  static WSSceneShutterSimpleValue toWebShutter(IntFlagHolder value) {
    return new WSSceneShutterSimpleValue(value.getValue(), value.isFlag());
  }

  static WSTimerValue toWebTimer(TimerValue value) {
    return new WSTimerValue(value.millis);
  }

  static WSTimeValue toWebTime(TimeOfDay value) {
    return new WSTimeValue(value.getHours(), value.getMinutes(), value.getSeconds());
  }

  static WSWeekdayValue toWebWeekday(Weekday value) {
    return new WSWeekdayValue(value.getCode());
  }

  /**
   * Builds definitions from web data without registering them. A null array gives an empty one.
   */
  public static EnumDefinition[] toModelEnumDefinitions(WSEnumDefinition[] definitions) {
    if (definitions == null) return new EnumDefinition[0];

    final EnumDefinition[] enumDefinitions = new EnumDefinition[definitions.length];
    for (int i = 0; i < definitions.length; i++) {
      enumDefinitions[i] = new EnumDefinition(definitions[i].enumeratorDefinitionID);
      final WSEnumValue[] enumValues = definitions[i].enumeratorValues;
      for (int j = 0; j < enumValues.length; j++) {
        // Null entries are skipped, so a definition can hold fewer values than its web array.
        if (enumValues[j] == null) continue;

        // Goes through toModel, so each numeric value comes from the registry's current definition
        // of that id, not from the array being converted. addValue then drops values with a
        // mismatched definition id or a repeated value id.
        final EnumValue enumValue = (EnumValue)toModel((WSResourceValue)enumValues[j]);
        if (enumValue != null) enumDefinitions[i].addValue(enumValue, enumValues[j].getEnumName());
      }
    }
    return enumDefinitions;
  }

  /**
   * Exports every registered definition in registry order, and pairs each value with its
   * registered name.
   */
  public static WSEnumDefinition[] toWebEnumDefinitions() {
    final EnumDefinition[] definitions = EnumRegistry.getInstance().getDefinitions();
    if (definitions == null) return new WSEnumDefinition[0];
    final WSEnumDefinition[] enumDefinitions = new WSEnumDefinition[definitions.length];
    for (int i = 0; i < definitions.length; i++) {
      enumDefinitions[i] = new WSEnumDefinition();
      enumDefinitions[i].enumeratorDefinitionID = definitions[i].getId();
      final EnumValue[] enumValues = definitions[i].getValues();
      final WSEnumValue[] wsEnumValues = new WSEnumValue[enumValues.length];
      for (int j = 0; j < enumValues.length; j++) {
        // toWebService routes an EnumValue through toWebEnum, so the cast holds for every value
        // taken from an EnumDefinition.
        wsEnumValues[j] = (WSEnumValue) toWebService(enumValues[j]);
      }
      enumDefinitions[i].enumeratorValues = wsEnumValues;
    }

    return enumDefinitions;
  }

}
