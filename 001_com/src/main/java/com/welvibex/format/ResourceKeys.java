package com.welvibex.format;

/**
 * A collection of String keys identifying resource types. 
 */
public final class ResourceKeys
{

    /**
     * ("resource_scene") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_SCENE = "resource_scene";
    
    /**
     * ("scene_dimmer") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENE_DIMMER = "scene_dimmer";

    /**
     * ("scene_relay") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENE_RELAY = "scene_relay";
    
   
    /**
     * ("airlink_dimming") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_DIMMING = "airlink_dimming";

    /**
     * ("light_indication") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String LIGHT_INDICATION = "light_indication";
    
    /**
     * ("airlink_dimmer_touch") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_DIMMER_TOUCH = "airlink_dimmer_touch";

    /**
     * ("airlink_dimmer_decrease") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_DIMMER_DECREASE = "airlink_dimmer_decrease";

    /**
     * ("airlink_dimmer_increase") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_DIMMER_INCREASE = "airlink_dimmer_increase";

    /**
     * ("airlink_relay") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_RELAY = "airlink_relay";

    /**
     * ("airlink_input") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_INPUT = "airlink_input";
    
    /**
     * ("resource_enum") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_ENUM = "resource_enum";

    /**
     * ("resource_floating_point") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_FLOATING_POINT = "resource_floating_point";
    
    /**
     * ("resource_date") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_DATE = "resource_date";

    /**
     * ("resource_weekday") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_WEEKDAY = "resource_weekday";

    /**
     * ("resource_time") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_TIME = "resource_time";
    /**
     * ("resource_integer") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_INTEGER = "resource_integer";

    /**
     * ("resource_counter") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_COUNTER = "resource_counter";

    /**
     * ("resource_flag") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_FLAG = "resource_flag";

    /**
     * ("resource_timertime") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_TIMERTIME = "resource_timertime";

    /**
     * ("resource_timer") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_TIMER = "resource_timer";

    /**
     * ("resource_output") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_OUTPUT = "resource_output";

    /**
     * ("resource_input") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_INPUT = "resource_input";
    
    /**
     * ("dataline_output") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String DATALINE_OUTPUT = "dataline_output";
    
    /**
     * ("dataline_input") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String DATALINE_INPUT = "dataline_input";
    /**
     * ("product_airlink") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String PRODUCT_AIRLINK = "product_airlink";
    
    /**
     * ("product_dataline") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String PRODUCT_DATALINE = "product_dataline";

    /**
     * ("s0_device") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String S0_DEVICE = "s0_device";

    /**
     * ("resource_holiday") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_HOLIDAY = "resource_holiday"; 

    /**
     * ("product_rs485_sms_modem") A key value identifying this product resource used within an Illuminator Controller.
     */
    public static final String PRODUCT_RS485_SMS_MODEM = "product_rs485_sms_modem"; 
    
    /**
     * ("sms_modem_input") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String SMS_MODEM_INPUT = "sms_modem_input"; 

    /**
     * ("sms_modem_phonenumber") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String SMS_MODEM_PHONENUMBER = "sms_modem_phonenumber"; 

    /**
     * ("sms_modem_pincode") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String SMS_MODEM_PINCODE = "sms_modem_pincode"; 
 
    
    /**
     * ("product_rs485_modem") A key value identifying this product resource used within an Illuminator Controller.
     */
    public static final String PRODUCT_RS485_MODEM = "product_rs485_modem"; 
    
    /**
     * ("modem_input") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_INPUT = "modem_input"; 

    /**
     * ("modem_output") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_OUTPUT = "modem_output"; 

    /**
     * ("modem_alarm_output") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_ALARM_OUTPUT = "modem_alarm_output"; 
    
    /**
     * ("modem_alarm_cancel") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_ALARM_CANCEL = "modem_alarm_cancel"; 
    /**
     * ("modem_alarm_status") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_ALARM_STATUS = "modem_alarm_status"; 
    
    /**
     * ("modem_phonenumber") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_PHONENUMBER = "modem_phonenumber"; 
    
    /**
     * ("modem_accesscode") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_ACCESSCODE = "modem_accesscode"; 
    
    /**
     * ("modem_idcode") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_IDCODE = "modem_idcode"; 
    
    /**
     * ("modem_dialpause") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_DIALPAUSE = "modem_dialpause"; 
    
    /**
     * ("modem_dialdelay") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_DIALDELAY = "modem_dialdelay"; 
    
    /**
     * ("modem_numberofrings") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String MODEM_NUMBEROFRINGS = "modem_numberofrings"; 
    

    /**
     * ("dimmer_settings") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTINGS = "dimmer_settings"; 
    
    /**
     * ("dimmer_setting_minimum_value") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTING_MINIMUM_VALUE = "dimmer_setting_minimum_value"; 

    /**
     * ("dimmer_setting_maximum_value") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTING_MAXIMUM_VALUE = "dimmer_setting_maximum_value"; 

    /**
     * ("dimmer_setting_fade_rate_up") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTING_FADE_RATE_UP = "dimmer_setting_fade_rate_up"; 

    /**
     * ("dimmer_setting_fade_rate_down") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTING_FADE_RATE_DOWN = "dimmer_setting_fade_rate_down"; 

    /**
     * ("dimmer_setting_dimming_rate") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTING_DIMMING_RATE = "dimmer_setting_dimming_rate"; 

    /**
     * ("dimmer_setting_load_mode") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String DIMMER_SETTING_LOAD_MODE = "dimmer_setting_load_mode"; 
    
    /**
     * ("resource_light_level") A key value identifying this resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_LIGHT_LEVEL = "resource_light_level";
    

    /**
     * ("resource_light") A key value identifying resource light used within an Illuminator Controller.
     */
    public static final String RESOURCE_LIGHT = "resource_light";
    /**
     * ("scenes") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENES = "scenes";
    
    /**
     * ("resource_temperature") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_TEMPERATURE = "resource_temperature";


    /**
     * ("shutter_settings") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SHUTTER_SETTINGS = "shutter_settings";

    /**
     * ("shutter_setting_travel_time_up") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SHUTTER_SETTING_TRAVEL_TIME_UP = "shutter_setting_travel_time_up";

    /**
     * ("shutter_setting_travel_time_down") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SHUTTER_SETTING_TRAVEL_TIME_DOWN = "shutter_setting_travel_time_down";

    /**
     * ("airlink_shutter_lock") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String AIRLINK_SHUTTER_LOCK = "airlink_shutter_lock";

    /**
     * ("scene_shutter") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENE_SHUTTER = "scene_shutter";

    /**
     * ("scene_link") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String SCENE_LINK = "scene_link";

    /**
     * ("resource_humidity") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_HUMIDITY = "resource_humidity";

    /**
     * ("resource_humidity_level") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String RESOURCE_HUMIDITY_LEVEL = "resource_humidity_level";

    /**
     * ("W") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String WATT = "W";
    
    /**
     * ("kWh") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String KILOWATT_HOUR = "kWh";
    
    /**
     * ("DummyResource") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String DUMMY_RESOURCE = "DummyResource";
    
    /**
     * ("link_to_resource") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String LINK_TO_RESOURCE = "link_to_resource";
    
    /**
     * ("link_from_resource") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String LINK_FROM_RESOURCE = "link_from_resource";
    
    /**
     * ("utcs_project") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String UTCS_PROJECT = "utcs_project";
    
    /**
     * ("product_value") A key value identifying this type of resource used within an Illuminator Controller.
     */
    public static final String PRODUCT_VALUE = "product_value";
    
}
