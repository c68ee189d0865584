/*
 * Sets text anti-aliasing on the graphics before Swing paints the label, which changes only how
 * the text looks, not layout or content.
 */
package com.welvibex.utcsclient.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A plain label whose text is painted anti-aliased.
 */
final class DefaultLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    @Override
    public void paint(Graphics g)
    {
        // A Graphics that is not a Graphics2D takes no rendering hints, so the label is painted
        // with default text rendering.
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                              RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        super.paint(g);
    }
}
