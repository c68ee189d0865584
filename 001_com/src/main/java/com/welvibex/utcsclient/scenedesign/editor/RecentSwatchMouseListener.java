/*
 * Picks a color from the recent colors grid: the color under the mouse becomes the chooser's
 * selected color, and unlike a press on the main swatches it is not added to the recent list
 * again.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

class RecentSwatchMouseListener extends MouseAdapter
                                               implements Serializable
{
    final SwatchesColorChooserPanel panel;
    RecentSwatchMouseListener(SwatchesColorChooserPanel panel)
    {
        this.panel = panel;
    }
    public void mousePressed(MouseEvent e) {
            Color c = panel.recent.colorAt(e.getX(), e.getY());
            panel.getColorSelectionModel().setSelectedColor(c);
    }
}
