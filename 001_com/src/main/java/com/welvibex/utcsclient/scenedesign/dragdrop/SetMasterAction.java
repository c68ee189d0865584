package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.control.Activatable;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.Item;

/**
 * Action class used to set a master resource
 * on an action item
 */
class SetMasterAction implements Activatable {
    /**
     * The action element (parent)
     */
    final ActionItem element;
    /**
     * The ID of the resource attached
     */
    final ResourceId resource;
    /**
     * The caption of the master resource
     */
    final String text;
    /**
     * The owning manager
     */
    final SceneElementManager manager;

    /**
     * Constructs the action
     * @param manager the owning manager
     * @param element the parent element
     * @param resourceId the ID of the resource to be attached,
     * or null if none
     * @param text the caption of the master resource
     */
    SetMasterAction(SceneElementManager manager,
                           ActionItem element,
                           ResourceId resourceId,
                           String text) {
        this.manager = manager;
        this.element = element;
        this.resource = resourceId;
        this.text = text;
    }

    public void activate() {
        // Add a master resource association
        Item o = element.duplicate();
        // Modify element
        element.setTargetAndCaption(resource, text);
        // Have the user apply these settings
        if (!manager.editElement(manager.getSelectedScene(), element, false, 0)) {
            // Restore original and return
            element.copyFrom(o);
        }
    }

    public void deactivate() {
        // Nothing to do here
    }
}
