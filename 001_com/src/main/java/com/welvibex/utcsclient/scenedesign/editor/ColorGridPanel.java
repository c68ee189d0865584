/*
 * Base panel that paints a grid of color swatches and reports the RGB value under the mouse as a
 * tooltip. Subclasses must override the initSizes and initColors hooks to set the grid, cell and
 * gap sizes and a row-major color array. Painting and hit-testing share one cell-to-pixel mapping,
 * and that mapping mirrors the columns for a RecentColorsPanel in right-to-left orientation.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class ColorGridPanel extends JPanel {
  /**
   * Row-major, so its length must be at least gridSize.width * gridSize.height.
   */
  protected Color[] colors;
  protected Dimension cellSize;
  protected Dimension gridSize;
  protected Dimension gap;

  public ColorGridPanel() {
    // The hooks run inside the superclass constructor, before any subclass field initializers, so
    // they cannot rely on those fields.
    initSizes();
    initColors();
    // A non-null tooltip registers the panel with the tooltip manager, which then asks
    // getToolTipText(MouseEvent) for the text.
    setToolTipText("");
    setOpaque(true);
    setBackground(Color.white);
    setRequestFocusEnabled(false);
  }

  public boolean isFocusTraversable() {
    return false;
  }

  protected void initColors() {}

  public void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());

    for (int row = 0; row < gridSize.height; ++row) {
      for (int column = 0; column < gridSize.width; ++column) {
        g.setColor(cellColor(column, row));
        int x;
        if ((!getComponentOrientation().isLeftToRight()) && (this instanceof RecentColorsPanel)) {
          x = (gridSize.width - column - 1) * (cellSize.width + gap.width);
        } else {
          x = column * (cellSize.width + gap.width);
        }
        int y = row * (cellSize.height + gap.height);
        g.fillRect(x, y, cellSize.width, cellSize.height);
        g.setColor(Color.black);
        // Draws a black line along the right and bottom edges inside each cell.
        g.drawLine(x + cellSize.width - 1, y, x + cellSize.width - 1, y + cellSize.height - 1);

        g.drawLine(x, y + cellSize.height - 1, x + cellSize.width - 1, y + cellSize.height - 1);
      }
    }
  }

  public Dimension getPreferredSize() {
    // Subtracts only one pixel, so with a one-pixel gap the trailing gap is dropped; for example,
    // 8 columns of 10-pixel cells give 8 * 11 - 1 = 87.
    int width = gridSize.width * (cellSize.width + gap.width) - 1;
    int height = gridSize.height * (cellSize.height + gap.height) - 1;
    return new Dimension(width, height);
  }

  protected void initSizes() {}

  public String getToolTipText(MouseEvent evt) {
    Color color = colorAt(evt.getX(), evt.getY());
    return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
  }

  public Color colorAt(int x, int y) {
    int column;
    if ((!getComponentOrientation().isLeftToRight()) && (this instanceof RecentColorsPanel)) {
      // With 10-pixel cells, a 1-pixel gap and 8 columns, x = 25 gives 25 / 11 = 2, mirrored to 8
      // - 2 - 1 = 5; a point in a gap maps to the cell before it.
      column = gridSize.width - x / (cellSize.width + gap.width) - 1;
    } else {
      column = x / (cellSize.width + gap.width);
    }
    // The coordinates must lie inside the grid, since the computed index is used directly on the
    // colors array.
    return cellColor(column, y / (cellSize.height + gap.height));
  }

  private Color cellColor(int column, int row) {
    return colors[row * gridSize.width + column];
  }
}
