/*
 * Opens the owner's SMS control dialog for a new ControlEvent of type SMS on this ResourceId, with
 * EmailControlAction.OFF_TO_ON as its action. The entry and the frame's current project are set on
 * the dialog before it is shown, so it opens already filled in.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.ControlType;
import com.welvibex.controller.control.EmailControlAction;
import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendCommandListener implements ActionListener {
	final ResourceId project;
	final ProjectTreeView owner;

	SendCommandListener(ProjectTreeView owner, ResourceId project) {
		this.owner = owner;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		ControlEvent control = new ControlEvent();
		control.setControlType(ControlType.SMS);
		control.setResId(project);
		control.setAction(EmailControlAction.OFF_TO_ON);
		owner.smsControlDialog.setEntry(control);
		owner.smsControlDialog.setProject(MainFrame.getInstance().getCurrentProject());
		MainFrame.getInstance().showDialog(owner.smsControlDialog);
	}
}
