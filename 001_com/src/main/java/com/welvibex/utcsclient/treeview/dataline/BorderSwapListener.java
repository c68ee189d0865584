/*
 * Gives a styled button a pressed look. On mouse press it switches to the owner's lowered-bevel
 * border, and on release it switches back to the raised one. Both handlers then defer to the
 * adapter's default handling.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class BorderSwapListener extends MouseAdapter
{
	final JButton button;
	final NodeDetailPanel owner;

	BorderSwapListener(
		final NodeDetailPanel owner,
		final JButton button)
	{
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		button.setBorder(owner.pressedBorder);
		super.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		button.setBorder(owner.normalBorder);
		super.mouseReleased(e);
	}
}
