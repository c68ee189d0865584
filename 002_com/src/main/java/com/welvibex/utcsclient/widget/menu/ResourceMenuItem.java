package com.welvibex.utcsclient.widget.menu;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.domain.listener.ResourceEventListener;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.action.MenuAction;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

public class ResourceMenuItem extends BaseMenuItem {
    /**
     * The logger is keyed to BaseMenuItem rather than this class, so its output appears under the
     * base class's name.
     */
    private static final Logger logger = new Logger(BaseMenuItem.class);
    private final ResourceElement resource;
    
    /**
     * Listener for resources of type timer
     */
    protected ResourceEventListener timerListener = null;
    
    /**
     * Listener for resources other than timers
     */
    protected ResourceValueListener otherListener = null;
    
    /**
     * Current value of the associated resource.<br>
     * Initially may be null, meaning "unknown"/not yet initialized
     */
    protected String currentValue = null;
    
    /**
     * Creates new menu item
     * @param resource
     * @param label
     * @param postfix
     * @param menuAction The action triggered by this menu item
     * @param useTypeIcon
     * @param enabledFlag
     * @throws InvokeException
     */
    public ResourceMenuItem(
        ResourceElement resource, String label,
        String postfix, MenuAction menuAction,
        boolean useTypeIcon, boolean enabledFlag)
    throws InvokeException
    {
        super(label, postfix, menuAction, enabledFlag);
        this.resource = resource;
        // A null type makes iconFor throw, because it calls equals on the type; with useTypeIcon
        // false the type is never read.
        String icName = useTypeIcon ? iconFor(resource.getType()) : "icon_menu.png";

        // iconFor never returns null, so this check only matters if that method changes.
        if (icName != null) {
            super.setIcon(Messages.getInstance().getIcon(icName));
        }
    }
   

    /**
     * Get the text to display at the menu.<br>
     * <br>
     * If this resource is a scene, append " . . ." to the end of the label.<br>
     * If this resource is not a timer, the text is the string value
     * of the current value of the resource.<br>
     * If it is a timer, the text is the string value of the "target" value of the resource, e.g. the
     * "next value".
     */
    public String getText() {
        
        if (resource == null)
            return super.getText();
        
        // Scenes show the label plus an ellipsis and never a value, so they skip the lazy fetch
        // below.
        if (resource.isType("resource_scene") || resource.isType("scenes")) {
            return label + " . . .";
        }
        
        // Fetch the value lazily if it is not known yet
        if (currentValue == null) {
            // Timers show the target (next) value, all other types the current value, matching
            // which listener activate() registers.
            currentValue = resource.isType("resource_timer") ?
                            resource.getTargetText() :
                            resource.getCurrentText();
        }
        
        // A value that is still unknown, or a cleared showValue flag, gives the bare label rather
        // than "label = null".
        if (currentValue == null || (!showValue)) {
            return label;
        }
        
        return label + " = " + currentValue;
    }
    
    /**
     * 
     * @param type the resource type key
     * @return The file name (one of several icon_resource_[...].gif files)
     * for this type
     */
    private String iconFor(String type) {
        // Only the first match wins, so the later "scenes" branch that returns icon_scenes.gif is
        // never reached; "scenes" always gets icon_resource_scene.gif.
        if (type.equals("resource_counter"))
            return "icon_resource_counter.gif";
        else if (type.equals("resource_date"))
            return "icon_resource_date.gif";
        else if (type.equals("resource_time"))
            return "icon_resource_time.gif";
        else if (type.equals("resource_timer"))
            return "icon_resource_timer.gif";
        else if (type.equals("resource_timertime"))
            return "icon_resource_timertime.gif";
        else if (type.equals("resource_enum"))
            return "icon_resource_enum.gif";
        else if (type.equals("resource_flag"))
            return "icon_resource_flag.gif";
        else if (type.equals("resource_input"))
            return "icon_resource_input.gif";
        else if (type.equals("resource_output"))
            return "icon_resource_output.gif";
        else if (type.equals("resource_weekday"))
            return "icon_resource_weekday.gif";
        else if (type.equals("resource_integer"))
            return "icon_resource_integer.gif";
        else if (type.equals("airlink_dimming"))
            return "icon_resource_dimming.gif";
        else if (type.equals("resource_scene"))
            return "icon_resource_scene.gif";
        else if (type.equals("scenes"))
            return "icon_resource_scene.gif";
        else if (type.equals("scene_dimmer"))
            return "icon_resource_dimming.gif";
        else if (type.equals("scenes")) {
            return "icon_scenes.gif";
        }
        else if ("resource_temperature".equals(type)) {
            // Builds "icon_resource_temperature.gif" from the type key itself.
            return "icon_" + type + ".gif";
        }
        else
            return "icon_dummy.gif";
    }
        
    /**
     * Activates the item: registers a listener on the resource
     * and reads its current text
     */
    public void activate() {
        // The resource type picks which of the two listener kinds is used; deactivate() must test
        // the same type to remove the same listener.
        if (resource.isType("resource_timer")) {
            Log.debug(logger,"Activating REMI - Timer: "+this);
            // The listener is built once and reused, so repeated activate and deactivate cycles
            // add and remove the same instance.
            if (timerListener == null) {
                timerListener = new ResourceEventListener() {
                    public void targetChanged(ResourceId resourceId, ResourceValue value) {
                        // Set current (display) text
                        currentValue = ResourceElement.formatValue(value, ResourceElement.getValueTypeOf(resourceId));
                        Log.debug(logger, "REMI: Initial-value changed: " + currentValue);
                    }
                };
            }
            // The listener is added before the initial read, so a change arriving between the two
            // steps is not lost, though the read may overwrite it.
            resource.addTargetListener(timerListener);
            currentValue = resource.getTargetText();
        }
        else {
            Log.debug(logger,"Activating REMI - Other: "+this);
            if (otherListener == null) {
                otherListener = new ResourceValueListener() {
                    public void valueChanged(ResourceId resourceId, ResourceValue v, boolean isCurrent) {
                        currentValue = ResourceElement.formatValue(v, ResourceElement.getValueTypeOf(resourceId));
                        Log.debug(logger, "REMIRM: res-changed: "+currentValue);
                    }
                };
            }
            resource.addCurrentListener(otherListener);
            currentValue = resource.getCurrentText();
        }
    }
    
    /**
     * Deactivates this menu-item
     */
    public void deactivate() {
        // Removal depends on the type not changing between activate and deactivate; a listener
        // that was never created is passed as null.
        Log.debug(logger,"INActivating REMI: "+this);
        if (resource.isType("resource_timer"))
            resource.removeTargetListener(timerListener);
        else
            resource.removeCurrentListener(otherListener);
    }
}
