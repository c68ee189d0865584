/*
 * Forwards tree selection changes to the selected node: the last element of the selection path is
 * cast to BaseTreeNode, and its onSelect receives the event.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.scenedesign.tree.BaseTreeNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class MainFrameTreeListener implements TreeSelectionListener {
	final MainFrame mainFrame;
	
	MainFrameTreeListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		BaseTreeNode node = (BaseTreeNode) e.getPath().getLastPathComponent();
		node.onSelect(e);
	}
}
