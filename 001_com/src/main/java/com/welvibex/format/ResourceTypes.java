package com.welvibex.format;

import java.util.HashMap;
import java.util.Map;

/**
 * A class that manages the resource types, their base types and
 * their attributes.
 *  
 */
public class ResourceTypes
{

    /**
     * ("resource_counter") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String COUNTER = "resource_counter";

    /**
     * ("resource_date") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String DATE = "resource_date";

    /**
     * ("resource_enum") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String ENUM = "resource_enum";

    /**
     * ("resource_input") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String INPUT = "resource_input";

    /**
     * ("resource_flag") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String FLAG = "resource_flag";

    /**
     * ("resource_integer") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String INTEGER = "resource_integer";

    /**
     * ("resource_floating_point") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String FLOATING_POINT = "resource_floating_point";

    /**
     * ("resource_output") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String OUTPUT = "resource_output";

    /**
     * ("resource_output") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String OUTPUT_KEY = OUTPUT;

    /**
     * ("scene_dimmer") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENE_DIMMER = "scene_dimmer";

    /**
     * ("resource_scene") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENE = "resource_scene";

    /**
     * ("scenes") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENES = "scenes";

    /**
     * ("resource_time") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String TIME = "resource_time";

    /**
     * ("resource_timer") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String TIMER = "resource_timer";

    /**
     * ("resource_timertime") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String TIMER_TIME = "resource_timertime";

    /**
     * ("resource_weekday") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String WEEKDAY = "resource_weekday";

    /**
     * ("airlink_dimming") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_DIMMING = "airlink_dimming";

    /**
     * ("DummyResource") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String DUMMY = "DummyResource";

    /**
     * ("modem_phonenumber") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String MODEM_PHONE_NUMBER = "modem_phonenumber";

    /**
     * ("sms_modem_phonenumber") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SMS_MODEM_PHONE_NUMBER = "sms_modem_phonenumber";

    /**
     * ("resource_temperature") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String TEMPERATURE = "resource_temperature";

    /**
     * ("resource_humidity_level") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String HUMIDITY_LEVEL = "resource_humidity_level";

    /**
     * ("W") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String WATT = "W";

    /**
     * ("kWh") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String KILOWATT_HOUR = "kWh";

    /**
     * ("resource_light") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String LIGHT = "resource_light";

    /**
     * ("resource_holiday") A key value identifying this type of flag resource used within an Illuminator Controller.
     */
    public static final String HOLIDAY = "resource_holiday";

    // Resource attributes - input, output, configurable and persistent
    private static Map FLAGS_BY_TYPE = new HashMap();

    // Maps the non-base types to base types
    private static Map TYPE_MAPPING = new HashMap();

