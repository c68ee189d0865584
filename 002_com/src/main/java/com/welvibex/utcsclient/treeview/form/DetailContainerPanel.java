/*
 * Shows the details of one tree node inside a scroll pane and keeps one NodeDetailView alive at a
 * time. showNode swaps views and releases the old view's resource before building the new one.
 * forwardKey passes key events to whichever view is current.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.treeview.tree.BaseTreeNode;
import com.welvibex.utcsclient.treeview.tree.NodeCallback;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class DetailContainerPanel extends JPanel implements NodeCallback {

    /**
     * Null until the first showNode call; forwardKey ignores keys while it is null.
     */
    private NodeDetailView currentView = null;

    private final static Logger logger = new Logger(DetailContainerPanel.class);
    private JScrollPane scrollPane = new JScrollPane();

    public DetailContainerPanel() {
        try {
            initLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void forwardKey(KeyEvent event) {
        if (currentView != null) {
            currentView.handleKey(event);
        }
    }

    /**
     * Order matters: the node's accept call fills the new view before loadResource runs, and
     * buildPanel comes last so the scroll pane shows the loaded view.
     */
    public void showNode(BaseTreeNode basetreenode) {
        if (currentView != null) {
            currentView.unbindResource();
        }

        currentView = new NodeDetailView();
        basetreenode.accept(currentView);
        currentView.loadResource();

        scrollPane.setViewportView(currentView.buildPanel());
    }

    private void initLayout() throws Exception {
        setLayout(new BorderLayout());

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setWheelScrollingEnabled(true);

        add(scrollPane, "Center");
    }

}
