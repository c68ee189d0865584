package com.welvibex.time.values;

/**
 * One value of an {@link EnumDefinition} with its display name.
 */
final class EnumEntry {
  /**
   * Both fields are final, so an entry never changes after it is built.
   */
  final EnumValue value;
  final String name;

  EnumEntry(EnumValue value, String name) {
    this.value = value;
    this.name = name;
  }
}
