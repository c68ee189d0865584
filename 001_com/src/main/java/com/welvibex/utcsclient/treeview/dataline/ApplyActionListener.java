/*
 * Handles the set-value button: when an editor exists it submits both radio states to it, then the
 * owning panel refreshes its name and note.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{

	final NodeDetailPanel owner;

	ApplyActionListener(NodeDetailPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{

		if (owner.editor != null)
		{
			owner.editor.submit(owner.initialRadio.isSelected(), owner.currentRadio.isSelected());
		}
		owner.refreshValues();
	}

}
