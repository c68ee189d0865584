/*
 * OK action of the color dialog; it makes the swatch panel save its recent colors, so colors
 * picked in a cancelled dialog are not saved through it.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwatchRefreshListener implements ActionListener
{
    final SwatchesColorChooserPanel panel;
    final ResourceViewControls owner;
    SwatchRefreshListener(ResourceViewControls owner, SwatchesColorChooserPanel panel)
    {
        this.owner = owner;
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent e)
    {
        panel.refresh();
    }
}
