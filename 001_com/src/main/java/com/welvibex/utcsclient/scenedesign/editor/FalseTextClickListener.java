/*
 * Opens the color dialog for the false-text button, starting at the item's background color and
 * saving the result through FalseTextCallback.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FalseTextClickListener implements ActionListener
{
    final RefreshThread view;
    final ResourceViewControls owner; 
    FalseTextClickListener(ResourceViewControls parent, RefreshThread view)
    {
        this.owner = parent;
        this.view = view;
    }
    public void actionPerformed(ActionEvent event)
    {
        FalseTextCallback callback = new FalseTextCallback(this);

        owner.chooseColor(((com.welvibex.utcsclient.model.StyledTextItem)owner.settings).getBackgroundColor(), callback);

        // Runs after the modal dialog has closed and the callback has stored the color.
        view.refresh();
    }
}
