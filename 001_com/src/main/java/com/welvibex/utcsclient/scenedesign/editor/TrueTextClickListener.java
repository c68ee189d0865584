/*
 * Opens the color dialog for the true-text button, starting at the item's text color and saving
 * the result through TrueTextCallback.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrueTextClickListener implements ActionListener
{
    final RefreshThread view;
    final ResourceViewControls owner;
    
    TrueTextClickListener(ResourceViewControls owner, RefreshThread view)
    {
        this.owner = owner;
        this.view = view; 
    }
    public void actionPerformed(ActionEvent event)
    {
        TrueTextCallback callback = new TrueTextCallback(this);

        owner.chooseColor(((com.welvibex.utcsclient.model.StyledTextItem)owner.settings).getTextColor(), callback);

        // Runs after the modal dialog has closed and the callback has stored the color.
        view.refresh();
    }
}
