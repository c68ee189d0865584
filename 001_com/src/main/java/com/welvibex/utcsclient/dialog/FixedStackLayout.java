/*
 * Lays out one page of a StackPane. The first child, the page's header button, spans the top row
 * of the owner's rowHeight, and every later child fills the space below it. In StackPane each page
 * holds exactly two children: the button and its scroll pane.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.ViewportLayout;

class FixedStackLayout extends ViewportLayout
{
    final StackPane owner;

    FixedStackLayout(StackPane owner)
    {
        this.owner = owner;
    }

    public void layoutContainer(Container parent)
    {
        Component[] comps = parent.getComponents();

        Insets insets = parent.getInsets();
        int height = parent.getSize().height - insets.top - insets.bottom;
        int width = parent.getSize().width - insets.left - insets.right;

        for (int i = comps.length - 1; i >= 0; i--)
        {
            int pos = comps.length - 1 - i;

            if (i == 0)
            {
                comps[i].setBounds(insets.left, insets.top, width, owner.rowHeight);
            }
            else
            {
                comps[i].setBounds(insets.left, insets.top + owner.rowHeight, width, height - owner.rowHeight);
            }
            comps[i].doLayout();
        }
    }
}
