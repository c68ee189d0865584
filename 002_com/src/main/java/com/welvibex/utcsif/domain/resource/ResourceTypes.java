/*
 * Holds the resource type strings that name resources in projects. ResourceCatalog.toResourceType
 * looks up these exact strings in its TYPE_MAP, so changing a value changes which project entries
 * are recognized. Types with no TYPE_MAP entry resolve to DummyResource there. These include the
 * product and settings group names, SCENE_LINK, the link types, DUMMY_RESOURCE itself and
 * UTCS_PROJECT.
 */
package com.welvibex.utcsif.domain.resource;

/**
 * All supported resource types.
 */
public final class ResourceTypes
{
	// Scene input AND output.
	public final static String RESOURCE_SCENE = "resource_scene";
	// Scene outputs
	public final static String SCENE_DIMMER = "scene_dimmer";
	/**
	 * Like SCENE_SHUTTER, this maps to the catalog's scene_dimmer type.
	 */
	public final static String SCENE_RELAY = "scene_relay";

	// Dimmer scene control
	public final static String AIRLINK_DIMMING = "airlink_dimming";
    /**
     * The catalog treats this as a plain resource_output.
     */
    public final static String LIGHT_INDICATION = "light_indication";
    // Dimmer inputs
	public final static String AIRLINK_DIMMER_TOUCH = "airlink_dimmer_touch";
	/**
	 * Decrease and increase, like touch, map to resource_output.
	 */
	public final static String AIRLINK_DIMMER_DECREASE = "airlink_dimmer_decrease";
	public final static String AIRLINK_DIMMER_INCREASE = "airlink_dimmer_increase";
	// Relay input/output
	public final static String AIRLINK_RELAY = "airlink_relay";
	// Other inputs
	public final static String AIRLINK_INPUT = "airlink_input";
	// Data types
	public final static String RESOURCE_ENUM = "resource_enum";
	/**
	 * Each data type from here to RESOURCE_TIMER maps to the catalog type with the identical
	 * string.
	 */
	public final static String RESOURCE_DATE = "resource_date";
	public final static String RESOURCE_WEEKDAY = "resource_weekday";
	public final static String RESOURCE_TIME = "resource_time";
	public final static String RESOURCE_INTEGER = "resource_integer";
	public final static String RESOURCE_COUNTER = "resource_counter";
	public final static String RESOURCE_FLAG = "resource_flag";
	public final static String RESOURCE_TIMERTIME = "resource_timertime";
	public final static String RESOURCE_TIMER = "resource_timer";
	// Inputs/outputs
	public final static String RESOURCE_OUTPUT = "resource_output";
	public final static String RESOURCE_INPUT = "resource_input";
	
	/**
	 * Dataline output and input map to the generic resource_output and resource_input.
	 */
	public static final String DATALINE_OUTPUT = "dataline_output";
	public static final String DATALINE_INPUT = "dataline_input";
	/**
	 * Both product types map to the catalog's scenes type.
	 */
	public static final String PRODUCT_AIRLINK = "product_airlink";
	public static final String PRODUCT_DATALINE = "product_dataline";
	/**
	 * Has no TYPE_MAP entry, so it resolves to DummyResource.
	 */
	public static final String PRODUCT_RS485_SMS_MODEM = "product_rs485_sms_modem";
	public static final String SMS_MODEM_INPUT = "sms_modem_input";
	public static final String SMS_MODEM_PHONENUMBER = "sms_modem_phonenumber";
	/**
	 * The PIN code maps to resource_integer, the modem input to resource_input, and the phone
	 * number keeps its own type.
	 */
	public static final String SMS_MODEM_PINCODE = "sms_modem_pincode";
	