    /**
     * Each array holds {input, output, configurable, persistent}; the isXxx methods read the
     * indexes 0 to 3 in that order.
     */
    static
    {
        // Initialize resource attribute flags
        // Is Input, Is Output, Is Configurable, Is Persistent
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.COUNTER, new boolean[] // 
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.DATE, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.ENUM, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.INPUT, new boolean[] //
        { true, true, false, false });
        // Note: a flag resource is considered as output and configurable
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.FLAG, new boolean[] //
        { false, true, true, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.HOLIDAY, new boolean[] //
        { false, true, true, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.INTEGER, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.OUTPUT, new boolean[] //
        { false, true, false, false });
        // OUTPUT_KEY equals OUTPUT, so this put replaces the previous entry with the same flags.
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.OUTPUT_KEY, new boolean[] //
        { false, true, false, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.SCENE_DIMMER, new boolean[] //
        { false, false, false, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.SCENE, new boolean[] //
        { false, false, true, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.SCENES, new boolean[] //
        { false, false, true, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.TIME, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.TIMER, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.TIMER_TIME, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.WEEKDAY, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.AIRLINK_DIMMING, new boolean[] //
        { false, true, true, false });
        // Dummy resource
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.DUMMY, new boolean[] //
        { false, false, false, false });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.MODEM_PHONE_NUMBER, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.TEMPERATURE, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.HUMIDITY_LEVEL, new boolean[] //
        { false, false, true, true });

        // "W" and "kWh" are plain unit strings used as type keys, and they share the namespace
        // with the resource_ keys.
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.WATT, new boolean[] //
        { false, false, true, true });
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.KILOWATT_HOUR, new boolean[] //
        { false, false, true, true });

        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.FLOATING_POINT, new boolean[] //
        { false, false, true, true });

        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.LIGHT, new boolean[] //
        { false, false, true, true });

        //SMS_MODEM_PHONE_NUMBER
        ResourceTypes.FLAGS_BY_TYPE.put(ResourceTypes.SMS_MODEM_PHONE_NUMBER, new boolean[] //
        { false, false, true, true });

        // Mapping table of non-base types to base types
        ResourceTypes.TYPE_MAPPING.put("product_airlink", ResourceTypes.SCENES);
        // Product keys map straight to the scenes base type.
        ResourceTypes.TYPE_MAPPING.put("product_dataline", ResourceTypes.SCENES);
        // This is the same string as ResourceKeys.RESOURCE_SCENE.
        ResourceTypes.TYPE_MAPPING.put("resource_scene", ResourceTypes.SCENE);
        // Keys that equal their base type map to themselves, so passing a base type through
        // toBaseType is a no-op.
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SCENES, ResourceTypes.SCENES);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SCENE_DIMMER, ResourceTypes.SCENE_DIMMER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SCENE_RELAY, ResourceTypes.SCENE_DIMMER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SCENE_SHUTTER, ResourceTypes.SCENE_DIMMER);

        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_DIMMING, ResourceTypes.AIRLINK_DIMMING);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_DIMMER_TOUCH, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_DIMMER_DECREASE, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_DIMMER_INCREASE, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_RELAY, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_INPUT, ResourceTypes.INPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_ENUM, ResourceTypes.ENUM);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_DATE, ResourceTypes.DATE);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_WEEKDAY, ResourceTypes.WEEKDAY);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_TIME, ResourceTypes.TIME);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_INTEGER, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_FLOATING_POINT, ResourceTypes.FLOATING_POINT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_COUNTER, ResourceTypes.COUNTER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_FLAG, ResourceTypes.FLAG);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_HOLIDAY, ResourceTypes.HOLIDAY);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_TIMERTIME, ResourceTypes.TIMER_TIME);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_TIMER, ResourceTypes.TIMER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_OUTPUT, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_INPUT, ResourceTypes.INPUT);
        // dataline
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DATALINE_OUTPUT, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DATALINE_INPUT, ResourceTypes.INPUT);
        // rs485 
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_INPUT, ResourceTypes.INPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_OUTPUT, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_ALARM_OUTPUT, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_ALARM_CANCEL, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_ALARM_STATUS, ResourceTypes.INPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_PHONENUMBER, ResourceTypes.MODEM_PHONE_NUMBER);
        // Modem and SMS modem codes are stored as integer resources.
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_ACCESSCODE, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_IDCODE, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_DIALPAUSE, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_DIALDELAY, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.MODEM_NUMBEROFRINGS, ResourceTypes.INTEGER);

        // Dimmer settings
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DIMMER_SETTING_MINIMUM_VALUE, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DIMMER_SETTING_MAXIMUM_VALUE, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DIMMER_SETTING_FADE_RATE_UP, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DIMMER_SETTING_FADE_RATE_DOWN, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DIMMER_SETTING_DIMMING_RATE, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.DIMMER_SETTING_LOAD_MODE, ResourceTypes.ENUM);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.LIGHT_INDICATION, ResourceTypes.OUTPUT);
        // Light level and humidity share the airlink dimming base type and its flags.
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_LIGHT_LEVEL, ResourceTypes.AIRLINK_DIMMING);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_TEMPERATURE, ResourceTypes.TEMPERATURE);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.AIRLINK_SHUTTER_LOCK, ResourceTypes.OUTPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SHUTTER_SETTING_TRAVEL_TIME_UP, ResourceTypes.INTEGER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SHUTTER_SETTING_TRAVEL_TIME_DOWN, ResourceTypes.INTEGER);

        // Plain humidity maps to dimming, while humidity level has its own base type.
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_HUMIDITY, ResourceTypes.AIRLINK_DIMMING);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_HUMIDITY_LEVEL, ResourceTypes.HUMIDITY_LEVEL);

        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.RESOURCE_LIGHT, ResourceTypes.LIGHT);

        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.WATT, ResourceTypes.WATT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.KILOWATT_HOUR, ResourceTypes.KILOWATT_HOUR);

        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SMS_MODEM_INPUT, ResourceTypes.INPUT);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SMS_MODEM_PHONENUMBER, ResourceTypes.SMS_MODEM_PHONE_NUMBER);
        ResourceTypes.TYPE_MAPPING.put(ResourceKeys.SMS_MODEM_PINCODE, ResourceTypes.INTEGER);

    } // end of static block

    /**
     * Constructor for ResourceTypes.
     */
    private ResourceTypes()
    {
        // Not instantiable; it exposes only static lookups.
        super();
    }

    /**
     * Returns the base type for the given resource type.
     * @param resourceType the non-base type to find
     * @return the base type for the given resource type, or DUMMY if the type
     * is null or unknown
     */
    public static String toBaseType(String resourceType)
    {
        // validate argument
        if (resourceType == null)
        {
            // Null and unknown types both map to DUMMY, and DUMMY has all four flags false.
            return ResourceTypes.DUMMY;
        }
        String retval = (String) ResourceTypes.TYPE_MAPPING.get(resourceType);
        // verify type
        if (retval != null)
        {
            // return mapped value 
            return retval;
        } else
        {
            return ResourceTypes.DUMMY;
        }
    }

    /**
     * Determines if a given resource type is an input.
     * @param resourceType the base type of the resource.
     * @return true if the resource type is marked as input.
     * @see #toBaseType
     */
    public static boolean isInput(String resourceType)
    {
        // Argument must be a base type present in FLAGS_BY_TYPE; an unknown or raw type gives a
        // null array, which throws NullPointerException.
        return ((boolean[]) ResourceTypes.FLAGS_BY_TYPE.get(resourceType))[0];
    }

    /**
     * Determines if a given resource type is an output.
     * @param resourceType the base type of the resource.
     * @return true if the resource type is marked as output.
     * @see #toBaseType
     */
    public static boolean isOutput(String resourceType)
    {
        return ((boolean[]) ResourceTypes.FLAGS_BY_TYPE.get(resourceType))[1];
    }

    /**
     * Determines if a given resource type is configurable.
     * @param resourceType the base type of the resource.
     * @return true if the resource type is marked as configurable.
     * @see #toBaseType
     */
    public static boolean isConfigurable(String resourceType)
    {
        return ((boolean[]) ResourceTypes.FLAGS_BY_TYPE.get(resourceType))[2];
    }

    /**
     * Determines if a given resource type is persistent.
     * @param resourceType the base type of the resource
     * @return <code>true</code> if the resource type is marked as persistent.
     * @see #toBaseType
     */
    public static boolean isPersistent(String resourceType)
    {
        return ((boolean[]) ResourceTypes.FLAGS_BY_TYPE.get(resourceType))[3];
    }

    /**
     * Returns <code>true</code> if the resource type is configurable or
     * marked as input.
     * @param resourceType the type of the resource
     * @return <code>true</code> if the resource of the given is configurable or
     *         is marked as input, <code>false</code> otherwise
     */
    public static boolean isConfigurableOrInput(String resourceType)
    {
        // Configurable is tested first, so the input check runs only for non-configurable types;
        // both throw on unknown types.
        return ResourceTypes.isConfigurable(resourceType) || ResourceTypes.isInput(resourceType);
    }

} // end of class ResourceTypes
