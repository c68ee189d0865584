package com.welvibex.utcsif.domain.resource;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * ResourceTypes is a "static C class" that holds all the resource types that we know about and
 * as well utilities for ruling whether a resource type is an input or output, input/output/value
 * and so on.
 *
 *
 *
 */
public class ResourceTypes {

    public static final String RESOURCE_COUNTER = "resource_counter";

    public static final String RESOURCE_DATE = "resource_date";

    public static final String RESOURCE_ENUM = "resource_enum";

    public static final String RESOURCE_INPUT = "resource_input";

    public static final String RESOURCE_FLAG = "resource_flag";

    // Resource types
    public static final String RESOURCE_INTEGER = "resource_integer";

    public static final String RESOURCE_OUTPUT = "resource_output";

    /**
     * Same string as RESOURCE_OUTPUT, so its put below overwrites the same map key with identical
     * flags.
     */
    public static final String RESOURCE_OUTPUT_ALIAS = RESOURCE_OUTPUT;

    // Scene handling types
    public static final String SCENE_DIMMER = "scene_dimmer";

    public static final String RESOURCE_SCENE = "resource_scene";

    public static final String SCENES = "scenes";

    public static final String RESOURCE_TIME = "resource_time";

    public static final String RESOURCE_TIMER = "resource_timer";

    public static final String RESOURCE_TIMERTIME = "resource_timertime";

    public static final String RESOURCE_WEEKDAY = "resource_weekday";

    public static final String AIRLINK_DIMMING = "airlink_dimming";

    /** Fallback type for unknown resource types. */
    public static final String DUMMY_RESOURCE = "DummyResource";

    // Modem
    public static final String MODEM_PHONENUMBER = "modem_phonenumber";

    public static final String RESOURCE_TEMPERATURE = "resource_temperature";

    private ResourceTypes() {}

    /**
     * Definition for input, output and value resource.
     *
     * [0]: Input
     * [1]: Output
     * [2]: Value (get/set)
     * [3]: Editable
     */
    private static Map FLAGS_BY_TYPE = new HashMap();
    static {
      
      // Each array must hold exactly four entries in the order input, output, value, editable.
      FLAGS_BY_TYPE.put(RESOURCE_COUNTER, new boolean[] { false, false, true, true });
      FLAGS_BY_TYPE.put(RESOURCE_DATE, new boolean[] { false, false, true, true });
      FLAGS_BY_TYPE.put(RESOURCE_ENUM, new boolean[] { false, false, true, true });
      // Inputs are marked as both input and output.
      FLAGS_BY_TYPE.put(RESOURCE_INPUT, new boolean[] { true, true, false, false });
      FLAGS_BY_TYPE.put(RESOURCE_FLAG, new boolean[] { false, true, true, false });
      FLAGS_BY_TYPE.put(RESOURCE_INTEGER, new boolean[] { false, false, true, true });
      FLAGS_BY_TYPE.put(RESOURCE_OUTPUT, new boolean[] { false, true, false, false });
      FLAGS_BY_TYPE.put(RESOURCE_OUTPUT_ALIAS, new boolean[] { false, true, false, false });
      FLAGS_BY_TYPE.put(SCENE_DIMMER, new boolean[] { false, false, false, false });
      FLAGS_BY_TYPE.put(RESOURCE_SCENE, new boolean[] { false, false, true, false });
      FLAGS_BY_TYPE.put(SCENES, new boolean[] { false, false, true, false });
      FLAGS_BY_TYPE.put(RESOURCE_TIME, new boolean[] { false, false, true, true});
      FLAGS_BY_TYPE.put(RESOURCE_TIMER, new boolean[] { false, false, true, true});
      FLAGS_BY_TYPE.put(RESOURCE_TIMERTIME, new boolean[] { false, false,
          true, true});
      FLAGS_BY_TYPE.put(RESOURCE_WEEKDAY, new boolean[] { false, false, true, true });
      FLAGS_BY_TYPE.put(AIRLINK_DIMMING, new boolean[] { false, true, true, false});
      // The fallback type has all flags false, so unknown types are neither input, output nor
      // value.
      FLAGS_BY_TYPE.put(DUMMY_RESOURCE, new boolean[] { false, false, false, false});
      FLAGS_BY_TYPE.put(MODEM_PHONENUMBER, new boolean[] { false, false, true, true});
      FLAGS_BY_TYPE.put(RESOURCE_TEMPERATURE, new boolean[] { false, false, true, true});
    }
  
