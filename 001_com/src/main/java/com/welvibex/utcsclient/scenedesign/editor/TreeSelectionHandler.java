/*
 * Hands each tree selection change to the node at the end of the event's path by calling its
 * onSelect. Every node reached this way must be a BaseTreeNode, or the cast throws.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.scenedesign.tree.BaseTreeNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {

	final MainFrame frame;
	
	TreeSelectionHandler(MainFrame sceneDesigner) {
		this.frame = sceneDesigner;
	}

	public void valueChanged(TreeSelectionEvent e) {
		BaseTreeNode node = (BaseTreeNode)e.getPath().getLastPathComponent();
		node.onSelect(e);
	}
}
