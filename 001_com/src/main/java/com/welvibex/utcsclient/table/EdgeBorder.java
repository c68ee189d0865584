/*
 * Border whose four sides each have their own pixel width and colour, painted as stacked one-pixel
 * lines that grow inward from the component's edges. Widths and colours are set all at once or per
 * side through SwingConstants side values. The merge methods combine widths from another border or
 * an Insets and leave colours as they are. The insets it reports equal the painted widths, so
 * content is laid out just inside the lines.
 */
package com.welvibex.utcsclient.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

public class EdgeBorder extends AbstractBorder implements SwingConstants {
    protected int topWidth;
    protected int bottomWidth;
    protected int rightWidth;
    protected int leftWidth;
    protected Color topColor;
    protected Color bottomColor;
    protected Color leftColor;
    protected Color rightColor;

    public EdgeBorder(Color col) {
        this(col, 1);
    }

    public EdgeBorder(Color col, int width) {
        setColors(col);
        setWidths(width);
    }

    public EdgeBorder(Color col, Insets insets) {
        setColors(col);
        setInsets(insets);
    }

    /**
     * Sides are drawn top, bottom, left, right, so the left and right colours cover the corner
     * pixels of the top and bottom lines; for a bottom width of 2 with y 0 and h 10, lines go at y
     * 9 and then y 8.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // The caller's colour is saved here and restored at the end so later painting with the
        // same Graphics is unaffected.
        Color oldColor = g.getColor();
        g.setColor(topColor);

        for (int i = 0; i < topWidth; i++) {
            g.drawLine(x, y + i, x + w - 1, y + i);
        }

        g.setColor(bottomColor);

        for (int i = 0; i < bottomWidth; i++) {
            g.drawLine(x, y + h - i - 1, x + w - 1, y + h - i - 1);
        }

        g.setColor(leftColor);

        for (int i = 0; i < leftWidth; i++) {
            g.drawLine(x + i, y, x + i, y + h - 1);
        }

        g.setColor(rightColor);

        for (int i = 0; i < rightWidth; i++) {
            g.drawLine(x + w - i - 1, y, x + w - i - 1, y + h - 1);
        }

        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c) {
        // Insets takes top, left, bottom, right in that order, which is why the width fields
        // appear out of declaration order here.
        return new Insets(topWidth, leftWidth, bottomWidth, rightWidth);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // The passed Insets is not filled in; a fresh object with the same values is returned on
        // each call.
        return new Insets(topWidth, leftWidth, bottomWidth, rightWidth);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    // Set methods
    public void setColors(Color col) {
        topColor = col;
        bottomColor = col;
        leftColor = col;
        rightColor = col;
    }

    /**
     * Side is a SwingConstants value; any value besides NORTH, SOUTH, EAST and WEST changes
     * nothing, and setWidth uses the same mapping.
     */
    public void setColor(Color col, int side) {
        switch (side) {
        case NORTH:
            topColor = col;

            break;

        case SOUTH:
            bottomColor = col;

            break;

        case EAST:
            rightColor = col;

            break;

        case WEST:
            leftColor = col;
        }
    }

    public void setWidths(int width) {
        topWidth = width;
        bottomWidth = width;
        rightWidth = width;
        leftWidth = width;
    }

    public void setInsets(Insets insets) {
        topWidth = insets.top;
        bottomWidth = insets.bottom;
        rightWidth = insets.right;
        leftWidth = insets.left;
    }

    public void setWidth(int width, int side) {
        switch (side) {
        case NORTH:
            topWidth = width;

            break;

        case SOUTH:
            bottomWidth = width;

            break;

        case EAST:
            rightWidth = width;

            break;

        case WEST:
            leftWidth = width;
        }
    }

    // Merge methods: copy the widths when the flag is set, otherwise keep the larger of each
    public void merge(EdgeBorder srcBorder, boolean ignoreZero) {
        // Example: own top 3 and source top 1 give a top of 1 with the flag set and 3 without it.
        if (ignoreZero) {
            topWidth = srcBorder.topWidth;
            bottomWidth = srcBorder.bottomWidth;
            rightWidth = srcBorder.rightWidth;
            leftWidth = srcBorder.leftWidth;
        } else {
            topWidth = Math.max(topWidth, srcBorder.topWidth);
            bottomWidth = Math.max(bottomWidth, srcBorder.bottomWidth);
            rightWidth = Math.max(rightWidth, srcBorder.rightWidth);
            leftWidth = Math.max(leftWidth, srcBorder.leftWidth);
        }
    }

    /**
     * Same rule as merge, taking the widths from an Insets; when the flag is off, a zero in the
     * insets never lowers a side.
     */
    public void mergeInsets(Insets insets, boolean ignoreZero) {
        if (ignoreZero) {
            topWidth = insets.top;
            bottomWidth = insets.bottom;
            rightWidth = insets.right;
            leftWidth = insets.left;
        } else {
            topWidth = Math.max(topWidth, insets.top);
            bottomWidth = Math.max(bottomWidth, insets.bottom);
            rightWidth = Math.max(rightWidth, insets.right);
            leftWidth = Math.max(leftWidth, insets.left);
        }
    }
}
