/*
 * Applies a shape button from buildShapeBar: its action command is a type name looked up in
 * SceneObjectRegistry, the type's resources are loaded into IconCache, its name is stored as the
 * item's hint, and the preview is redrawn.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.scenedesign.palette.SceneObjectType;
import com.welvibex.utcsclient.ui.IconCache;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

class ShapeToggleListener implements ItemListener
{
    final RefreshThread view;
    final ResourceViewControls owner;

    ShapeToggleListener(ResourceViewControls owner, RefreshThread view)
    {
        this.owner = owner;
        this.view = view;

    }

    public void itemStateChanged(ItemEvent event)
    {
        // The event from the previous shape button losing selection is ignored.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            JToggleButton btn = (JToggleButton) event.getItemSelectable();

            String name = btn.getActionCommand();
            SceneObjectType flag = com.welvibex.utcsclient.scenedesign.palette.
                    SceneObjectRegistry.getInstance().findByName(name);
            IconCache.getInstance().loadEntry(flag.resources);
            owner.settings.setHint(flag.name);
            view.refresh();
        }
    }
}
