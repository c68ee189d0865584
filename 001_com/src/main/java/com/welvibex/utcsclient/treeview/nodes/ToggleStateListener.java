package com.welvibex.utcsclient.treeview.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.treeview.dataline.MainFrame;

/**
 * Jumps from a resource link to the linked resource in the other tree.
 */
final class ToggleStateListener implements ActionListener
{
    private final ProjectTreeBuilder builder;
    private final boolean full;
    private final ResourceId link;

    ToggleStateListener(final ProjectTreeBuilder builder, final boolean full, final ResourceId link)
    {
        this.builder = builder;
        // full is the tree this listener was built for; actionPerformed always opens the opposite
        // one.
        this.full = full;
        this.link = link;
    }

    public void actionPerformed(final ActionEvent e)
    {
        // !full: the jump goes to the linked resource in the other tree.
        MainFrame.getInstance().loadTree(!full, link);
    }
}
