/*
 * Holds the fixed catalog of palette entries and the category keys that group them. A single
 * eagerly created instance owns an array of SceneObjectType entries, each of which loads its
 * images while the array is built. findByType returns a category's entries in array order for the
 * palette pages, findByName looks up one entry by its exact name, and the static titleOf turns a
 * category key into localized page text.
 */
package com.welvibex.utcsclient.scenedesign.palette;

import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog array is private and this class offers no method that adds or removes entries, so
 * repeated lookups read the same array in the same order.
 */
public class SceneObjectRegistry {
    
    /**
     * No catalog entry uses this category, so findByType on it gives an empty array; titleOf uses
     * it only to build its fallback key "text.unknown".
     */
    public static final String TYPE_UNKNOWN= "unknown";
    /**
     * Category keys down to TYPE_LINK are compared with equals, so they must match each entry's
     * type argument exactly, case included; each one, prefixed with "text.", is also the resource
     * key of its page title.
     */
    public static final String TYPE_LIGHT_CONTROL= "lightcontrol";
    public static final String TYPE_GENERIC_CONTROL= "genericcontrol";
    /**
     * The scenario category contains an entry named "switch", which has nothing to do with
     * TYPE_SWITCH_CONTROL: findByType matches the type field, not the name.
     */
    public static final String TYPE_SCENARIO= "scenario";
    public static final String TYPE_CLIMA_CONTROL= "climacontrol";
	public static final String TYPE_ENERGY_CONTROL= "energycontrol";
	public static final String TYPE_SWITCH_CONTROL= "switchcontrol";
	public static final String TYPE_SIGNAL= "signal";
	/**
	 * The same string "text" is matched in different fields: findByType("text") compares the type,
	 * findByName("text") compares the name, and both reach the single text entry.
	 */
	public static final String TYPE_TEXT= "text";
	public static final String TYPE_DISPLAY= "display";
    /**
     * Both link entries, "scenelink" and "scenelinktext", use the same title key, so their palette
     * labels show the same tooltip text.
     */
    public static final String TYPE_LINK= "link";
	
    /**
     * Tests the ten known keys one after another; since each branch builds its key as "text." plus
     * the matched key, any known type gives getText("text." + type), for example "signal" gives
     * the text for "text.signal".
     */
    public static String titleOf(String type) {
    	// A null type throws NullPointerException here, because equals is called on the argument.
    	if(type.equals(TYPE_GENERIC_CONTROL))
    		return ResourceManager.getInstance().getText("text." + TYPE_GENERIC_CONTROL);
    	if(type.equals(TYPE_LIGHT_CONTROL))
    		return ResourceManager.getInstance().getText("text." + TYPE_LIGHT_CONTROL);
    	if(type.equals(TYPE_SCENARIO))
    		return ResourceManager.getInstance().getText("text." + TYPE_SCENARIO);
    	if(type.equals(TYPE_CLIMA_CONTROL))
    		return ResourceManager.getInstance().getText("text." + TYPE_CLIMA_CONTROL);
    	if(type.equals(TYPE_ENERGY_CONTROL))
    		return ResourceManager.getInstance().getText("text." + TYPE_ENERGY_CONTROL);
    	if(type.equals(TYPE_SWITCH_CONTROL))
    		return ResourceManager.getInstance().getText("text." + TYPE_SWITCH_CONTROL);
    	if(type.equals(TYPE_SIGNAL))
    		return ResourceManager.getInstance().getText("text." + TYPE_SIGNAL);
    	if(type.equals(TYPE_TEXT))
    		return ResourceManager.getInstance().getText("text." + TYPE_TEXT);
    	if(type.equals(TYPE_DISPLAY))
    		return ResourceManager.getInstance().getText("text." + TYPE_DISPLAY);
    	if(type.equals(TYPE_LINK))
    		return ResourceManager.getInstance().getText("text." + TYPE_LINK);
    	
        // Every other string lands here, including TYPE_UNKNOWN and keys differing only in case
        // such as "Signal", and gets the text for "text.unknown".
        return ResourceManager.getInstance().getText("text." + TYPE_UNKNOWN);
    }
    
