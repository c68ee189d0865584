/*
 * Icon that draws a filled triangle through a Swing arrow button's painter, sized to the full size
 * across the arrow's base and half of it along the point. HiddenColumnsPanel uses it for the
 * enabled and disabled faces of its buttons.
 */
package com.welvibex.utcsclient.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowIcon implements Icon, SwingConstants {
    private static final int ICON_SIZE = 11;
    private BasicArrowButton arrowButton;
    private boolean enabled;
    private int direction;
    private int size;
    private int halfSize;

    public ArrowIcon(int direction, boolean enabled) {
        this(ICON_SIZE, direction, enabled);
    }

    public ArrowIcon(int size, int direction, boolean enabled) {
        // Integer division: size 11 gives 5 and size 8 gives 4; this value is both the triangle
        // size passed to the painter and the icon's short side.
        this.halfSize = size / 2;
        this.size = size;
        this.direction = direction;
        this.enabled = enabled;
        this.arrowButton = new BasicArrowButton(direction);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        arrowButton.paintTriangle(g, x, y, halfSize, direction, enabled);
    }

    public int getIconWidth() {
        switch (direction) {
        case NORTH:
        case SOUTH:
            return size;

        case EAST:
        case WEST:
            return halfSize;
        }

        // Any direction other than the four compass values falls back to the north/south
        // footprint.
        return size;
    }

    public int getIconHeight() {
        switch (direction) {
        case NORTH:
        case SOUTH:
            return halfSize;

        case EAST:
        case WEST:
            return size;
        }

        return halfSize;
    }
}
