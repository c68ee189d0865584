/*
 * Menu item for a scene resource whose text is the resource name, optionally followed by its
 * current value. getText reads the value text from the resource on first use and caches it in
 * currentText. activate() registers a listener that rewrites that cache on dataline events and
 * reads the value afresh, and deactivate() removes the listener again. Timer resources use the
 * state listener and output text; every other type uses the activation listener and input text.
 */
package com.welvibex.utcsclient.remi;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.control.Activatable;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.events.dataline.DatalineValueListener;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

public class RemiMenuItem extends ActivatableMenuItem{
	
	/** Logger, created for ActivatableMenuItem */
    private static final Logger logger = new Logger(ActivatableMenuItem.class);
    
	private final SceneResource resource;
    
    /* Listener used for timer resources. */
    protected DatalineValueListener timerListener = null;    
    /* Listener used for all other resources. */
    protected DatalineActivationListener otherListener = null;
    /* Updated value text:
     * Set on activation and by timerListener/otherListener.
     * Used by getText() */
    protected String currentText = null;

    public RemiMenuItem(SceneResource r, String text, String toolTip, Activatable action, boolean embedIcon, boolean showValue) throws InvokeException{
    	super(text, toolTip, action, showValue);
    	this.resource = r;
    	
    	//set icon
		String iconName = "icon_menu.png";
		if(embedIcon){
			// Every branch of iconNameFor returns a name, and types it does not match get
			// icon_dummy.gif; without embedIcon every item gets icon_menu.png.
			iconName = iconNameFor(r.getType());	
		}				
		
		if(iconName != null){
			super.setIcon(ResourceManager.getInstance().getNonbrandImage(iconName)); 
		}
    }
    
    public String getText(){
    	// resource is null if getText runs from the superclass constructors, before this
    	// constructor assigns it; the plain text is shown then.
    	if(resource == null)
    		return super.getText();
    	
    	// Scene entries never show a value: "Morning" becomes "Morning . . ." whatever showValue
    	// is.
    	if(resource.isOfType("resource_scene") || resource.isOfType("scenes")){
			return text + " . . .";
    	} else {
    		// Read lazily and cached; a null result is read again on the next call.
    		if(currentText == null){
    			if(resource.isOfType("resource_timer"))
    				currentText = resource.getOutputText();
    			else
    				currentText = resource.getInputText();
    		}
    		// With text "Kitchen" and value "21.5" this gives "Kitchen = 21.5"; with showValue
    		// false or no value, it gives just "Kitchen".
    		if(currentText != null && showValue){
    			return text + " = " + currentText;
    		} else {
				return text;
    		}
    	}
    }
    
    private String iconNameFor(String type){
    	if(type.equals("resource_counter")){
			return "icon_resource_counter.gif";
    	}else if(type.equals("resource_date")){
			return "icon_resource_date.gif";
    	}else if(type.equals("resource_time")){
			return "icon_resource_time.gif";
    	}else if(type.equals("resource_timer")){
			return "icon_resource_timer.gif";
    	}else if(type.equals("resource_timertime")){
			return "icon_resource_timertime.gif";
    	}else if(type.equals("resource_enum")){
			return "icon_resource_enum.gif";
    	}else if(type.equals("resource_flag")){
			return "icon_resource_flag.gif";
    	}else if(type.equals("resource_input")){
			return "icon_resource_input.gif";
    	}else if(type.equals("resource_output")){
			return "icon_resource_output.gif";
    	}else if(type.equals("resource_weekday")){
			return "icon_resource_weekday.gif";
    	}else if(type.equals("resource_integer")){
			return "icon_resource_integer.gif";
    	}else if(type.equals("airlink_dimming")){
    		return "icon_resource_dimming.gif";
    	}else if(type.equals("resource_scene")){
    		return "icon_resource_scene.gif";
    	}else if(type.equals("scenes")){
    		return "icon_resource_scene.gif";
    	}else if(type.equals("scene_dimmer")){
    		return "icon_resource_dimming.gif";
    	}else if(type.equals("scenes")){
    		return "icon_scenes.gif";
    	} else if("resource_temperature".equals(type)){
    		return "icon_" + type + ".gif";
    	}else{
			return "icon_dummy.gif";
    	}
    }
    
    /** For timer resources registers the update listener, otherwise the value listener,
     * and reads the current value text.
     */
    public void activate(){
    	if(resource.isOfType("resource_timer")){
    		Log.log(logger, "Activating REMI - Timer: " + this);
    		
    		// Created once and reused, so each activate/deactivate cycle adds and removes the same
    		// instance.
    		if(timerListener == null){
    			timerListener = new DatalineValueListener(){
        			public void onDatalineValue(ResourceId r, Value v){    				
        				// Only updates the cache; nothing here repaints the item, so the new value
        				// appears the next time getText is called.
        				currentText = SceneResource.formatValueAs(v, resource.getValueType());
        				Log.log(logger, "REMI: Initial-value changed: " + currentText);
        			}    			
        		};    			
    		}
    		resource.addStateListener(timerListener);    		
			// Reads the value now instead of waiting for the first event.
			currentText = resource.getOutputText();    		
    	} else {
    		Log.log(logger, "Activating REMI - Other: " + this);
    		
    		if(otherListener == null){
    			otherListener = new DatalineActivationListener(){
    				public void onDatalineActivation(ResourceId r, Value v, boolean hasPrevious){
    					currentText = SceneResource.formatValueAs(v, resource.getValueType());
    					Log.log(logger, "REMIRM: res-changed: " + currentText);
    				}
    			};
    		}
    		// Non-timer resources report through activation events rather than state events.
    		resource.addListener(otherListener);
			currentText = resource.getInputText();
    	}    		
    	
    }
    
    /** Removes the listener registered by activate(). */
    public void deactivate(){
    	Log.log(logger, "INActivating REMI: " + this);
    	
    	// Removes the listener that matches the resource type; currentText keeps its last value.
    	if(resource.isOfType("resource_timer")){
			resource.removeStateListener(timerListener);
    	} else {
    		resource.removeListener(otherListener);
    	}
    }
}
