/*
 * Transparent top layer of a SceneBoard whose tooltip appears at whatever point the board last
 * stored for the element under the mouse.
 */
package com.welvibex.utcsclient.sceneview.board;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class OverlayPanel extends JPanel
{
	final SceneBoard owner;
	OverlayPanel(SceneBoard owner)
	{
		this.owner = owner;
	}

	@Override
	public Point getToolTipLocation(MouseEvent e)
	{
		return owner.toolTipPoint;
	}
}