    // Maps concrete resource types as retrieved from the server to basic resource types.
    private static Map TYPE_MAP = new HashMap();
    static {        
        // Map product type
        TYPE_MAP.put(ResourceConstants.PRODUCT_AIRLINK, ResourceConstants.SCENES);
        // Both product types collapse to the scenes base type.
        TYPE_MAP.put(ResourceConstants.PRODUCT_DATALINE, ResourceConstants.SCENES);

        // Scene resource types
        TYPE_MAP.put(ResourceConstants.RESOURCE_SCENE, ResourceConstants.RESOURCE_SCENE);
        TYPE_MAP.put(ResourceConstants.SCENES, ResourceConstants.SCENES);
        TYPE_MAP.put(ResourceConstants.SCENE_DIMMER, ResourceConstants.SCENE_DIMMER);
        // Relay and shutter scenes share the dimmer scene base type and its all-false flags.
        TYPE_MAP.put(ResourceConstants.SCENE_RELAY, ResourceConstants.SCENE_DIMMER);
        TYPE_MAP.put(ResourceConstants.SCENE_SHUTTER, ResourceConstants.SCENE_DIMMER);

        // Airlink resources
        TYPE_MAP.put(ResourceConstants.AIRLINK_DIMMING, ResourceConstants.AIRLINK_DIMMING);
        TYPE_MAP.put(ResourceConstants.AIRLINK_DIMMER_TOUCH, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.AIRLINK_DIMMER_DECREASE, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.AIRLINK_DIMMER_INCREASE, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.AIRLINK_RELAY, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.AIRLINK_INPUT, ResourceConstants.RESOURCE_INPUT);

        // Map all resource types
        TYPE_MAP.put(ResourceConstants.RESOURCE_ENUM, ResourceConstants.RESOURCE_ENUM);
        TYPE_MAP.put(ResourceConstants.RESOURCE_DATE, ResourceConstants.RESOURCE_DATE);
        TYPE_MAP.put(ResourceConstants.RESOURCE_WEEKDAY, ResourceConstants.RESOURCE_WEEKDAY);
        TYPE_MAP.put(ResourceConstants.RESOURCE_TIME, ResourceConstants.RESOURCE_TIME);
        TYPE_MAP.put(ResourceConstants.RESOURCE_INTEGER, ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.RESOURCE_COUNTER, ResourceConstants.RESOURCE_COUNTER);
        TYPE_MAP.put(ResourceConstants.RESOURCE_FLAG, ResourceConstants.RESOURCE_FLAG);
        TYPE_MAP.put(ResourceConstants.RESOURCE_TIMERTIME, ResourceConstants.RESOURCE_TIMERTIME);
        TYPE_MAP.put(ResourceConstants.RESOURCE_TIMER, ResourceConstants.RESOURCE_TIMER);
        TYPE_MAP.put(ResourceConstants.RESOURCE_OUTPUT, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.RESOURCE_INPUT, ResourceConstants.RESOURCE_INPUT);
        TYPE_MAP.put(ResourceConstants.DATALINE_OUTPUT, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.DATALINE_INPUT, ResourceConstants.RESOURCE_INPUT);

        // Map modem-related
        TYPE_MAP.put(ResourceConstants.MODEM_INPUT, ResourceConstants.RESOURCE_INPUT);
        TYPE_MAP.put(ResourceConstants.MODEM_OUTPUT, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.MODEM_ALARM_OUTPUT, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.MODEM_ALARM_CANCEL, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.MODEM_ALARM_STATUS, ResourceConstants.RESOURCE_INPUT);
        TYPE_MAP.put(ResourceConstants.MODEM_PHONENUMBER, ResourceConstants.MODEM_PHONENUMBER);
        TYPE_MAP.put(ResourceConstants.MODEM_ACCESSCODE, ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.MODEM_IDCODE, ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.MODEM_DIALPAUSE, ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.MODEM_DIALDELAY, ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.MODEM_NUMBEROFRINGS, ResourceConstants.RESOURCE_INTEGER);

        // Dimmer settings
        TYPE_MAP.put(ResourceConstants.DIMMER_SETTING_MINIMUM_VALUE,
                ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.DIMMER_SETTING_MAXIMUM_VALUE,
                ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.DIMMER_SETTING_FADE_RATE_UP,
                ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.DIMMER_SETTING_FADE_RATE_DOWN,
                ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.DIMMER_SETTING_DIMMING_RATE,
                ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.DIMMER_SETTING_LOAD_MODE, ResourceConstants.RESOURCE_ENUM);

        // Light indication
        TYPE_MAP.put(ResourceConstants.LIGHT_INDICATION, ResourceConstants.RESOURCE_OUTPUT);
        // Light level and humidity reuse the dimming base type and its output, value and
        // non-editable flags.
        TYPE_MAP.put(ResourceConstants.RESOURCE_LIGHT_LEVEL, ResourceConstants.AIRLINK_DIMMING);

        // Temperature
        TYPE_MAP.put(RESOURCE_TEMPERATURE, ResourceConstants.RESOURCE_TEMPERATURE);

        // Shutter settings
        TYPE_MAP.put(ResourceConstants.AIRLINK_SHUTTER_LOCK, ResourceConstants.RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceConstants.SHUTTER_SETTING_TRAVEL_TIME_UP, 
                ResourceConstants.RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceConstants.SHUTTER_SETTING_TRAVEL_TIME_DOWN, 
                ResourceConstants.RESOURCE_INTEGER);

        // humidity
        TYPE_MAP.put(ResourceConstants.RESOURCE_HUMIDITY, ResourceConstants.AIRLINK_DIMMING);
    }
    
