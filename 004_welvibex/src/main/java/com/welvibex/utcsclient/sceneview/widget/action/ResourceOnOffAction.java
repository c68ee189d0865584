package com.welvibex.utcsclient.sceneview.widget.action;

import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.widget.action.Activatable;
import com.welvibex.utcsif.domain.resource.ResourceTypes;
import com.welvibex.utcsif.domain.resourcevalue.BooleanValue;

/**
 * This is an on-off action for a ControllerResource. When activated, it will set the linked resource to ON(true) and
 * upon deactivation it will set the linked resource to OFF(false).
 */
public final class ResourceOnOffAction implements Activatable {

    /** The resource to control. */
    private final ControllerResource resource;

    /**
     * Standard constructor. It just takes the resource as a parameter.
     *
     * @param resource
     *            The controller resource to control when activating or deactivating.
     */
    public ResourceOnOffAction(ControllerResource resource) {
        this.resource = resource;
    }

    /**
     * When the action is activated the linked controller resource will be set to true (ON).
     */
    public void activate() {
        // only input resources are set
        if (ResourceTypes.isInput(resource.getType())) {
            // Only resources that ResourceTypes.isInput accepts are written; for any other type
            // activating the widget does nothing.
            resource.setValue(BooleanValue.fromBoolean(true));
        }
    }

    /**
     * When the action is deactivated the linked controller resource will be set to false (OFF).
     */
    public void deactivate() {
        // only input resources are set
        if (ResourceTypes.isInput(resource.getType())) {
            // Same input check as activate, so a resource that never receives ON never receives
            // OFF either.
            resource.setValue(BooleanValue.fromBoolean(false));
        }
    }
}
