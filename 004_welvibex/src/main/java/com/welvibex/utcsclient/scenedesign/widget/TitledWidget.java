/*
 * Paints a resource widget's name and optional secondary text on one baseline. A shared static
 * routine right-aligns the subtitle in gray and then draws the title from a fixed left margin in
 * dark gray. If the title is too wide for the space the subtitle leaves, it is cut to a prefix and
 * given an ellipsis. The routine assumes the 500 by 150 size that getPreferredSize reports.
 */
package com.welvibex.utcsclient.scenedesign.widget;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.sceneproject.ResourceElement;
import com.welvibex.utcsclient.widget.ResourceWidget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class TitledWidget extends ResourceWidget {

    public static final Font titleFont = new Font(Theme.largeBoldFont.getFontName(),
                                                  Theme.largeBoldFont.getStyle(), 28);
    public static final Color darkTextColor = Color.DARK_GRAY;
    public static final Color grayTextColor = Color.GRAY;


    public TitledWidget(ResourceElement element, int index) {
        super(element, index);
    }

    protected void drawText(Graphics graphics, String text,
                            String subtext, Color color, boolean selected, boolean highlighted) {
    }

    static void drawLabels(Graphics g, String title, String subtitle) {
        g.setFont(titleFont);
        int fontAscent = g.getFontMetrics().getAscent();
        // Centres the baseline in the 150-pixel height; for example, an ascent of 26 gives y = (26
        // + 150) / 2 = 88.
        int y = (fontAscent + 150) / 2;
        if (g instanceof Graphics2D) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }

        int x = 107;
        // The title may use the 393 pixels from x = 107 to the 500-pixel right edge.
        int availableWidth = 500 - x;
        
        int subtitleWidth = 0;
        FontMetrics metrics = g.getFontMetrics();
        if (subtitle != null && subtitle.trim().length() > 0) {
            // Adding 1 rounds the fractional width up. The subtitle ends exactly at x = 500, and
            // an extra 10 pixels is kept free as a gap before it.
            int trueSubtitleWidth = 1 + (int)metrics.getStringBounds(subtitle, g).getWidth(); 
            subtitleWidth = trueSubtitleWidth + 10;
            g.setColor(grayTextColor);
            g.drawString(subtitle, 500 - trueSubtitleWidth, y);
        }
        availableWidth -= subtitleWidth;

        int ellipseWidth = -1;
        String ellipse = "...";
        
        char[] chars = title.toCharArray();
        // shorten title if wider than width
        int length = title.length();

        // Need to check the width including the ellipses because that gets appended on
        while (length >= 0 &&
               (1 + (int)metrics.getStringBounds(chars, 0, length, g).getWidth()) > availableWidth) {
            
            length--;
            if (ellipseWidth == -1) {
                ellipseWidth = 1 + (int)metrics.getStringBounds(ellipse, g).getWidth();
                availableWidth -= ellipseWidth;
            }
        }

        // length ends at -1 only when even an empty prefix does not fit, because the subtitle and
        // ellipsis use up the space; in that case no title is drawn.
        if (length >= 0) {
            g.setColor(darkTextColor);
            if (ellipseWidth == -1) {
                g.drawString(title, x, y);
            } else {
                g.drawString(new String(chars, 0, length) + ellipse, x, y);
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        String subtitle = "";
        if (secondaryText != null && secondaryText.trim().length() > 0) {
            subtitle = secondaryText;
        }

        String title = getElement().getName();
        // A null name is turned into "" because drawLabels calls toCharArray on the title.
        if( title == null ) 
            title = "";
        drawLabels(g, title, subtitle);
    }

    public Dimension getPreferredSize() {
        return new Dimension(500, 150);
    }
}