    /**
     * Retrieves the concrete type given by typeStr and returns the corresponding basic type.
     *
     * @param typeStr Concrete type string as retrieved from the server
     * @return String representing a basic resource type, or DUMMY_RESOURCE if unknown
     */
    public static String mapToBaseType(String typeStr) {
        // Null and any type absent from TYPE_MAP both fall back to DUMMY_RESOURCE, so the result
        // is always a key of FLAGS_BY_TYPE.
        if ( typeStr == null) {
            return DUMMY_RESOURCE;
        }
        
        String baseType = (String) TYPE_MAP.get(typeStr);
        if ( baseType != null) {
            return baseType;
        }

        return DUMMY_RESOURCE;
    }
       
    /**
     * @param resType String identifying resource type
     * @return true if flag 0 (input) is set
     */
    public static boolean isInput(String resType) {
        // Pass a base type, not a concrete server type; an unmapped string throws
        // NullPointerException.
        return ((boolean[]) FLAGS_BY_TYPE.get(resType))[0];
    }

    /**
     * @param resType String identifying resource type
     * @return true if flag 1 (output) is set
     */
    public static boolean isOutput(String resType) {
        return ((boolean[]) FLAGS_BY_TYPE.get(resType))[1];
    }

    /**
     * @param resType String identifying resource type
     * @return true if flag 2 (value) is set
     */
    public static boolean hasValue(String resType) {
        return ((boolean[]) FLAGS_BY_TYPE.get(resType))[2];
    }

    /**
     * @param resType String identifying resource type
     * @return true if flag 3 (editable) is set
     */
    public static boolean isEditable(String resType) {
        return ((boolean[]) FLAGS_BY_TYPE.get(resType))[3];
    }


    /**
     * isDataType returns true if its parameter is a resource type
     * that has a value or is an input.
     */
    public static boolean isDataType(String resType) {
        // Types such as scenes count as data via their value flag, inputs via their input flag,
        // and plain outputs are excluded.
        return hasValue(resType) || isInput(resType);
    }

}
