package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.control.Activatable;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Scene;

/**
 * Bewirkt, dass das Objekt kopiert wird
 */
class ApplyPlaceAction implements Activatable {
    private Item target;
    private Scene placement;
    final SceneElementManager scene;
    public ApplyPlaceAction(SceneElementManager manager, Scene placement, Item target) {
        scene = manager;
        this.target = target;
        this.placement = placement;
    }

    public void deactivate() {
    }

    /**
     * The target is removed through its view, so it must already have a view in the scene manager.
     * The placement field is not used here.
     */
    public void activate() {
        this.scene.removeElement(this.scene.getElementView(this.target));
    }
}
