/*
 * String keys for concrete resource types and settings as the server names them.
 * ResourceTypes.mapToBaseType maps most of them to a base type whose flags are then looked up by
 * equal strings declared in ResourceTypes, so a value changed here must change there too. A key
 * with no entry in TYPE_MAP maps to DUMMY_RESOURCE.
 */
package com.welvibex.utcsif.domain.resource;

/**
 * Constants for UTCS resources.
 * 
 */
public final class ResourceConstants {

    public static final String RESOURCE_SCENE = "resource_scene";

    public static final String SCENE_DIMMER = "scene_dimmer";

    /**
     * Maps, like SCENE_SHUTTER, to the SCENE_DIMMER base type.
     */
    public static final String SCENE_RELAY = "scene_relay";

    public static final String AIRLINK_DIMMING = "airlink_dimming";

    public static final String LIGHT_INDICATION = "light_indication";

    /**
     * Touch, decrease and increase all map to the RESOURCE_OUTPUT base type, as AIRLINK_RELAY
     * does.
     */
    public static final String AIRLINK_DIMMER_TOUCH = "airlink_dimmer_touch";

    public static final String AIRLINK_DIMMER_DECREASE = "airlink_dimmer_decrease";

    public static final String AIRLINK_DIMMER_INCREASE = "airlink_dimmer_increase";

    public static final String AIRLINK_RELAY = "airlink_relay";

    public static final String AIRLINK_INPUT = "airlink_input";

    public static final String RESOURCE_ENUM = "resource_enum";

    public static final String RESOURCE_DATE = "resource_date";

    public static final String RESOURCE_WEEKDAY = "resource_weekday";

    public static final String RESOURCE_TIME = "resource_time";

    public static final String RESOURCE_INTEGER = "resource_integer";

    public static final String RESOURCE_COUNTER = "resource_counter";

    public static final String RESOURCE_FLAG = "resource_flag";

    public static final String RESOURCE_TIMERTIME = "resource_timertime";

    public static final String RESOURCE_TIMER = "resource_timer";

    public static final String RESOURCE_OUTPUT = "resource_output";

    public static final String RESOURCE_INPUT = "resource_input";

    /**
     * Dataline output and input map to RESOURCE_OUTPUT and RESOURCE_INPUT.
     */
    public static final String DATALINE_OUTPUT = "dataline_output";

    public static final String DATALINE_INPUT = "dataline_input";

    /**
     * Both this and PRODUCT_DATALINE map to SCENES.
     */
    public static final String PRODUCT_AIRLINK = "product_airlink";

    public static final String PRODUCT_DATALINE = "product_dataline";

    /**
     * Has no TYPE_MAP entry, so it maps to DUMMY_RESOURCE.
     */
    public static final String PRODUCT_RS485_MODEM = "product_rs485_modem";

    // modem
    public static final String MODEM_INPUT = "modem_input";

    public static final String MODEM_OUTPUT = "modem_output";

    /**
     * Alarm output and alarm cancel map to RESOURCE_OUTPUT, while alarm status maps to
     * RESOURCE_INPUT.
     */
    public static final String MODEM_ALARM_OUTPUT = "modem_alarm_output";

    public static final String MODEM_ALARM_CANCEL = "modem_alarm_cancel";

    public static final String MODEM_ALARM_STATUS = "modem_alarm_status";

    /**
     * The only modem key that maps to itself; the access code, ID code, dial pause, dial delay and
     * ring count map to RESOURCE_INTEGER.
     */
    public static final String MODEM_PHONENUMBER = "modem_phonenumber";

    public static final String MODEM_ACCESSCODE = "modem_accesscode";

    public static final String MODEM_IDCODE = "modem_idcode";

    public static final String MODEM_DIALPAUSE = "modem_dialpause";

    public static final String MODEM_DIALDELAY = "modem_dialdelay";

    public static final String MODEM_NUMBEROFRINGS = "modem_numberofrings";

    // Dimmer settings
    public static final String DIMMER_SETTINGS = "dimmer_settings";

    public static final String DIMMER_SETTING_MINIMUM_VALUE = "dimmer_setting_minimum_value";

    public static final String DIMMER_SETTING_MAXIMUM_VALUE = "dimmer_setting_maximum_value";

    public static final String DIMMER_SETTING_FADE_RATE_UP = "dimmer_setting_fade_rate_up";

    public static final String DIMMER_SETTING_FADE_RATE_DOWN = "dimmer_setting_fade_rate_down";

    public static final String DIMMER_SETTING_DIMMING_RATE = "dimmer_setting_dimming_rate";

    /**
     * The only dimmer setting mapped to RESOURCE_ENUM; the other five settings map to
     * RESOURCE_INTEGER.
     */
    public static final String DIMMER_SETTING_LOAD_MODE = "dimmer_setting_load_mode";

    /**
     * Maps to AIRLINK_DIMMING, as RESOURCE_HUMIDITY does, so both share its output and value
     * flags.
     */
    public static final String RESOURCE_LIGHT_LEVEL = "resource_light_level";

    // Scenes
    public static final String SCENES = "scenes";
    
    // Temperature
    public static final String RESOURCE_TEMPERATURE = "resource_temperature";

    // Shutter settings
    public static final String SHUTTER_SETTINGS = "shutter_settings";

    /**
     * Both travel times map to RESOURCE_INTEGER.
     */
    public static final String SHUTTER_SETTING_TRAVEL_TIME_UP = "shutter_setting_travel_time_up";

    public static final String SHUTTER_SETTING_TRAVEL_TIME_DOWN = "shutter_setting_travel_time_down";

    /**
     * Maps to RESOURCE_OUTPUT.
     */
    public static final String AIRLINK_SHUTTER_LOCK = "airlink_shutter_lock";

    public static final String SCENE_SHUTTER = "scene_shutter";

    /**
     * Has no TYPE_MAP entry and so maps to DUMMY_RESOURCE.
     */
    public static final String SCENE_LINK = "scene_link";

    // humidity
    public static final String RESOURCE_HUMIDITY = "resource_humidity";
}
