/*
 * Calls onExpand with the stored flag on each direct child of a node, reading the children through
 * the tree model. Every child must be a BaseTreeNode. The child count is read once at the start,
 * so a child added during the loop is not visited.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import javax.swing.tree.TreeModel;

class TreeChildrenRefresher implements Runnable {
	final TreeModel model;
	final BaseTreeNode node;
	final boolean expanded;
	
	final TreeExpansionHandler owner;
	
	TreeChildrenRefresher(
		TreeExpansionHandler owner, 
		TreeModel model, 
		BaseTreeNode node, 
		boolean expanded
	) {
		this.owner = owner;
		this.model = model;
		this.node = node;
		this.expanded = expanded;
	}

	public void run() {
		int size = model.getChildCount(node);
		for (int i = 0; i < size; i++) {
			((BaseTreeNode)model.getChild(node, i)).onExpand(expanded);
		}
	}
}
