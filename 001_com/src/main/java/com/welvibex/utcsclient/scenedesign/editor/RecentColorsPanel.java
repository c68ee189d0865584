package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * A color panel displaying the most recent colors
 */
class RecentColorsPanel extends ColorGridPanel {
	/**
	 * The current default colors
	 */
	static Color[] defaultColors = null;

	/**
	 * Save the current list of colors as default colors
	 */
	public void saveRecentColors() {
		// A clone is stored so later changes to this panel do not alter the shared defaults.
		defaultColors = (Color[]) colors.clone();
	}

	/**
	 * Initialize layout
	 */
	@Override
	protected void initSizes() {
		cellSize = UIManager.getDimension("ColorChooser.swatchesRecentSwatchSize");
		// The grid is 5 by 7, which holds 35 recent colors.
		gridSize = new Dimension(5, 7);
		gap = new Dimension(1, 1);
	}

	/**
	 * Initialize color set to be displayed
	 */
	@Override
	protected void initColors() {
		// The defaults are static, so they are shared by every panel. They are filled only once,
		// with the look-and-feel's default recent color.
		if (defaultColors == null) {
			Color defaultRecentColor = UIManager.getColor("ColorChooser.swatchesDefaultRecentColor");
			int numColors = gridSize.width * gridSize.height;
			defaultColors = new Color[numColors];
			for (int i = 0; i < numColors; i++) {
				defaultColors[i] = defaultRecentColor;
			}
		}
		// Each panel gets its own copy, so adding a color here does not change the defaults until
		// saveRecentColors() is called.
		colors = (Color[]) defaultColors.clone();
	}

	/**
	 * Add a color
	 *
	 * @param color the color to add
	 */
	public void addRecentColor(Color color) {
		// Shift the recent colors to make room for the new color
		System.arraycopy(colors, 0, colors, 1, colors.length - 1);
		// The newest color goes first. The oldest, in the last cell, is dropped.
		colors[0] = color;

		repaint();
	}
}
