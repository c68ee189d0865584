/*
 * Maps project resource type strings to a smaller set of application resource types and answers
 * capability questions about those types. toResourceType looks up TYPE_MAP and falls back to
 * DummyResource. The capability queries then index a four-flag array stored per application type
 * in CAPABILITIES. Every application type that toResourceType can return, including DummyResource,
 * has a CAPABILITIES row, so its result can go straight to the queries. Both tables are filled
 * once in static blocks and are only read afterwards.
 */
package com.welvibex.utcsif.domain.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Catalog of available resource types.
 */
public class ResourceCatalog
{
	public static final String RESOURCE_COUNTER = "resource_counter";
	public static final String RESOURCE_DATE = "resource_date";
	public static final String RESOURCE_ENUM = "resource_enum";
	public static final String RESOURCE_INPUT = "resource_input";
	public static final String RESOURCE_FLAG = "resource_flag";
	public static final String RESOURCE_INTEGER = "resource_integer";
	public static final String RESOURCE_OUTPUT = "resource_output";
	/**
	 * Holds the same string as RESOURCE_OUTPUT, so its CAPABILITIES entry overwrites that one with
	 * identical flags; the map ends up with 21 keys from 22 puts.
	 */
	public static final String RESOURCE_OUTPUT_ALT = ResourceCatalog.RESOURCE_OUTPUT;
	public static final String SCENE_DIMMER = "scene_dimmer";
	public static final String RESOURCE_SCENE = "resource_scene";
	public static final String SCENES = "scenes";
	public static final String RESOURCE_TIME = "resource_time";
	public static final String RESOURCE_TIMER = "resource_timer";
	public static final String RESOURCE_TIMERTIME = "resource_timertime";
	public static final String RESOURCE_WEEKDAY = "resource_weekday";
	public static final String AIRLINK_DIMMING = "airlink_dimming";
	public static final String DUMMY_RESOURCE = "DummyResource";
	public static final String MODEM_PHONENUMBER = "modem_phonenumber";
	public static final String SMS_MODEM_PHONENUMBER = "sms_modem_phonenumber";
	public static final String RESOURCE_TEMPERATURE = "resource_temperature";
	public static final String RESOURCE_HUMIDITY_LEVEL = "resource_humidity_level";
	public static final String RESOURCE_LIGHT = "resource_light";
	
	/* Capabilities: Input=0, Output=1, WithStoredState=2, Editable=3 */
	private static Map CAPABILITIES = new HashMap ();
	/**
	 * Each array must have four elements in the order given above, because the query methods read
	 * fixed indexes.
	 */
	static 
	{
        CAPABILITIES.put(RESOURCE_COUNTER, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_DATE, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_ENUM, new boolean[] { false, false, true, true } );
        // An input resource reports both input and output capability, while RESOURCE_OUTPUT
        // reports output only.
        CAPABILITIES.put(RESOURCE_INPUT, new boolean[] { true, true, false, false} );
        // A flag is an output with stored state but is not user-editable.
        CAPABILITIES.put(RESOURCE_FLAG, new boolean[] { false, true, true, false } );
        CAPABILITIES.put(RESOURCE_INTEGER, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_OUTPUT, new boolean[] { false, true, false, false } );
        CAPABILITIES.put(RESOURCE_OUTPUT_ALT, new boolean[] { false, true, false, false } );
        // Scene dimmers and DummyResource answer false to every capability query.
        CAPABILITIES.put(SCENE_DIMMER, new boolean[] { false, false, false, false } );
        // Scenes keep stored state but cannot be edited by the user.
        CAPABILITIES.put(RESOURCE_SCENE, new boolean[] { false, false, true, false } );
        CAPABILITIES.put(SCENES, new boolean[] { false, false, true, false } );
        CAPABILITIES.put(RESOURCE_TIME, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_TIMER, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_TIMERTIME, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_WEEKDAY, new boolean[] { false, false, true, true } );
        // Airlink dimming is an output with stored state; light level and relative humidity also
        // map to this type.
        CAPABILITIES.put(AIRLINK_DIMMING, new boolean[] { false, true, true, false } );
        CAPABILITIES.put(DUMMY_RESOURCE, new boolean[] { false, false, false, false } );
        CAPABILITIES.put(MODEM_PHONENUMBER, new boolean[] { false, false, true, true } );
        CAPABILITIES.put(RESOURCE_TEMPERATURE, new boolean[] { false, false, true, true } );
		CAPABILITIES.put(RESOURCE_HUMIDITY_LEVEL, new boolean[] { false, false, true, true } );
		CAPABILITIES.put(RESOURCE_LIGHT, new boolean[] { false, false, true, true } );
		CAPABILITIES.put(SMS_MODEM_PHONENUMBER, new boolean[] { false, false, true, true } );
	}

