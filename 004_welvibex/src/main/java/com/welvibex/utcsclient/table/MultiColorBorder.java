package com.welvibex.utcsclient.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * A line border with possibly different colours on each side.
 */
public class MultiColorBorder extends AbstractBorder implements SwingConstants {

    /** The top line width. */
    protected int top;
    /** The bottom line width. */
    protected int bottom;
    /** The right line width. */
    protected int right;
    /** The left line width. */
    protected int left;
    /** The colour of the top line. */
    protected Color topColor;
    /** The colour of the bottom line. */
    protected Color bottomColor;
    /** The colour of the left line. */
    protected Color leftColor;
    /** The colour of the right line. */
    protected Color rightColor;

    /**
     * Convenience constructor: line width of 1.
     *
     * @param color
     *            The line colour.
     */
    public MultiColorBorder(Color color) {
        // Every side is one pixel wide.
        this(color, 1);
    }

    /**
     * Standard (default) constructor.
     *
     * @param color
     *            The colour of the lines of the border.
     * @param thickness
     *            The thickness of lines.
     */
    public MultiColorBorder(Color color, int thickness) {
        setColor(color);
        setWidth(thickness);
    }

    /**
     * Standard ctor.
     *
     * @param color
     *            The colour of the lines of the border.
     * @param insets
     *            The insets that specifies the width on each side of the border.
     */
    public MultiColorBorder(Color color, Insets insets) {
        setColor(color);
        setInsets(insets);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The colour is restored at the end, so later painting with the same Graphics keeps its
        // colour.
        Color oldColor = g.getColor();
        int i;

        // paint top side.
        g.setColor(topColor);
        // Each side draws one line per pixel of width, from the outer edge inward. For example,
        // top = 2 draws the full-width rows y and y + 1.
        for (i = 0; i < top; i++) {
            g.drawLine(x, y + i, x + width - 1, y + i);
        }

        // paint bottom
        g.setColor(bottomColor);
        for (i = 0; i < bottom; i++) {
            // Counts up from the last row. With height 20 and bottom = 2, the lines are at y + 19
            // and y + 18.
            g.drawLine(x, y + height - i - 1, x + width - 1, y + height - i - 1);
        }

        // paint left side
        g.setColor(leftColor);
        // Left and right are drawn full height after top and bottom, so their colours win in the
        // corners. Right is drawn last and wins where left and right overlap.
        for (i = 0; i < left; i++) {
            g.drawLine(x + i, y, x + i, y + height - 1);
        }

        // paint right side
        g.setColor(rightColor);
        for (i = 0; i < right; i++) {
            g.drawLine(x + width - i - 1, y, x + width - i - 1, y + height - 1);
        }

        g.setColor(oldColor);
    }

    /**
     * Returns a new <code>Insets</code> object with this border's current widths.
     * 
     * @param c
     *            The component for which this border insets value applies.
     * @return the Insets object.
     */
    @Override
    public Insets getBorderInsets(Component c) {
        // Insets take top, left, bottom, right, which is not the field order.
        return new Insets(top, left, bottom, right);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // A new Insets is returned on each call, the same as the one-argument form.
        return new Insets(top, left, bottom, right);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBorderOpaque() {
        // Reported as opaque whatever the colours or widths are.
        return true;
    }

    /**
     * Sets all the border colours of this border.
     * 
     * @param color
     *            The new colour.
     */
    public void setColor(Color color) {
        this.topColor = color;
        this.bottomColor = color;
        this.leftColor = color;
        this.rightColor = color;
    }

    /**
     * Sets a specific side border colour.
     * 
     * @param color
     *            The new colour.
     * @param side
     *            The specific side to change the colour of (NORTH, EAST, SOUTH or WEST).
     */
    public void setSideColor(Color color, int side) {
        // A side other than NORTH, EAST, SOUTH or WEST changes nothing.
        switch (side) {
            case SwingConstants.NORTH:
                topColor = color;
                break;
            case SwingConstants.EAST:
                rightColor = color;
                break;
            case SwingConstants.SOUTH:
                bottomColor = color;
                break;
            case SwingConstants.WEST:
                leftColor = color;
                break;
        }
    }

    /**
     * Sets the line width of all the sides of this border.
     * 
     * @param width
     *            The new width in pixels.
     */
    public void setWidth(int width) {
        this.top = width;
        this.bottom = width;
        this.right = width;
        this.left = width;
    }

    /**
     * Sets the width of the border according to an insets specifing the width on each side.
     * 
     * @param insets
     *            The insets to get the width values from.
     */
    public void setInsets(Insets insets) {
        // The int values are copied, so later changes to the Insets object do not affect this
        // border.
        this.top = insets.top;
        this.bottom = insets.bottom;
        this.right = insets.right;
        this.left = insets.left;
    }

    /**
     * Sets the width of a specific side.
     * 
     * @param width
     *            The new width in pixels.
     * @param side
     *            The side to set the width of (NORTH, EAST, SOUTH or WEST).
     */
    public void setSideWidth(int width, int side) {
        // A side other than NORTH, EAST, SOUTH or WEST changes nothing.
        switch (side) {
            case SwingConstants.NORTH:
                this.top = width;
                break;
            case SwingConstants.EAST:
                this.right = width;
                break;
            case SwingConstants.SOUTH:
                this.bottom = width;
                break;
            case SwingConstants.WEST:
                this.left = width;
                break;
        }
    }

    /**
     * Merges the widths of another border into this one, either overwriting them or keeping the larger of each.
     * 
     * @param border
     *            The border.
     * @param overwrite
     *            Whether to take the other border's widths as they are.
     */
    public void mergeBorder(MultiColorBorder border, boolean overwrite) {
        // Only widths are merged; colours stay. Without overwrite each side keeps the larger
        // width: a top of 1 merged with 3 becomes 3.
        if (overwrite) {
            top = border.top;
            bottom = border.bottom;
            right = border.right;
            left = border.left;
        } else {
            top = Math.max(top, border.top);
            bottom = Math.max(bottom, border.bottom);
            right = Math.max(right, border.right);
            left = Math.max(left, border.left);
        }
    }

    /**
     * Merges the given insets into the widths of this border, either overwriting them or keeping the larger of each.
     */
    public void mergeInsets(Insets insets, boolean overwrite) {
        if (overwrite) {
            top = insets.top;
            bottom = insets.bottom;
            right = insets.right;
            left = insets.left;
        } else {
            // Same rule as mergeBorder. For example, left 2 merged with insets.left 0 stays 2.
            top = Math.max(top, insets.top);
            bottom = Math.max(bottom, insets.bottom);
            right = Math.max(right, insets.right);
            left = Math.max(left, insets.left);
        }
    }

}
