/*
 * Cancel action of the dialog built in ResourceViewControls.chooseColor; it holds the color the
 * dialog opened with, so chooseColor reads that same color back after a cancel.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorResetListener implements ActionListener
{
        final JColorChooser chooser;
        /**
         * Starting color, fixed at construction.
         */
        final Color color;
        final ResourceViewControls owner;
        ColorResetListener(ResourceViewControls owner, JColorChooser chooser, Color color)
        {
            this.owner = owner;
            this.chooser = chooser;
            this.color = color;
        }
        public void actionPerformed(ActionEvent e)
        {
            // restores the color the chooser was opened with
            chooser.setColor(color);
        }
    };
