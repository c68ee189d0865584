package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.control.Activatable;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Scene;

/**
 * Versucht, das uebergebene Element in der Szene zu bearbeiten; schlaegt das fehl,
 * wird das Element auf seinen vorherigen Zustand zurueckgesetzt.
 */
class TryPlaceAction implements Activatable {
    /**
     * The element that is edited in place; on failure its state is restored from a copy taken just
     * before the edit.
     */
    private Item target;
    private Scene placement;
    final SceneElementManager scene;
    public TryPlaceAction(SceneElementManager manager, Scene placement, Item target) {
        scene = manager;
        this.target = target;
        this.placement = placement;
    }

    public void deactivate() {
    }

    public void activate() {
        // The copy must be taken before editElement, which may already have changed the target
        // when it returns false.
        Item backup = target.duplicate();
        // On false the edit is undone by copying the backup's state back into the same object, so
        // other holders of the reference see the rollback.
        if (!scene.editElement(placement, target, false, 0))
            target.copyFrom(backup);
    }
}
