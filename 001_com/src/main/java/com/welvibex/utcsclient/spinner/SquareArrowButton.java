package com.welvibex.utcsclient.spinner;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * An arrow-button that always prefers a square size
 */
final class SquareArrowButton extends BasicArrowButton {
    SquareArrowButton(int direction) {
        super(direction);
    }

    /**
     * A fixed 30x30 size overrides BasicArrowButton's own preferred size, so all spinner buttons
     * line up the same.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(30, 30);
    }
}