    /**
     * Built when the singleton is constructed, before the constructor body runs; each entry
     * receives this registry while it is still being built and loads four images at once. An
     * entry's name is also its image file prefix under "scene/". Array position sets palette
     * order: findByType keeps it, so the generic controls, stored in two separate blocks (Awning
     * through positive_temperature, then clock through iron), appear in that order on one page.
     * StyledTextItem is the component class of every entry except "display", which uses ImageItem,
     * and the two link entries, which use TextItem.
     */
    private SceneObjectType[] objectTypes= new SceneObjectType[] {
	//lightcontrol
    new SceneObjectType(this, "bulb", TYPE_LIGHT_CONTROL, "text.resource.bulb", StyledTextItem.class ),
	new SceneObjectType(this, "spot", TYPE_LIGHT_CONTROL, "text.resource.spot", StyledTextItem.class),
	new SceneObjectType(this, "pendant", TYPE_LIGHT_CONTROL, "text.resource.pendant", StyledTextItem.class),
    new SceneObjectType(this, "tablelamp", TYPE_LIGHT_CONTROL, "text.resource.tablelamp", StyledTextItem.class),
    new SceneObjectType(this, "skotlamp", TYPE_LIGHT_CONTROL, "text.resource.skotlamp", StyledTextItem.class),
    new SceneObjectType(this, "docklamp", TYPE_LIGHT_CONTROL, "text.resource.docklamp", StyledTextItem.class),
    new SceneObjectType(this, "parklamp", TYPE_LIGHT_CONTROL, "text.resource.parklamp", StyledTextItem.class),
    new SceneObjectType(this, "spot2", TYPE_LIGHT_CONTROL, "text.resource.spot2", StyledTextItem.class),
    new SceneObjectType(this, "socket", TYPE_LIGHT_CONTROL, "text.resource.socket", StyledTextItem.class),
    
    new SceneObjectType(this, "Bed_light_left", TYPE_LIGHT_CONTROL, "text.resource.bed_light_left", StyledTextItem.class),
    new SceneObjectType(this, "Bed_light_right", TYPE_LIGHT_CONTROL, "text.resource.bed_light_right", StyledTextItem.class),
    new SceneObjectType(this, "Desk_light", TYPE_LIGHT_CONTROL, "text.resource.desk_light", StyledTextItem.class),
    new SceneObjectType(this, "Downlight", TYPE_LIGHT_CONTROL, "text.resource.downlight", StyledTextItem.class),
    new SceneObjectType(this, "Floor_lamp", TYPE_LIGHT_CONTROL, "text.resource.floor_lamp", StyledTextItem.class),
    new SceneObjectType(this, "Outdoor_light", TYPE_LIGHT_CONTROL, "text.resource.outdoor_light", StyledTextItem.class),
    new SceneObjectType(this, "Staircase_light", TYPE_LIGHT_CONTROL, "text.resource.staircase_light", StyledTextItem.class),

    //climacontrol
    new SceneObjectType(this, "radiator", TYPE_CLIMA_CONTROL, "text.resource.radiator", StyledTextItem.class),
    new SceneObjectType(this, "window", TYPE_CLIMA_CONTROL, "text.resource.window", StyledTextItem.class),
    new SceneObjectType(this, "blind", TYPE_CLIMA_CONTROL, "text.resource.blind", StyledTextItem.class),
    new SceneObjectType(this, "fan", TYPE_CLIMA_CONTROL, "text.resource.fan", StyledTextItem.class),
    new SceneObjectType(this, "door", TYPE_CLIMA_CONTROL, "text.resource.door", StyledTextItem.class),
    new SceneObjectType(this, "sunset2", TYPE_CLIMA_CONTROL, "text.resource.sunset2", StyledTextItem.class),
    
    new SceneObjectType(this, "Awning", TYPE_GENERIC_CONTROL, "text.resource.awning", StyledTextItem.class),
    new SceneObjectType(this, "Blinds", TYPE_GENERIC_CONTROL, "text.resource.blinds", StyledTextItem.class),
    new SceneObjectType(this, "Curtain", TYPE_GENERIC_CONTROL, "text.resource.curtain", StyledTextItem.class),
    new SceneObjectType(this, "Day_Night", TYPE_GENERIC_CONTROL, "text.resource.day_night", StyledTextItem.class),
    new SceneObjectType(this, "Negativ_temperature", TYPE_GENERIC_CONTROL, "text.resource.negative_temperature", StyledTextItem.class),
    new SceneObjectType(this, "positive_temperature", TYPE_GENERIC_CONTROL, "text.resource.positive_temperature", StyledTextItem.class),

    //energycontrol
    new SceneObjectType(this, "Battery", TYPE_ENERGY_CONTROL, "text.resource.battery", StyledTextItem.class),
    new SceneObjectType(this, "Energy_Plug", TYPE_ENERGY_CONTROL, "text.resource.energy_plug", StyledTextItem.class),
    new SceneObjectType(this, "Energy_off", TYPE_ENERGY_CONTROL, "text.resource.energy_off", StyledTextItem.class),
    new SceneObjectType(this, "Energy_save", TYPE_ENERGY_CONTROL, "text.resource.energy_save", StyledTextItem.class),
    new SceneObjectType(this, "Faucet", TYPE_ENERGY_CONTROL, "text.resource.faucet", StyledTextItem.class),
    new SceneObjectType(this, "Plug_Group_One", TYPE_ENERGY_CONTROL, "text.resource.plug_group_one", StyledTextItem.class),
    new SceneObjectType(this, "Plug_Group_Two", TYPE_ENERGY_CONTROL, "text.resource.plug_group_two", StyledTextItem.class),
    new SceneObjectType(this, "Plug_Outdoor", TYPE_ENERGY_CONTROL, "text.resource.plug_outdoor", StyledTextItem.class),
    new SceneObjectType(this, "Plug", TYPE_ENERGY_CONTROL, "text.resource.plug", StyledTextItem.class),
    new SceneObjectType(this, "Shower", TYPE_ENERGY_CONTROL, "text.resource.shower", StyledTextItem.class),
    
    
    new SceneObjectType(this, "clock", TYPE_GENERIC_CONTROL, "text.resource.clock", StyledTextItem.class),
    new SceneObjectType(this, "timer", TYPE_GENERIC_CONTROL, "text.resource.timer", StyledTextItem.class),
    new SceneObjectType(this, "volume", TYPE_GENERIC_CONTROL, "text.resource.volume", StyledTextItem.class),
    new SceneObjectType(this, "email", TYPE_GENERIC_CONTROL, "text.resource.email", StyledTextItem.class),
    new SceneObjectType(this, "key", TYPE_GENERIC_CONTROL, "text.resource.key", StyledTextItem.class),
    new SceneObjectType(this, "button1", TYPE_GENERIC_CONTROL, "text.resource.button1", StyledTextItem.class),
    new SceneObjectType(this, "padlock", TYPE_GENERIC_CONTROL, "text.resource.padlock", StyledTextItem.class),
    new SceneObjectType(this, "led_green", TYPE_GENERIC_CONTROL, "text.resource.led_green", StyledTextItem.class),
    new SceneObjectType(this, "led_red", TYPE_GENERIC_CONTROL, "text.resource.led_red", StyledTextItem.class),
    new SceneObjectType(this, "pir", TYPE_GENERIC_CONTROL, "text.resource.pir", StyledTextItem.class),
    new SceneObjectType(this, "iron", TYPE_GENERIC_CONTROL, "text.resource.iron", StyledTextItem.class),
    
    //switchcontrol
    new SceneObjectType(this, "All_Down", TYPE_SWITCH_CONTROL, "text.resource.all_Down", StyledTextItem.class),
    new SceneObjectType(this, "All_Off", TYPE_SWITCH_CONTROL, "text.resource.all_off", StyledTextItem.class),
    new SceneObjectType(this, "All_Up", TYPE_SWITCH_CONTROL, "text.resource.all_up", StyledTextItem.class),
    new SceneObjectType(this, "Dim_Down_Switch", TYPE_SWITCH_CONTROL, "text.resource.dim_down_switch", StyledTextItem.class),
    new SceneObjectType(this, "Dim_Up_Switch", TYPE_SWITCH_CONTROL, "text.resource.dim_up_switch", StyledTextItem.class),
    new SceneObjectType(this, "OFF_Switch", TYPE_SWITCH_CONTROL, "text.resource.off_switch", StyledTextItem.class),
    new SceneObjectType(this, "ON_Switch", TYPE_SWITCH_CONTROL, "text.resource.on_switch", StyledTextItem.class),
    new SceneObjectType(this, "Off_dimDown_Switch", TYPE_SWITCH_CONTROL, "text.resource.off_dimdown_switch", StyledTextItem.class),
    new SceneObjectType(this, "On_dimUP_Switch", TYPE_SWITCH_CONTROL, "text.resource.off_dimup_switch", StyledTextItem.class),
    new SceneObjectType(this, "Timer_Switch", TYPE_SWITCH_CONTROL, "text.resource.timer_switch", StyledTextItem.class),
    new SceneObjectType(this, "Toogle_Switch", TYPE_SWITCH_CONTROL, "text.resource.toggle_switch", StyledTextItem.class),
    
    //Signal
    new SceneObjectType(this, "frost", TYPE_SIGNAL, "text.resource.frost", StyledTextItem.class),
    new SceneObjectType(this, "water", TYPE_SIGNAL, "text.resource.water", StyledTextItem.class),
    new SceneObjectType(this, "heat", TYPE_SIGNAL, "text.resource.heat", StyledTextItem.class),
    new SceneObjectType(this, "gas", TYPE_SIGNAL, "text.resource.gas", StyledTextItem.class),
    new SceneObjectType(this, "smoke", TYPE_SIGNAL, "text.resource.smoke", StyledTextItem.class),
    new SceneObjectType(this, "mail", TYPE_SIGNAL, "text.resource.mail", StyledTextItem.class),
    new SceneObjectType(this, "coffee", TYPE_SIGNAL, "text.resource.coffee", StyledTextItem.class),
    new SceneObjectType(this, "alarm", TYPE_SIGNAL, "text.resource.alarm", StyledTextItem.class),
    new SceneObjectType(this, "mobile", TYPE_SIGNAL, "text.resource.mobile", StyledTextItem.class),
    new SceneObjectType(this, "neighborhood", TYPE_SIGNAL, "text.resource.neighborhood", StyledTextItem.class),
    new SceneObjectType(this, "sos", TYPE_SIGNAL, "text.resource.sos", StyledTextItem.class),
    new SceneObjectType(this, "phone", TYPE_SIGNAL, "text.resource.phone", StyledTextItem.class),
    new SceneObjectType(this, "thief", TYPE_SIGNAL, "text.resource.thief", StyledTextItem.class),
    new SceneObjectType(this, "Bell", TYPE_SIGNAL, "text.resource.bell", StyledTextItem.class),
    new SceneObjectType(this, "Burglary", TYPE_SIGNAL, "text.resource.burglary", StyledTextItem.class),
    new SceneObjectType(this, "Burglary_inside", TYPE_SIGNAL, "text.resource.burglary_inside", StyledTextItem.class),
    new SceneObjectType(this, "Electrical_Alarm", TYPE_SIGNAL, "text.resource.electrical_alarm", StyledTextItem.class),
    new SceneObjectType(this, "Fire_Bell", TYPE_SIGNAL, "text.resource.fire_bell", StyledTextItem.class),
    new SceneObjectType(this, "Fire", TYPE_SIGNAL, "text.resource.fire", StyledTextItem.class),
    new SceneObjectType(this, "Water_Alarm", TYPE_SIGNAL, "text.resource.water_alarm", StyledTextItem.class),
    
    new SceneObjectType(this, "display", TYPE_DISPLAY, "text.resource.display", ImageItem.class),
    new SceneObjectType(this, "text", TYPE_TEXT, "text.resource.text", StyledTextItem.class),
    new SceneObjectType(this, "switch", TYPE_SCENARIO, "text.resource.switch", StyledTextItem.class),
    new SceneObjectType(this, "cleaning", TYPE_SCENARIO, "text.resource.cleaning", StyledTextItem.class),
    new SceneObjectType(this, "dining", TYPE_SCENARIO, "text.resource.dining", StyledTextItem.class),
    new SceneObjectType(this, "cooking", TYPE_SCENARIO, "text.resource.cooking", StyledTextItem.class),
    new SceneObjectType(this, "cosy", TYPE_SCENARIO, "text.resource.cosy", StyledTextItem.class),
    new SceneObjectType(this, "tv",		TYPE_SCENARIO, "text.resource.tv",		StyledTextItem.class),
    new SceneObjectType(this, "party",	TYPE_SCENARIO, "text.resource.party",	StyledTextItem.class),
    new SceneObjectType(this, "cinema",	TYPE_SCENARIO, "text.resource.cinema",	StyledTextItem.class),
    new SceneObjectType(this, "sunset1",TYPE_SCENARIO, "text.resource.sunset1",	StyledTextItem.class),
    new SceneObjectType(this, "sleepy",TYPE_SCENARIO, "text.resource.sleepy", StyledTextItem.class),
    new SceneObjectType(this, "mirror",TYPE_SCENARIO, "text.resource.mirror", StyledTextItem.class),
    new SceneObjectType(this, "AV_projector", TYPE_SCENARIO, "text.resource.av_projector", StyledTextItem.class),
    new SceneObjectType(this, "Away", TYPE_SCENARIO, "text.resource.away", StyledTextItem.class),
    new SceneObjectType(this, "Dinner_Cooking", TYPE_SCENARIO, "text.resource.cooking", StyledTextItem.class),
    new SceneObjectType(this, "Holiday", TYPE_SCENARIO, "text.resource.holiday", StyledTextItem.class),
    new SceneObjectType(this, "Home", TYPE_SCENARIO, "text.resource.home", StyledTextItem.class),
    new SceneObjectType(this, "Music", TYPE_SCENARIO, "text.resource.music", StyledTextItem.class),
    new SceneObjectType(this, "Route_Bathroom", TYPE_SCENARIO, "text.resource.route_bathroom", StyledTextItem.class),
    new SceneObjectType(this, "Route_ladiesroom", TYPE_SCENARIO, "text.resource.route_ladiesroomr", StyledTextItem.class),
    new SceneObjectType(this, "Route_mensroom", TYPE_SCENARIO, "text.resource.route_mensroom", StyledTextItem.class),
    new SceneObjectType(this, "blackboard", TYPE_SCENARIO, "text.resource.blackboard", StyledTextItem.class),
    new SceneObjectType(this, "lectern", TYPE_SCENARIO, "text.resource.lectern", StyledTextItem.class),
    new SceneObjectType(this, "presentation", TYPE_SCENARIO, "text.resource.presentation", StyledTextItem.class),
    new SceneObjectType(this, "television", TYPE_SCENARIO, "text.resource.television", StyledTextItem.class),
    
    // verlinkungen
    new SceneObjectType(this, "scenelink",TYPE_LINK, "text.resource.scenelink", TextItem.class),
    new SceneObjectType(this, "scenelinktext",TYPE_LINK, "text.resource.scenelink", TextItem.class)
	};

