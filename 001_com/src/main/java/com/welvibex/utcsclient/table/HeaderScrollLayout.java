/*
 * Scroll pane layout that keeps the vertical scrollbar always shown and, after the normal layout,
 * takes the scrollbar's width off the column header's right end and gives it to the upper-right
 * corner.
 */
package com.welvibex.utcsclient.table;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.ScrollPaneLayout;

public class HeaderScrollLayout extends ScrollPaneLayout {
    public HeaderScrollLayout() {
        super();
        super.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
    }

    public void setVerticalScrollBarPolicy(int policy) {
        // The requested policy is ignored, so the scrollbar cannot be switched off through this
        // layout.
        super.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
    }

    public void layoutContainer(Container parent) {
        super.layoutContainer(parent);

        if ((colHead == null) || (!colHead.isVisible()) ||
                (upperRight == null) || (vsb == null)) {
            return;
        }

        Rectangle vbnds = vsb.getBounds(new Rectangle(0, 0, 0, 0));
        Rectangle chbnds = colHead.getBounds(new Rectangle(0, 0, 0, 0));
        chbnds.width -= vbnds.width;
        colHead.setBounds(chbnds);
        Rectangle urbnds = upperRight.getBounds();
        urbnds.x -= vbnds.width;
        // With a 16-pixel scrollbar and a corner at x 300 with width 16, the corner moves to x 284
        // with width 33.
        urbnds.width += vbnds.width + 1;
        upperRight.setBounds(urbnds);
    }
}
