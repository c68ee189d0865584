/*
 * Draws a transparent, fixed-size marker strip between palette rows. When highlighted it paints a
 * two-pixel horizontal line across the palette width with short ticks at both ends; otherwise it
 * paints only the normal panel content. The preferred, minimum and maximum sizes are all the
 * palette width by the row padding, so a layout gives it exactly one padding strip.
 */
package com.welvibex.utcsclient.scenedesign.dragdrop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class HighlightPanel extends JPanel
{
	private final Color lineColor = PaletteView.darkerTint.darker();
	private final Dimension lineSize = new Dimension(PaletteView.PANEL_WIDTH,
		PaletteView.ITEM_PADDING);
	boolean highlighted = false;
	final PaletteView owner;

	/**
	 * Creates new HighlightPanel
	 */
	public HighlightPanel(PaletteView owner)
	{
		super();
		this.owner = owner;
		setOpaque(false);
	}

	void setHighlighted(boolean show)
	{
		highlighted = show;
		repaint();
	}

	/*
	 * Paints a horizontal marker line when highlighted.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);

		if (!highlighted)
		{
			return;
		}

		g.setColor(lineColor);

		int inset = 5;
		int minx = inset;
		int maxx = lineSize.width - 1 - inset;
		// With a padding of 10, maxy is 4, so the lines sit at y 4 and 5, the outer ticks span 2
		// to 7, and the lines run from x 5 to 494.
		int maxy = lineSize.height / 2 - 1;
		g.drawLine(minx, maxy, maxx, maxy);
		g.drawLine(minx, maxy + 1, maxx, maxy + 1);

		g.drawLine(minx, maxy - 2, minx, maxy + 3);
		g.drawLine(maxx, maxy - 2, maxx, maxy + 3);
		g.drawLine(minx + 1, maxy - 1, minx + 1, maxy + 2);
		g.drawLine(maxx - 1, maxy - 1, maxx - 1, maxy + 2);
	}

	public Dimension getPreferredSize()
	{
		return lineSize;
	}

	public Dimension getMinimumSize()
	{
		return lineSize;
	}

	public Dimension getMaximumSize()
	{
		return lineSize;
	}

}
