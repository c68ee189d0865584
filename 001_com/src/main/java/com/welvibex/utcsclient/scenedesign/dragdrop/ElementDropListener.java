package com.welvibex.utcsclient.scenedesign.dragdrop;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Drop listener used to receive resources and data elements
 * into the current scene design panel
 */
class ElementDropListener implements DropTargetListener {
    /**
     * The owning manager
     */
    final SceneElementManager manager;
    /**
     * Constructs the drop listener
     * @param manager the owning manager
     */
    ElementDropListener(SceneElementManager manager) {
        this.manager = manager;
    }

    /**
     * Called when a drop occurs: asks the manager to take
     * additional action if necessary
     * @param event the drop event
     */
    public void drop(DropTargetDropEvent event) {
        // The element handler runs first; the resource handler is only tried when it declines.
        if (!manager.handleElementDrop(event) && !manager.handleResourceDrop(event)) {
            event.rejectDrop();
        }
        else {
            // The drop is accepted only after the handler returns, so any dialogs it opens run
            // before the drop completes.
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            // All done
            event.dropComplete(true);
        }
        // Repaint the panel
        manager.getSelectedPanel().refresh();
    }

    /**
     * Rejects the drag if neither a resource nor a scene
     * element is dragged into the current scene panel
     * @param event the enter event
     */
    public void dragEnter(DropTargetDragEvent event) {
        boolean acceptable = false;
        // Either flavor is enough; the matching handler is chosen on drop.
        acceptable |= event.isDataFlavorSupported(SceneElementManager.resourceFlavor);
        acceptable |= event.isDataFlavorSupported(SceneElementManager.sceneElementFlavor);
        if (!acceptable) {
            event.rejectDrag();
        }
    }

    /**
     * Called when a dragged object moves
     * anywhere in the current scene panel, giving
     * some visual feedback to the user.
     * @param event the hover event
     */
    public void dragOver(DropTargetDragEvent event) {
        Point location = event.getLocation();
        // Resources highlight the element under the cursor, since they must land on one; element
        // types follow the cursor instead.
        if (event.isDataFlavorSupported(SceneElementManager.resourceFlavor)) {
            manager.getSelectedPanel().select(location);
        }
        else if (event.isDataFlavorSupported(SceneElementManager.sceneElementFlavor)) {
            manager.getSelectedPanel().dragTo(location);
        }
    }

    /**
     * Ignored
     * @param event the event
     */
    public void dropActionChanged(DropTargetDragEvent event) {
    }

    /**
     * Called when the drag leaves the panel
     * @param event the exit event
     */
    public void dragExit(DropTargetEvent event) {
        // Repaint the panel
        manager.getSelectedPanel().refresh();
    }
}
