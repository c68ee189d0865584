package com.welvibex.utcsclient.scenedesign.dragdrop;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Topmost layer of the scene pane. It receives the mouse input and paints the
 * selection icon over the selected components.
 */
class SelectionPainter extends JPanel
{
	final BackgroundScenePane owner;

	/**
	 * Creates new SelectionPainter
	 */
	SelectionPainter(BackgroundScenePane owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * Paints the selection icon next to each selected component.
	 */
	public void paint(Graphics g)
	{
		// The panel paints first, so the icon is drawn on top of it.
		super.paint(g);

		if (owner.selectedItems == null)
		{
			return;
		}

		for (int i = 0; i < owner.selectedItems.length; ++i)
		{
			if (owner.selectedItems[i] != null)
			{
				int x = owner.selectedItems[i].getLocation().x;
				int y = owner.selectedItems[i].getLocation().y;
				// The icon is placed 11 pixels right of and below each component's location.
				owner.selectionIcon.paintIcon(this, g, x + 11, y + 11);
			}
		}
	}
}