    /**
     * Created during class initialization, so the first call to getInstance or titleOf builds the
     * whole catalog and loads every entry's images.
     */
    private static SceneObjectRegistry instance= new SceneObjectRegistry();
    /**
     * Returns the same object on every call; the private constructor leaves this field as the only
     * source of a registry.
     */
    public static SceneObjectRegistry getInstance() {
        return instance;
    }
    
    /**
     * Scans every entry and compares its type with equals; matches keep their array order, which
     * becomes the order of labels on the category's page. No match, including a null argument
     * (equals(null) is false), yields an empty array rather than null.
     */
    public SceneObjectType[] findByType(String type) {
        // The list is raw, so the cast below is what turns toArray's Object[] result type into the
        // typed array; sizing the target to list.size() lets toArray fill that array directly.
        List list = new ArrayList();

        for (int i=0; i < objectTypes.length; i++) 
            if (objectTypes[i].type.equals(type))
                list.add(objectTypes[i]);
        
        return (SceneObjectType[])
            list.toArray(new SceneObjectType[list.size()]);
    }
    
    /**
     * Returns the first entry whose name equals the argument exactly, so "Bell" finds the signal
     * entry while "bell" finds nothing; no two entries share a name, so the first match is the
     * only one.
     */
    public SceneObjectType findByName(String name) {
        for (int i=0; i < objectTypes.length; i++) 
            if (objectTypes[i].name.equals(name))
                return objectTypes[i];
        
        // Null means no entry has that name; a null argument also ends here, since equals(null) is
        // false for every name.
        return null;
    }
    
    /**
     * Only the static field above calls this, so all callers share that one catalog.
     */
    private SceneObjectRegistry() { }

}
