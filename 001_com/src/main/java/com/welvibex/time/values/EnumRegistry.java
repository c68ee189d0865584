/*
 * Process-wide registry of enum definitions keyed by definition id, reached through getInstance.
 * Every access locks the definitions map. reset clears the map and reinstalls the built-in
 * definition with its three values, and register adds or replaces a definition.
 */
package com.welvibex.time.values;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnumRegistry {
  private static final EnumRegistry INSTANCE = new EnumRegistry();

  public static final int UNDEFINED_ID = 0x80000000;

  // Known definition ids
  public static final int DEFINITION_ID = 0x80000001;

  // Known enum value ids
  public static final int AUTO_VALUE_ID = 0x80000002;
  public static final int RC_VALUE_ID = 0x80000003;
  public static final int RL_VALUE_ID = 0x80000004;

  public static final int NONE_ID = 0;
  public static final int ZERO_ID = 0;
  public static final int CODE_16 = 16;
  public static final int CODE_17 = 17;
  public static final int CODE_18 = 18;
  public static final int CODE_19 = 19;
  public static final int CODE_20 = 20;
  public static final int CODE_21 = 21;

  Map definitions = new LinkedHashMap();

  private EnumRegistry() {
    reset();
  }

  /**
   * Return the only instance of this class
   */
  public static EnumRegistry getInstance() {
    return INSTANCE;
  }

  /**
   * Returns null for an unknown id.
   */
  public EnumDefinition getDefinition(int id) {
    synchronized (definitions) {
      return (EnumDefinition)definitions.get(new Integer(id));
    }
  }

  public EnumDefinition[] getDefinitions() {
    synchronized (definitions) {
      return (EnumDefinition[])definitions.values().toArray(new EnumDefinition[definitions.size()]);
    }
  }

  /**
   * Clearing and re-registering happen under one lock, so readers never see the map empty.
   * registerDefaults calls register, which takes the same lock again; Java monitors are reentrant,
   * so this is allowed.
   */
  public void reset() {
    synchronized (definitions) {
      definitions.clear();
      registerDefaults();
    }
  }

  private void registerDefaults() {
    final EnumDefinition def = new EnumDefinition(DEFINITION_ID);
    def.addValue(new EnumValue(def.getId(), AUTO_VALUE_ID, 0), "Auto");
    def.addValue(new EnumValue(def.getId(), RC_VALUE_ID, 0), "RC");
    def.addValue(new EnumValue(def.getId(), RL_VALUE_ID, 0), "RL");

    register(def);
  }

  /**
   * Null is ignored. A definition with an already registered id replaces the old one but keeps its
   * original position in the map.
   */
  public void register(EnumDefinition enumDefinition) {
    if (enumDefinition == null) return;

    synchronized (definitions) {
      definitions.put(new Integer(enumDefinition.getId()), enumDefinition);
    }
  }
}