	private static Map TYPE_MAP = new HashMap();
	/**
	 * Keys are project type strings from ResourceTypes, and values are this catalog's application
	 * types. Many project types collapse into one; for example, SCENE_RELAY and SCENE_SHUTTER both
	 * become scene_dimmer.
	 */
	static
	{
		// Both product types map to the scenes type.
		TYPE_MAP.put(ResourceTypes.PRODUCT_AIRLINK, SCENES);
        TYPE_MAP.put(ResourceTypes.PRODUCT_DATALINE, SCENES);
        TYPE_MAP.put(ResourceTypes.RESOURCE_SCENE, RESOURCE_SCENE);
        TYPE_MAP.put(ResourceTypes.SCENES, SCENES);
        TYPE_MAP.put(ResourceTypes.SCENE_DIMMER, SCENE_DIMMER);
        TYPE_MAP.put(ResourceTypes.SCENE_RELAY, SCENE_DIMMER);
        TYPE_MAP.put(ResourceTypes.SCENE_SHUTTER, SCENE_DIMMER);
        TYPE_MAP.put(ResourceTypes.AIRLINK_DIMMING, AIRLINK_DIMMING);
        // The dimmer touch, decrease and increase inputs are all treated as plain outputs.
        TYPE_MAP.put(ResourceTypes.AIRLINK_DIMMER_TOUCH, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.AIRLINK_DIMMER_DECREASE, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.AIRLINK_DIMMER_INCREASE, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.AIRLINK_RELAY, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.AIRLINK_INPUT, RESOURCE_INPUT);
        TYPE_MAP.put(ResourceTypes.RESOURCE_ENUM, RESOURCE_ENUM);
        TYPE_MAP.put(ResourceTypes.RESOURCE_DATE, RESOURCE_DATE);
        TYPE_MAP.put(ResourceTypes.RESOURCE_WEEKDAY, RESOURCE_WEEKDAY);
        TYPE_MAP.put(ResourceTypes.RESOURCE_TIME, RESOURCE_TIME);
        TYPE_MAP.put(ResourceTypes.RESOURCE_INTEGER, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.RESOURCE_COUNTER, RESOURCE_COUNTER);
        TYPE_MAP.put(ResourceTypes.RESOURCE_FLAG, RESOURCE_FLAG);
        TYPE_MAP.put(ResourceTypes.RESOURCE_TIMERTIME, RESOURCE_TIMERTIME);
        TYPE_MAP.put(ResourceTypes.RESOURCE_TIMER, RESOURCE_TIMER);
        TYPE_MAP.put(ResourceTypes.RESOURCE_OUTPUT, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.RESOURCE_INPUT, RESOURCE_INPUT);
        TYPE_MAP.put(ResourceTypes.DATALINE_OUTPUT, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.DATALINE_INPUT, RESOURCE_INPUT);
        TYPE_MAP.put(ResourceTypes.MODEM_INPUT, RESOURCE_INPUT);
        TYPE_MAP.put(ResourceTypes.MODEM_OUTPUT, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.MODEM_ALARM_OUTPUT, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.MODEM_ALARM_CANCEL, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.MODEM_ALARM_STATUS, RESOURCE_INPUT);
        TYPE_MAP.put(ResourceTypes.MODEM_PHONENUMBER, MODEM_PHONENUMBER);
        // The numeric modem settings here all map to the integer type.
        TYPE_MAP.put(ResourceTypes.MODEM_ACCESSCODE, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.MODEM_IDCODE, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.MODEM_DIALPAUSE, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.MODEM_DIALDELAY, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.MODEM_NUMBEROFRINGS, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.SMS_MODEM_PHONENUMBER, SMS_MODEM_PHONENUMBER);
        TYPE_MAP.put(ResourceTypes.SMS_MODEM_PINCODE, RESOURCE_INTEGER); 
        TYPE_MAP.put(ResourceTypes.SMS_MODEM_INPUT, RESOURCE_INPUT);
        TYPE_MAP.put(ResourceTypes.DIMMER_SETTING_MINIMUM_VALUE, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.DIMMER_SETTING_MAXIMUM_VALUE, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.DIMMER_SETTING_FADE_RATE_UP, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.DIMMER_SETTING_FADE_RATE_DOWN, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.DIMMER_SETTING_DIMMING_RATE, RESOURCE_INTEGER);
        // The load mode is the only dimmer setting that maps to the enum type; the others map to
        // the integer type.
        TYPE_MAP.put(ResourceTypes.DIMMER_SETTING_LOAD_MODE, RESOURCE_ENUM);
        TYPE_MAP.put(ResourceTypes.LIGHT_INDICATION, RESOURCE_OUTPUT);
        // The percentage light level and RESOURCE_HUMIDITY both become airlink_dimming, while
        // RESOURCE_LIGHT keeps its own type.
        TYPE_MAP.put(ResourceTypes.RESOURCE_LIGHT_LEVEL, AIRLINK_DIMMING);
        TYPE_MAP.put(ResourceTypes.RESOURCE_TEMPERATURE, RESOURCE_TEMPERATURE);
        TYPE_MAP.put(ResourceTypes.AIRLINK_SHUTTER_LOCK, RESOURCE_OUTPUT);
        TYPE_MAP.put(ResourceTypes.SHUTTER_SETTING_TRAVEL_TIME_UP, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.SHUTTER_SETTING_TRAVEL_TIME_DOWN, RESOURCE_INTEGER);
        TYPE_MAP.put(ResourceTypes.RESOURCE_HUMIDITY, AIRLINK_DIMMING);
        TYPE_MAP.put(ResourceTypes.RESOURCE_HUMIDITY_LEVEL, RESOURCE_HUMIDITY_LEVEL);
        TYPE_MAP.put(ResourceTypes.RESOURCE_LIGHT, RESOURCE_LIGHT);
	}

