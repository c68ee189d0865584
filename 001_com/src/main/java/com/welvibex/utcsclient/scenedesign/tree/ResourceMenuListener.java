/*
 * Menu action behind one entry of a resource node's edit submenu: it selects the entry's scene,
 * then hands the element's view a synthetic left-button double click.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.widget.DrawableComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class ResourceMenuListener implements ActionListener {
    final Scene sceneElement;
    final DrawableComponent resourceElement;

    final ResourceTreeNode owner;

    ResourceMenuListener(ResourceTreeNode owner, Scene sceneElement, DrawableComponent resourceElement) {
        this.owner = owner;
        this.sceneElement = sceneElement;
        this.resourceElement = resourceElement;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.sceneModel.selectScene(sceneElement);

        // USE DOUBLE CLICK
        MouseEvent me = new MouseEvent(resourceElement, MouseEvent.MOUSE_RELEASED, e.getWhen(), e.getModifiers(), 0, 0, 2,
                false, MouseEvent.BUTTON1); // NOPMD
        // The event, a release at point 0,0 with a click count of 2, goes straight to the view's
        // own handler rather than through the AWT event queue.
        resourceElement.handleMouseEvent(me);
    }
}
