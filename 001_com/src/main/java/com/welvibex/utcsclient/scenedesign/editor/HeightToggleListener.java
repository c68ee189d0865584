/*
 * Handles the S, M and L buttons made by buildHeightBar: the selected button's action command
 * holds the size, which is written as the item's width before the preview is redrawn.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

class HeightToggleListener implements ItemListener
    {
        final RefreshThread view;
        final ResourceViewControls owner;
        
        HeightToggleListener(ResourceViewControls owner, RefreshThread view)
        {
            this.owner = owner;
            this.view = view;
        }
        public void itemStateChanged(ItemEvent event)
        {
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                JToggleButton button = (JToggleButton) event.getItemSelectable();
                String resourceLabel = button.getActionCommand();
                // The action command is decimal text set by createSizeToggle, for example 70 for
                // M.
                int newHeight = Integer.parseInt(resourceLabel);
                owner.settings.setWidth(newHeight);
                view.refresh();
            }
        }
    };