	/**
	 * ResourceCatalog cannot be instantiated.
	 */
	private ResourceCatalog()
	{
	}

	/**
	 * Converts <code>projectResourceType</code> to the corresponding application resource type.
	 * 
	 * Dummy is returned, if there no application resource matches the type.
	 * 
	 * @param projectResourceType Project resource type.
	 * @return Corresponding application resource type.
	 */
	public static String toResourceType(final String projectResourceType)
	{
		// Null, and any string without a TYPE_MAP entry such as "scene_link", yields
		// DummyResource.
		if (projectResourceType == null)
		{
			return DUMMY_RESOURCE;
		}

		String resourceType = (String) TYPE_MAP.get(projectResourceType);
		if (resourceType != null)
		{
			return resourceType;
		}
		else
		{
			return DUMMY_RESOURCE;
		}
	}

	public static boolean isInputResource(final String resourceType)
	{
		// Precondition: resourceType must have a CAPABILITIES row. For any other string, including
		// null, get returns null and the array access throws NullPointerException; this applies to
		// all four queries.
		return ((boolean[]) CAPABILITIES.get(resourceType))[0];
	}
	
	public static boolean isOutputResource(final String resourceType)
	{
		return ((boolean[]) CAPABILITIES.get(resourceType))[1];
	}
	
	public static boolean hasStoredValue(final String resourceType)
	{
		// Index 2 marks types that keep a stored state.
		return ((boolean[]) CAPABILITIES.get(resourceType))[2];
	}
	
	public static boolean isUserEditable(final String resourceType)
	{
		// Index 3 marks types the user may edit.
		return ((boolean[]) CAPABILITIES.get(resourceType))[3];
	}

	public static boolean isInputOrStored(final String resourceType)
	{
		// For example, resource_flag is true through stored state, resource_input is true through
		// input, and resource_output is false.
		return (hasStoredValue(resourceType) || isInputResource(resourceType));
	}

}
