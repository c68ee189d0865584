/*
 * Draws a 500 by 150 one-line preview: the item name in dark grey from x 107, and an optional grey
 * hint right-aligned at the right edge. The static drawText does all the measuring and drawing and
 * is shared with WideTextPreview; paint only picks the two strings. A name too wide for the room
 * the hint leaves is cut short and ends in an ellipsis.
 */
package com.welvibex.utcsclient.scenedesign.preview;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.widget.ValueDisplay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class TextPreview extends ValueDisplay {

    public static final Font font = new Font(AppTheme.TITLE_FONT.getFontName(), AppTheme.TITLE_FONT.getStyle(), 28);

    public static final Color textColor = Color.DARK_GRAY;

    public static final Color hintColor = Color.GRAY;

    public TextPreview(ImageItem resource, int type) {
        super(resource, type);
    }

    /**
     * Does nothing, so no label is drawn through this hook; paint draws all the text.
     */
    @Override
    protected void drawLabel(Graphics g, String text, String valueText, Color valueColor, boolean focus, boolean selected) {
    }

    static void drawText(Graphics g, String text, String hintText) {
        g.setFont(font);
        FontMetrics fontMetrics = g.getFontMetrics();
        int ascent = fontMetrics.getAscent();

        // vertically centre the baseline in the 150 pixel high preview
        int y = (ascent + 150) / 2;

        int x = 107;
        int width = 500 - x;

        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }

        // Metrics are read again after the antialias hint is set, so widths are measured the way
        // the text will be drawn.
        fontMetrics = g.getFontMetrics();

        if (hintText != null && hintText.trim().length() > 0) {
            Rectangle2D hintBounds = fontMetrics.getStringBounds(hintText, g);
            int hintWidth = 1 + (int) hintBounds.getWidth();
            g.setColor(hintColor);
            g.drawString(hintText, 500 - hintWidth, y);
            // The name loses the hint width plus a 10 pixel gap: a hint 80 wide measures 81 and
            // leaves 393 - 91 = 302.
            width -= (hintWidth + 10);
        }

        int charactersToDraw = text.length() - 1;
        char[] chars = text.toCharArray();
        int elRendered = -1;
        String dots = "...";

        // Drops one trailing character per pass until the measured prefix fits. The first time a
        // character is dropped, the ellipsis width is also taken from the room. If even the empty
        // prefix does not fit, the count ends at -1 and nothing is drawn.
        while (charactersToDraw >= 0) {
            int w = 1 + (int) fontMetrics.getStringBounds(chars, 0, charactersToDraw, g).getWidth();
            if (w <= width) {
                break;
            } else {
                charactersToDraw--;
                if (elRendered == -1) {
                    elRendered = 1 + (int) fontMetrics.getStringBounds(dots, g).getWidth();
                    width -= elRendered;
                }
            }
        }

        if (charactersToDraw >= 0) {
            g.setColor(textColor);
            if (elRendered == -1) {
                g.drawString(text, x, y);
            } else {
                String s = new String(chars, 0, charactersToDraw) + dots;
                g.drawString(s, x, y);
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        String hintText = "";
        // The hint comes from the inherited text field, which is read before the local variable of
        // the same name hides it.
        if (text != null && text.trim().length() > 0) {
            hintText = text;
        }

        String text = getItem().getName();
        if (text == null) {
            text = "";
        }
        drawText(g, text, hintText);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(500, 150);
    }
}
