package com.welvibex.utcsclient.widget.menu;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.domain.listener.ResourceUpdateListener;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.action.Activatable;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * Menu item for a controller resource that can show its live value, kept current by a listener
 * between activate() and deactivate().
 */
public class ResourceMenuItem extends ActionMenuItem{
	
	/** Logger, created for ActionMenuItem */
    private static final Logger logger = new Logger(ActionMenuItem.class);
    
	private final ControllerResource resource;
    
    /* Listener used for timer resources. */
    protected ResourceUpdateListener timerListener = null;    
    /* Listener used for all other resources. */
    protected ResourceValueListener otherListener = null;
    /* Updated value text:
     * Set on activation and by timerListener/otherListener.
     * Used by getText() */
    protected String currentText = null;

    public ResourceMenuItem(ControllerResource r, String text, String toolTip, Activatable action, boolean embedIcon, boolean showValue) throws InvokeException{
    	super(text, toolTip, action, showValue);
    	this.resource = r;
    	
    	//set icon
		String iconName = "icon_menu.png";
		if(embedIcon){
			// With embedIcon false every item gets the generic menu icon, whatever the resource
			// type.
			iconName = iconNameFor(r.getType());	
		}				
		
		if(iconName != null){
			super.setIcon(Messages.getInstance().getIcon(iconName)); 
		}
    }
    
    public String getText(){
    	if(resource == null)
    		return super.getText();
    	
    	// Scene resources never show a value; their text always ends in an ellipsis.
    	if(resource.isType("resource_scene") || resource.isType("scenes")){
			return text + " . . .";
    	} else {
    		// The value text is read lazily once, then kept until a listener or activate()
    		// replaces it.
    		if(currentText == null){
    			if(resource.isType("resource_timer"))
    				currentText = resource.getTimerText();
    			else
    				currentText = resource.getValueText();
    		}
    		// A null value text falls back to the plain name even when showValue is true.
    		if(currentText != null && showValue){
    			return text + " = " + currentText;
    		} else {
				return text;
    		}
    	}
    }
    
    /**
     * Only the first matching branch counts, so the later "scenes" branch is never reached and
     * scenes get the scene icon.
     */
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
    		// Builds "icon_resource_temperature.gif" from the type name.
    		return "icon_" + type + ".gif";
    	}else{
			return "icon_dummy.gif";
    	}
    }
    
    /** For timer resources registers the update listener, otherwise the value listener,
     * and reads the current value text.
     */
    public void activate(){
    	if(resource.isType("resource_timer")){
    		Log.debug(logger, "Activating REMI - Timer: " + this);
    		
    		// The listener is created once and reused, so deactivate() removes the same instance
    		// that was added.
    		if(timerListener == null){
    			timerListener = new ResourceUpdateListener(){
        			public void onResourceUpdate(ResourceId r, ResourceValue v){    				
        				currentText = ControllerResource.format(v, ControllerResource.formatterFor(r));
        				Log.debug(logger, "REMI: Initial-value changed: " + currentText);
        			}    			
        		};    			
    		}
    		resource.addUpdateListener(timerListener);    		
			// The current text is read right after registering, so the item shows a value before
			// the first update arrives.
			currentText = resource.getTimerText();    		
    	} else {
    		Log.debug(logger, "Activating REMI - Other: " + this);
    		
    		if(otherListener == null){
    			otherListener = new ResourceValueListener(){
    				public void onResourceValue(ResourceId r, ResourceValue v, boolean success){
    					currentText = ControllerResource.format(v, ControllerResource.formatterFor(r));
    					Log.debug(logger, "REMIRM: res-changed: " + currentText);
    				}
    			};
    		}
    		resource.addValueListener(otherListener);
			currentText = resource.getValueText();
    	}    		
    	
    }
    
    /** Removes the listener registered by activate(). */
    public void deactivate(){
    	Log.debug(logger, "INActivating REMI: " + this);
    	
    	// Must take the same branch as activate() so the matching listener is removed.
    	if(resource.isType("resource_timer")){
			resource.removeUpdateListener(timerListener);
    	} else {
    		resource.removeValueListener(otherListener);
    	}
    }
}