	/**
	 * Has no TYPE_MAP entry, so it resolves to DummyResource.
	 */
	public static final String PRODUCT_RS485_MODEM = "product_rs485_modem";
	public static final String MODEM_INPUT = "modem_input";
	public static final String MODEM_OUTPUT = "modem_output";
	/**
	 * Alarm output and alarm cancel map to resource_output, while alarm status maps to
	 * resource_input.
	 */
	public static final String MODEM_ALARM_OUTPUT = "modem_alarm_output";
	public static final String MODEM_ALARM_CANCEL = "modem_alarm_cancel";
	public static final String MODEM_ALARM_STATUS = "modem_alarm_status";
	public static final String MODEM_PHONENUMBER = "modem_phonenumber";
	/**
	 * Access code, id code, dial pause, dial delay and number of rings all map to
	 * resource_integer.
	 */
	public static final String MODEM_ACCESSCODE = "modem_accesscode";
	public static final String MODEM_IDCODE = "modem_idcode";
	public static final String MODEM_DIALPAUSE = "modem_dialpause";
	public static final String MODEM_DIALDELAY = "modem_dialdelay";
	public static final String MODEM_NUMBEROFRINGS = "modem_numberofrings";
	
	/**
	 * The group name has no TYPE_MAP entry. The settings below map to resource_integer, except the
	 * load mode, which maps to resource_enum.
	 */
	public static final String DIMMER_SETTINGS = "dimmer_settings";
	public static final String DIMMER_SETTING_MINIMUM_VALUE = "dimmer_setting_minimum_value";
	public static final String DIMMER_SETTING_MAXIMUM_VALUE = "dimmer_setting_maximum_value";
	public static final String DIMMER_SETTING_FADE_RATE_UP = "dimmer_setting_fade_rate_up";
	public static final String DIMMER_SETTING_FADE_RATE_DOWN = "dimmer_setting_fade_rate_down";
	public static final String DIMMER_SETTING_DIMMING_RATE = "dimmer_setting_dimming_rate";
	public static final String DIMMER_SETTING_LOAD_MODE = "dimmer_setting_load_mode";
	
	
	/**
	 * The percentage light level
	 */
	public static final String RESOURCE_LIGHT_LEVEL = "resource_light_level";
	/**
	 * The Lux value
	 */

	public static final String RESOURCE_LIGHT = "resource_light";
	/**
	 * Has the same string as the catalog's scenes type and maps to it.
	 */
	public static final String SCENES = "scenes";
	
	/**
	 * Keeps its own catalog type, which is stored and editable.
	 */
	public static final String RESOURCE_TEMPERATURE = "resource_temperature";
	
	/**
	 * The group name has no TYPE_MAP entry; both travel times map to resource_integer and the
	 * shutter lock maps to resource_output.
	 */
	public static final String SHUTTER_SETTINGS = "shutter_settings";
	public static final String SHUTTER_SETTING_TRAVEL_TIME_UP = "shutter_setting_travel_time_up";
	public static final String SHUTTER_SETTING_TRAVEL_TIME_DOWN = "shutter_setting_travel_time_down";
	public static final String AIRLINK_SHUTTER_LOCK = "airlink_shutter_lock";

	public static final String SCENE_SHUTTER = "scene_shutter";
	/**
	 * Has no TYPE_MAP entry, so it resolves to DummyResource.
	 */
	public static final String SCENE_LINK = "scene_link";

	/**
	 * Relative humidity maps to airlink_dimming, while the humidity level keeps its own type.
	 */
	public static final String RESOURCE_HUMIDITY  = "resource_humidity";
	public static final String RESOURCE_HUMIDITY_LEVEL = "resource_humidity_level";
    // Dummy type for unknown resources
	public static final String DUMMY_RESOURCE = "DummyResource";
 	// internal links
	public static final String LINK_TO_RESOURCE = "link_to_resource";
	/**
	 * Neither link type has a TYPE_MAP entry.
	 */
	public static final String LINK_FROM_RESOURCE = "link_from_resource";
	// project type
	public static final String UTCS_PROJECT = "utcs_project";
}
