/*
 * Handles the S, M and L buttons from buildWidthBar, writing the size parsed from the selected
 * button's action command as the item's height and redrawing the preview.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

class SizeToggleListener implements ItemListener
{
    final RefreshThread view;
    final ResourceViewControls owner;

    SizeToggleListener(ResourceViewControls owner, RefreshThread view)
    {
        this.owner = owner;
        this.view = view;
    }

    public void itemStateChanged(ItemEvent event)
    {
        // Only the newly selected button acts; the one losing selection fires DESELECTED and is
        // skipped.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            JToggleButton button = (JToggleButton) event.getItemSelectable();
            String resourceLabel = button.getActionCommand();
            int newHeight = Integer.parseInt(resourceLabel);
            owner.settings.setHeight(newHeight);
            view.refresh();
        }
    }
}
