package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * The main swatch grid of the colour chooser: a column of greys followed by columns of hues, each
 * column running from light to dark.
 */
class SwatchGrid extends ColorGridPanel {

  @Override
  protected void initSizes() {
    cellSize = UIManager.getDimension("ColorChooser.swatchesSwatchSize");
    if (cellSize == null) {
      cellSize = new Dimension(10, 10);
    }
    // 31 columns (one grey column and 30 hues) by 9 rows, giving 279 colours.
    gridSize = new Dimension(31, 9);
    gap = new Dimension(1, 1);
  }

  @Override
  protected void initColors() {
    colors = new Color[gridSize.width * gridSize.height];
    for (int row = 0; row < gridSize.height; row++) {
      // Grey runs from 1 (white) in row 0 down to 0 (black) in row 8, in steps of 1/8.
      float level = 1f - row / (float) (gridSize.height - 1);
      colors[row * gridSize.width] = new Color(level, level, level);
      for (int column = 1; column < gridSize.width; column++) {
        float hue = (column - 1) / (float) (gridSize.width - 1);
        // The upper rows fade towards white, the lower rows towards black.
        float saturation = Math.min(1f, 0.2f + row / 4f);
        float brightness = Math.min(1f, 1.6f - row / 5f);
        // Row 0 has saturation 0.2 and brightness 1; row 4 has 1 and 0.8; row 8 has 1 and 0, which
        // is black.
        colors[row * gridSize.width + column] = Color.getHSBColor(hue, saturation, brightness);
      }
    }
  }
}
