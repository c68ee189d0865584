/*
 * Opens the color dialog for the label button, starting at the item's border color and saving the
 * result through PreviewColorCallback; the preview is redrawn once the modal dialog has closed.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewClickListener implements ActionListener
{
    final RefreshThread view;
    final ResourceViewControls owner;
    PreviewClickListener(ResourceViewControls owner, RefreshThread view)
    {
        this.owner = owner;
        this.view = view;
    }
    public void actionPerformed(ActionEvent event)
    {
        PreviewColorCallback callback = new PreviewColorCallback(this);

        owner.chooseColor(owner.settings.getBorderColor(), callback );

        view.refresh();
    }
}
