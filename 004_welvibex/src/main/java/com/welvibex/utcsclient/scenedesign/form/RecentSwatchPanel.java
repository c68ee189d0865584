/*
 * Keeps recently used colours for a swatch grid, newest first. The list lives in a static array
 * shared between panels. Each panel starts from a copy, adds colours to that copy, and
 * saveRecentColors publishes the copy for the next initColors call.
 */
package com.welvibex.utcsclient.scenedesign.form;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

class RecentSwatchPanel extends AbstractSwatchPanel {

    /**
     * Shared by every instance; a panel writes to it only through saveRecentColors.
     */
    static Color[] recentColors = null;

    public RecentSwatchPanel() {
        super ();
    }

    public void saveRecentColors() {
        RecentSwatchPanel.recentColors = colors.clone();
    }

    protected void initSizes() {
        swatchSize = UIManager.getDimension( "ColorChooser.swatchesRecentSwatchSize" );
        gridSize = new Dimension( 5, 7 );
        cellGap = new Dimension( 1, 1 );
    }

    protected void initColors() {

        if ( RecentSwatchPanel.recentColors == null ) {
            Color defaultC = UIManager.getColor( "ColorChooser.swatchesDefaultRecentColor" );
            // A 5 by 7 grid gives 35 swatches, all set to the default recent colour; gridSize must
            // already be set by initSizes.
            int numColors = gridSize.width * gridSize.height;

            RecentSwatchPanel.recentColors = new Color[numColors];
            for ( int i = 0; i < numColors; i++ )
                RecentSwatchPanel.recentColors[i] = defaultC;
        }

        colors = RecentSwatchPanel.recentColors.clone();
    }

    public void addRecentColor( Color color ) {

        // Shifts every colour one place right, dropping the last one, then puts the new colour
        // first: [a, b, c] becomes [new, a, b]. Adding a colour already present keeps both copies.
        System.arraycopy( colors, 0, colors, 1, colors.length - 1 );
        colors[0] = color;

        repaint();

    }

}
