package com.welvibex.utcs.webservice.values;

/**
 * Visitor over the concrete resource value types; WSResourceValue.visit calls the overload for its
 * own type.
 */
public interface WSResourceValueVisitor {
  /**
   * A new value type needs a new overload here, and every implementing visitor must then implement
   * it.
   */
  void visited(WSBooleanValue value);

  void visited(WSDateValue value);

  void visited(WSEnumValue value);

  void visited(WSFloatingPointValue value);

  void visited(WSIntegerValue value);

  void visited(WSPhoneNumberValue value);

  void visited(WSSceneDimmerValue value);

  void visited(WSSceneRelayValue value);

  void visited(WSSceneShutterSimpleValue value);

  void visited(WSTimerValue value);

  void visited(WSTimeValue value);

  void visited(WSWeekdayValue value);
}
