/*
 * Picks a color from the main swatch grid: the color under the mouse becomes the chooser's
 * selection and is added to the recent colors grid.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

class SwatchMouseListener extends     MouseAdapter
                                          implements Serializable
{
        final SwatchesColorChooserPanel panel;
        SwatchMouseListener(SwatchesColorChooserPanel panel)
        {
            this.panel = panel;
        }
        public void mousePressed(MouseEvent e) {
                Color c = panel.swatches.colorAt(e.getX(), e.getY());
                panel.getColorSelectionModel().setSelectedColor(c);
                // Recent colors are saved only when the OK listener calls refresh.
                panel.recent.addRecentColor(c);
        }
    }
