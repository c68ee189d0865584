package com.welvibex.utcsclient.treeview.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.treeview.dataline.MainFrame;

/**
 * Jumps from a scene entry to the other tree: from the full tree to the entry's own resource,
 * from the filtered tree to the linked one.
 */
final class JumpToSceneLinkListener implements ActionListener
{
    private final ProjectTreeBuilder builder;
    private final boolean full;
    private final ResourceId own;
    private final ResourceId link;

    JumpToSceneLinkListener(final ProjectTreeBuilder builder, final boolean full, final ResourceId own, final ResourceId link)
    {
        this.builder = builder;
        this.full = full;
        this.own = own;
        this.link = link;
    }

    public void actionPerformed(final ActionEvent e)
    {
        // From the full tree (full true), this opens the filtered tree at own. From the filtered
        // tree, it opens the full tree at link.
        MainFrame.getInstance().loadTree(!full, full ? own : link);
    }
}
