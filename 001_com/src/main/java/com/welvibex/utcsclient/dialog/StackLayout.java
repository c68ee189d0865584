/*
 * Lays out StackPane's pages as an accordion. Pages before the active one show only their header
 * rows at the top, the active page fills the middle, and later pages collapse into header rows at
 * the bottom.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ViewportLayout;

class StackLayout extends ViewportLayout
{
    private Vector positions = new Vector();

    /**
     * Position of the active page counted from the last child, which matches the order StackPane
     * adds pages; 0 opens the first-added page.
     */
    private int index = 0;

    final StackPane owner;

    StackLayout(StackPane owner)
    {
        this.owner = owner;
    }

    public void layoutContainer(Container parent)
    {
        Component[] comps = parent.getComponents();
        int activeIndex = index + 1;

        Insets insets = parent.getInsets();
        int height = parent.getSize().height - insets.top - insets.bottom;
        int width = parent.getSize().width - insets.left - insets.right;

        for (int i = comps.length - 1; i >= 0; i--)
        {
            int pos = comps.length - 1 - i;

            if (activeIndex == 0)
            {
                // Example: 3 pages, rowHeight 22, height 200, index 0. The active page gets y 0
                // and height 156, and the two later headers sit at y 155 and 177.
                comps[i].setBounds(insets.left, insets.top + (height - 1) + (pos - comps.length) * owner.rowHeight, width, owner.rowHeight);
            }
            else
            {
                activeIndex--;

                comps[i].setBounds(insets.left, insets.top + pos * owner.rowHeight, width, height - (comps.length - 1) * owner.rowHeight);
            }

            comps[i].doLayout();
        }

    }

    /**
     * Sets the currently active page index.
     * 
     * @param index The index of the page that is active.
     */
    public void setIndex(int index)
    {
        this.index = index;
    }
}
