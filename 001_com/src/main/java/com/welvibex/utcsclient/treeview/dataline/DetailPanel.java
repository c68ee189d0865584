/*
 * Shows the details of the tree node most recently passed to the NodeHandler callback, inside a
 * scroll pane that fills the panel. Each handle call toggles the previous NodeDetailPanel, builds
 * a new one, lets the node visit it, reloads it and puts its created panel in the viewport. Key
 * events go to whichever detail panel is current.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.treeview.nodes.NodeHandler;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;

/**
 * Container for a detail panel. Holds/delegates to a <code>NodeDetailPanel</code> class only if there is such a selected in the content tree.
 */
public final class DetailPanel
    extends JPanel
    implements NodeHandler
{
    /** Component showing the details. */
    private NodeDetailPanel content = null;
    private static final Logger LOG = new Logger(DetailPanel.class);
    private JScrollPane scrollPane = new JScrollPane();

    public DetailPanel() {
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Before the first handle call there is no content, so key events are dropped without any
     * effect.
     */
    public void forwardKeyEvent(KeyEvent ev) {
        if (content != null) { content.keyTyped(ev); }
    }

    /**
     * The node must visit the new panel before reload and createPanel, so the panel holds the
     * node's data before it builds its view; the previous panel is toggled before its reference is
     * lost.
     */
    public void handle(TreeNodeBase node) {
        if (content != null) { content.toggle(); }
        content = new NodeDetailPanel();
        node.accept(content);
        content.reload();
        scrollPane.setViewportView(content.createPanel());
    }

    /**
     * Both scroll bars appear only when the detail panel is larger than the visible area.
     */
    private void initLayout() {
        setLayout(new BorderLayout());
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setWheelScrollingEnabled(true);
        add(scrollPane, BorderLayout.CENTER);
    }
}
