/*
 * Holds the named values of one enumeration, keyed by value id in insertion order, and answers
 * lookups by id, by numeric value and by membership. A value is accepted only when its definition
 * id matches this definition's id.
 */
package com.welvibex.time.values;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EnumDefinition {
  int definitionId;
  /**
   * LinkedHashMap keeps insertion order, so getValueNames and getValues return entries in the
   * order they were first added.
   */
  Map valuesById = new LinkedHashMap();

  public EnumDefinition(int definitionId) {
    this.definitionId = definitionId;
  }

  public String getValueName(int enumValueId) {
    final EnumEntry entry = (EnumEntry)valuesById.get(new Integer(enumValueId));
    if (entry == null) return null;

    return entry.name;
  }

  public String[] getValueNames() {
    Collection values = valuesById.values();
    EnumEntry[] entries = (EnumEntry[])values.toArray(new EnumEntry[values.size()]);
    String[] valueNames = new String[entries.length];
    for (int i = 0; i < entries.length; i++) {
      valueNames[i] = (String)entries[i].name;
    }
    return valueNames;
  }

  public EnumValue getValue(int enumValueId) {
    final EnumEntry entry = (EnumEntry)valuesById.get(new Integer(enumValueId));
    if (entry == null) return null;

    return entry.value;
  }

  public EnumValue[] getValues() {
    Collection values = valuesById.values();
    EnumEntry[] entries = (EnumEntry[])values.toArray(new EnumEntry[values.size()]);
    EnumValue[] enumValues = new EnumValue[entries.length];
    for (int i = 0; i < entries.length; i++) {
      enumValues[i] = (EnumValue)entries[i].value;
    }
    return enumValues;
  }

  /**
   * A linear scan returns the first entry whose numeric value matches, or null if none does. In
   * the registry's default definition all three values use 0, so 0 finds Auto.
   */
  public EnumValue getValueByNumericValue(int numericValue) {
    final Collection values = valuesById.values();
    for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
      final EnumEntry entry = (EnumEntry)iterator.next();
      if ( ((EnumValue)entry.value).getNumericValue() == numericValue) {
        return entry.value;
      }
    }

    return null;
  }

  /**
   * Membership needs both the id lookup and equals, which also compares the definition id and the
   * numeric value.
   */
  public boolean containsValue(EnumValue enumValue) {
    if (enumValue == null) return false;

    final EnumValue existingValue = getValue(enumValue.enumValueId);
    if (existingValue == null) return false;

    return existingValue.equals(enumValue);
  }

  public int getId() {
    return definitionId;
  }

  /**
   * Returns false for null or for a value of another definition. A duplicate value id keeps the
   * first entry and its name, yet still returns true.
   */
  public boolean addValue(EnumValue enumValue, String name) {
    if (enumValue == null || enumValue.definitionTypeId != definitionId) return false;

    Integer key = new Integer(enumValue.enumValueId);

    if (!valuesById.containsKey(key)) {
      valuesById.put(key, new EnumEntry(enumValue, name));
    }

    return true;
  }
}
