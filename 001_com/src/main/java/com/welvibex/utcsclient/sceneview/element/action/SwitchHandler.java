/*
 * Drives an input resource like a momentary switch. Activation sends false and deactivation sends
 * true. Resources whose type is not an input receive nothing in either case.
 */
package com.welvibex.utcsclient.sceneview.element.action;

import com.welvibex.format.ResourceTypes;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.control.Activatable;

public final class SwitchHandler implements Activatable {

    private final SceneResource resource;

    public SwitchHandler(SceneResource resource) {
        super();
        this.resource = resource;
    }

    @Override
    public void deactivate() {
        // The type is checked on every call rather than once in the constructor, so the check
        // follows the resource's current type.
        if (ResourceTypes.isInput(resource.getType())) {
            resource.sendValue(BooleanValue.of(true));
        }
    }

    @Override
    public void activate() {
        if (ResourceTypes.isInput(resource.getType())) {
            resource.sendValue(BooleanValue.of(false));
        }
    }
}
