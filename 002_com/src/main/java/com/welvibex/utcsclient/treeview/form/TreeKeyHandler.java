/*
 * Handles keys for a project tree. F4 triggers the first item of the selected node's popup menu.
 * Holding space on a boolean input or output resource temporarily shows the inverted value. Every
 * other key goes to the DetailContainerPanel. The space press stores the element and its value in
 * pendingValue and pendingState, and the matching release uses them to show the stored value
 * again.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.BaseTreeNode;
import com.welvibex.utcsclient.treeview.tree.ResourceTreeNode;
import com.welvibex.utcsclient.treeview.tree.ResourceValueNode;
import com.welvibex.utcsclient.treeview.tree.SceneLinkNode;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreePath;

public class TreeKeyHandler implements KeyListener {

    private final DetailContainerPanel detailPanel;

    /**
     * Set on the first space press and cleared on release, so auto-repeated presses while the key
     * stays down skip the toggle branch.
     */
    boolean spaceHeld = false;
    /**
     * Records whether a modifier from the 0xa0 mask was down at the press; if one was, the release
     * leaves the value as it is shown.
     */
    boolean modifierHeld = false;
    private volatile ResourceElement pendingValue;
    private volatile boolean pendingState;

    public TreeKeyHandler(DetailContainerPanel p) {
        detailPanel = p;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // noop
    }

    /**
     * Returns the selected node only when the event came from a JTree whose selected path ends in
     * a BaseTreeNode; in every other case it returns null.
     */
    static BaseTreeNode selectedNode(KeyEvent e) {
        Object source = e.getSource();
        if (source instanceof JTree) {
            JTree tree = (JTree) source;
            TreePath path = tree.getSelectionPath();
            if (path != null) {
                BaseTreeNode node = null;
                Object comp = path.getLastPathComponent();
                if (comp instanceof BaseTreeNode) {
                    node = (BaseTreeNode) comp;
                    return node;
                }
            }
        }
        return null;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Only ResourceTreeNode and SceneLinkNode are handled. For either, nothing happens if the
        // menu has no first element or that element is not a JMenuItem.
        if (e.getKeyCode() == KeyEvent.VK_F4) {
            BaseTreeNode node = selectedNode(e);
            if (node == null) {
                return;
            }
            if (node instanceof ResourceTreeNode) {
                ResourceTreeNode resNode = (ResourceTreeNode) node;
                JPopupMenu menu = resNode.getPopupMenu();
                MenuElement first[] = menu.getSubElements();
                if (first.length > 0 && first[0] instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem) first[0];
                    item.doClick();
                }
            }
            else if (node instanceof SceneLinkNode) {
                SceneLinkNode sceneNode = (SceneLinkNode) node;
                JPopupMenu menu = sceneNode.getPopupMenu();
                MenuElement first[] = menu.getSubElements();
                if (first.length > 0 && first[0] instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem) first[0];
                    item.doClick();
                }
            }
        }
        else if (e.getKeyCode() == KeyEvent.VK_SPACE && !spaceHeld) {
            // Cleared first, so a press that stops at any check below leaves nothing for
            // keyReleased to restore.
            pendingValue = null;

            spaceHeld = true;
            if ((e.getModifiersEx() & 0xa0) > 0) {
                modifierHeld = true;
            }
            else {
                modifierHeld = false;
            }

            BaseTreeNode node = selectedNode(e);
            // The press only proceeds for a selected ResourceValueNode with a ResourceElement of
            // type "resource_input" or "resource_output" whose current value is a
            // BooleanResourceValue.
            if (node == null || !(node instanceof ResourceValueNode)) {
                return;
            }

            ResourceValueNode resNode = (ResourceValueNode) node;

            ResourceElement resource = resNode.getResourceElement();
            if (resource == null) {
                return;
            }
            String type = resource.getType();
            if (!"resource_input".equals(type) && !"resource_output".equals(type)) {
                return;
            }

            ResourceValue value = resource.getCurrentValue();
            if (value == null || !(value instanceof BooleanResourceValue)) {
                return;
            }

            pendingValue = resource;
            pendingState = ((BooleanResourceValue) value).booleanValue();

            // Show the inverted value while space is held
            resource.formatEnumValue(BooleanResourceValue.valueOf(!pendingState));

            // Only a press that got this far is consumed; space on any other node passes on
            // unconsumed.
            e.consume();

            return;
        }
        else {
            // Reached by every key except F4 and a first space press, so auto-repeated space
            // presses while the key is held also go to the detail view.
            detailPanel.forwardKey(e);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {

        // Every space release clears spaceHeld, including one whose press was not handled.
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            spaceHeld = false;

            if (modifierHeld) {
                return;
            }

            // nothing was toggled when space was pressed
            if (pendingValue == null) {
                return;
            }

            // Restore the value that was set before space was pressed.
            pendingValue.formatEnumValue(BooleanResourceValue.valueOf(pendingState));
            pendingValue = null;

            e.consume();

            return;
        }
        else {
            // Releases of other keys are forwarded; space releases never are.
            detailPanel.forwardKey(e);
        }
    }

}
