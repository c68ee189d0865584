/*
 * Gives the set-value button of a ResourceSettingsDialog a pressed look. Pressing the mouse swaps
 * in the pressed border and releasing restores the released border. That dialog passes its
 * lowered-bevel border as pressed and its raised one as released.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.Border;

class ButtonBorderListener extends MouseAdapter
{
	final Border pressedBorder;
	
	final Border releasedBorder;
	
	final ResourceSettingsDialog owner;
	
	ButtonBorderListener(ResourceSettingsDialog owner, Border pressedBorder, Border releasedBorder)
	{
		this.owner = owner;
		this.pressedBorder = pressedBorder;
		this.releasedBorder = releasedBorder;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		owner.setValueButton.setBorder(pressedBorder );
		super.mousePressed( e );
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Swing delivers the release to the component that got the press, so the raised border
		// comes back even when the mouse is released outside the button.
		owner.setValueButton.setBorder(releasedBorder );
		super.mouseReleased( e );
	}
}
