/*
 * On any action, passes its ResourceId to selectIhcNode on the main frame singleton.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

class NewItemListener implements ActionListener {
	final ResourceId project;
	final ProjectTreeView owner;

	NewItemListener(ProjectTreeView owner, ResourceId project) {
		this.owner = owner;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		MainFrame.getInstance().selectIhcNode(project);
	}
	
}
