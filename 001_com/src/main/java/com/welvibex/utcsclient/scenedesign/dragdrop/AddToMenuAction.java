package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.control.Activatable;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.MouseActionType;
import com.welvibex.utcsclient.scenedesign.transfer.ResourceTransferData;

/**
 * Action item used to add a menu extended action
 */
class AddToMenuAction implements Activatable {
    /**
     * The action element (parent)
     */
    final ActionItem element;
    /**
     * The transfer data of the dropped resource
     */
    final ResourceTransferData transferData;
    /**
     * The resource attached
     */
    final ResourceId resource;
    /**
     * The caption to show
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
     * @param transferData the transfer data of the dropped resource
     * @param resourceId the resource to be attached
     * @param text the caption of the resource
     */
    AddToMenuAction(SceneElementManager manager,
                           ActionItem element,
                           ResourceTransferData transferData,
                           ResourceId resourceId,
                           String text) {
        this.manager = manager;
        this.element = element;
        this.transferData = transferData;
        this.resource = resourceId;
        this.text = text;
    }

    public void activate() {
        // Add a new menu item
        Item o = element.duplicate();
        // Any action already enabled means the new one starts disabled, so at most one action is
        // enabled at a time.
        MouseAction[] actions = element.getActions();
        // Disallow if an action is already enabled
        boolean allowPressAction = true;
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].isEnabled()) {
                allowPressAction = false;
                break;
            }
        }
        // Build menu item element
        MouseActionType action = null;
        if (transferData.isHover()) {
            // A hover action
            action = MouseAction.HOVER;
            // Hover actions are never enabled on creation.
            allowPressAction = false;
        }
        else {
            switch (transferData.getTypeCode()) {
            // Type codes 2, 5 and 8 map to release actions; all other non-hover codes map to
            // press.
            case 2:
            case 5:
            case 8:
                action = MouseAction.RELEASE;
                break;
            default:
                action = MouseAction.PRESS;
                break;
            }
        }
        MouseAction menuItem = new MouseAction(
            transferData.getName(),
            action,
            allowPressAction,
            resource,
            text);
        // The action is added before the dialog opens; cancelling restores the snapshot, which
        // removes it again.
        element.addAction(menuItem);
        // Have the user apply these settings
        if (!manager.editElement(manager.getSelectedScene(), element, false, 1)) {
            // Restore original and return
            element.copyFrom(o);
        }
    }

    public void deactivate() {
        // Nothing to do here
    }
}
