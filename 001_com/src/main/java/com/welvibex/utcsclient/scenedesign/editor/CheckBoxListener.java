/*
 * Writes the visibility checkbox's state into the item ResourceViewControls is editing, then
 * redraws the preview.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxListener implements ActionListener
{
    final JCheckBox checkBox;
    final RefreshThread view;
    final ResourceViewControls owner;
    CheckBoxListener(ResourceViewControls parent, JCheckBox checkBox, RefreshThread view)
    {
        this.owner = parent;
        this.checkBox = checkBox;
        this.view = view;
    }
    public void actionPerformed(ActionEvent event)
    {
        // Reads isSelected at click time, so the item follows the box after each toggle.
        owner.settings.setVisible(checkBox.isSelected());
        view.refresh();
    }
};
