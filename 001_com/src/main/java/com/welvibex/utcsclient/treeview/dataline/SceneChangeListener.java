/*
 * Forwards a table row action to the main frame, passing the positive flag and the resource id to
 * loadTree; the text is ignored.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.spinner.RowActionListener;

class SceneChangeListener implements RowActionListener
{
	final NodeDetailPanel owner;

	SceneChangeListener(NodeDetailPanel owner)
	{
		this.owner = owner;
	}

	public void onRowAction(boolean isPositive, ResourceId rid, String text)
	{
		MainFrame.getInstance().loadTree(isPositive, rid);

	}
}
