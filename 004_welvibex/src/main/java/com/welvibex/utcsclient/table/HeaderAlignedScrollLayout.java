package com.welvibex.utcsclient.table;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.ScrollPaneLayout;

/**
 * A scroll layout that always shows the vertical scroll bar and attempts to align the column headers with the header
 * view.
 * <p>
 * For more details refer to {@link TableHeaderView}.
 */
public class HeaderAlignedScrollLayout extends ScrollPaneLayout {

    /**
     * Creates a header aligned scroll pane layout that is based on a <code>ScrollPaneLayout</code>. The vertical scroll
     * bar is always visible.
     */
    public HeaderAlignedScrollLayout() {
        super.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
    }

    /**
     * This method will override any attempt to change the vertical scrollbar policy.
     * 
     * @param policy
     *            Ignored.
     * @see javax.swing.ScrollPaneLayout#setVerticalScrollBarPolicy(int)
     */
    public void setVerticalScrollBarPolicy(int policy) {
        // Any policy passed in is ignored, so the vertical bar is always shown.
        super.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
    }

    public void layoutContainer(Container p) {
        super.layoutContainer(p);

        // Adjusts nothing unless a visible column header, the upper right corner and the vertical
        // bar all exist.
        if (colHead == null || !colHead.isVisible() || upperRight == null || vsb == null) {
            return;
        }

        Rectangle rvsba = vsb.getBounds(new Rectangle(0, 0, 0, 0));
        Rectangle rch = colHead.getBounds(new Rectangle(0, 0, 0, 0));

        rch.width -= rvsba.width;

        colHead.setBounds(rch);

        Rectangle r = upperRight.getBounds();
        // The corner grows leftward by the bar width and one pixel further right. For example, a
        // corner at x 300, width 16, with a 16-pixel bar becomes x 284, width 33.
        r.x -= rvsba.width;
        r.width += rvsba.width + 1;

        upperRight.setBounds(r);
    }
}
