package com.welvibex.utcsclient.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow icon that handles all orientations.
 */
public class ArrowIcon implements Icon, SwingConstants {
    /** The default icon size. */
    private static final int SIZE = 11;

    /** Half the size of each side. */
    private int half;
    /** The size of a side. */
    private int size;
    /** The orientation (direction) of the arrow. */
    private int direction;
    /** Flag telling if it is enabled, only useful with buttons. */
    private boolean enabled;
    /** Needed to paint the arrow, uses a basic button. */
    private BasicArrowButton button;

    /**
     * Constructs a new <code>Icon</code> object that will draw an arrow pointing in the specified direction.
     * 
     * @param direction
     *            One of the directions: NORTH, SOUTH, WEST or EAST.
     * @param enabled
     *            Enabled probably only relevant to buttons.
     */
    public ArrowIcon(int direction, boolean enabled) {
        this(SIZE, direction, enabled);
    }

    /**
     * Constructs a new <code>Icon</code> object that will draw an arrow pointing in the specified direction.
     * 
     * @param size
     *            The size of each side, the height/width will be a special size from this.
     * @param direction
     *            One of the directions: NORTH, SOUTH, WEST or EAST.
     * @param enabled
     *            Enabled probably only relevant to buttons.
     */
    public ArrowIcon(int size, int direction, boolean enabled) {
        // Integer division: size 11 gives half 5, size 8 gives 4.
        this.half = size / 2;
        this.size = size;
        this.direction = direction;
        this.enabled = enabled;

        // The button is used only for its paintTriangle method and is not added to any container
        // here.
        button = new BasicArrowButton(direction);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Half is passed as the triangle size, so the drawing fits the half-length side reported
        // by getIconWidth and getIconHeight.
        button.paintTriangle(g, x, y, half, direction, enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIconWidth() {
        // Vertical arrows are size wide and half tall, horizontal ones the reverse. For example,
        // size 8 EAST gives 4 wide by 8 tall.
        switch (direction) {
            case NORTH:
            case SOUTH:
                return size;
            case EAST:
            case WEST:
                return half;
        }
        // Any other direction value falls back to the NORTH and SOUTH sizes.
        return size;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIconHeight() {
        switch (direction) {
            case NORTH:
            case SOUTH:
                return half;
            case EAST:
            case WEST:
                return size;
        }
        return half;
    }

}
