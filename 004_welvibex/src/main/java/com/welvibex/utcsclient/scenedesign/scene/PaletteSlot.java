/*
 * A fixed 500x10 transparent strip that draws a marker across its width only while selected: a
 * two-pixel line at y 4 to 5 from x 5 to 494, capped at each end by short vertical bars.
 * ScenePalette's slot column puts these strips above each slot and at the bottom, to show where a
 * hover or drag would land.
 */
package com.welvibex.utcsclient.scenedesign.scene;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class PaletteSlot extends JPanel {
	private final Color arrowColor = ScenePalette.darkColor.darker();
	private final Dimension slotSize = new Dimension(ScenePalette.PALETTE_WIDTH, ScenePalette.SLOT_GAP);
	boolean selected = false;
	
	public PaletteSlot(ScenePalette parent){
		super();
		setOpaque(false);
	}
	
	void setSelected(boolean b){
		selected = b;
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (!selected) return;
		
		g.setColor(arrowColor);
		int x1 = 5;
		int x2 = slotSize.width - 1 - x1;

		int y = slotSize.height / 2 - 1;		

			g.drawLine(x1, y, x2, y);				
			g.drawLine(x1, y+1, x2, y+1);	

		g.drawLine(x1,   y-2, x1,   y+3);				
		g.drawLine(x2,   y-2, x2,   y+3);				
		g.drawLine(x1+1, y-1, x1+1, y+2);
		g.drawLine(x2-1, y-1, x2-1, y+2);			
	}

    /**
     * Equal preferred, minimum and maximum sizes stop BoxLayout from stretching the strip beyond
     * its 10-pixel height.
     */
    public Dimension getPreferredSize() { return slotSize; }
    public Dimension getMinimumSize() { return slotSize; }
    public Dimension getMaximumSize() { return slotSize; }
}
