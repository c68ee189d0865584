/*
 * Key handler for a project tree. F4 clicks the first entry of the selected node's action or
 * context menu, and space flips a boolean input or output resource for as long as the key is held.
 * Press and release share state through spaceHeld, modifierHeld, pendingItem and pendingValue.
 * Every other key, including repeated space presses while space is held, goes to the ActionPanel's
 * handleKey.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.treeview.tree.ActionNode;
import com.welvibex.utcsclient.treeview.tree.BaseTreeNode;
import com.welvibex.utcsclient.treeview.tree.ContextNode;
import com.welvibex.utcsclient.treeview.tree.LoggableResourceNode;
import com.welvibex.utcsif.domain.resourcevalue.BooleanValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreePath;

public class TreeKeyListener implements KeyListener {

	private final ActionPanel delegate;

	/**
	 * spaceHeld stops key auto-repeat from flipping the value again; it is reset on release.
	 */
	boolean spaceHeld = false;
	boolean modifierHeld = false;

	private volatile ControllerResource pendingItem;
	private volatile boolean pendingValue;

	public TreeKeyListener(ActionPanel delegate) {
		this.delegate = delegate;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Not used
	}

	/**
	 * Returns the last node of the source JTree's selection, or null when the source is not a
	 * JTree, nothing is selected, or that node is not a BaseTreeNode.
	 */
	static BaseTreeNode selectedNode(KeyEvent e) {
		Object source = e.getSource();

		BaseTreeNode node = null;

		if (source instanceof JTree) {
			JTree jTree = (JTree) source;

			TreePath selectionPath = jTree.getSelectionPath();

			if (selectionPath != null) {
				Object o = selectionPath.getLastPathComponent();

				if (o instanceof BaseTreeNode) {
					node = (BaseTreeNode) o;
				}
			}
		}

		return node;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F4) {

			BaseTreeNode tn = selectedNode(e);

			if (tn != null) {
				if (tn instanceof ActionNode) {
					MenuElement[] subElements = ((ActionNode) tn).getActionMenu().getSubElements();

					// Menus with no items, or whose first element is not a JMenuItem, are ignored.
					if (subElements.length > 0 && subElements[0] instanceof JMenuItem) {
						((JMenuItem) subElements[0]).doClick();
					}

				} else if (tn instanceof ContextNode) {
					MenuElement[] subElements = ((ContextNode) tn).getContextMenu().getSubElements();

					if (subElements.length > 0 && subElements[0] instanceof JMenuItem) {
						((JMenuItem) subElements[0]).doClick();
					}
				}
			}

		} else if (e.getKeyCode() == KeyEvent.VK_SPACE && !spaceHeld) {
			// Cleared first so a release after a press that flips nothing does not restore an
			// earlier resource.
			pendingItem = null;
			spaceHeld = true;

			// Any bit of the 0xa0 mask set in the extended modifiers counts as a held modifier;
			// this is checked once, on the press.
			if ((e.getModifiersEx() & 0xa0) > 0) {
				modifierHeld = true;
			} else {
				modifierHeld = false;
			}

			BaseTreeNode node = selectedNode(e);

			if (node != null && node instanceof LoggableResourceNode) {

				ControllerResource rmr = ((LoggableResourceNode) node).getResource();

				if (rmr != null) {
					String type = rmr.getType();

					// Only boolean values of resource_input or resource_output types flip. For
					// example, a true input becomes false now and true again on release.
					if ("resource_input".equals(type) || "resource_output".equals(type)) {

						ResourceValue value = rmr.getValue();

						if (value != null && value instanceof BooleanValue) {
							pendingItem = rmr;

							pendingValue = ((BooleanValue) value).booleanValue();

							/** Flip value */
							rmr.setValue(BooleanValue.fromBoolean(!pendingValue));

							// Consumed only when a value was flipped, so other space presses still
							// reach later listeners.
							e.consume();
						}
					}

				}
			}

		} else {
			delegate.handleKey(e);
		}
	}

	public void keyReleased(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			spaceHeld = false;

			/** With a modifier held the flipped value is kept */
			if (modifierHeld) {
				// With a modifier held, pendingItem is kept, but the next space press clears it.
				return;
			}

			if (pendingItem == null) {
				return;
			}

			/** Restore the previous value */
			pendingItem.setValue(BooleanValue.fromBoolean(pendingValue));
			pendingItem = null;

			e.consume();

		} else {
			delegate.handleKey(e);
		}
	}
}
