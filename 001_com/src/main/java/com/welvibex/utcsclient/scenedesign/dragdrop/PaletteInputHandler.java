/*
 * Turns mouse and key input on the palette's input layer into hover, drag and edit actions on
 * palette items. Moving the mouse finds the item by its row, sets the tooltip and highlights that
 * row. A press records the start positions that a drag then uses to move the item vertically and
 * re-sort the rows. A double-click opens the editor, Delete removes the item, and Alt+Enter fires
 * the popup's selected entry; hoverElement, set by mouseMoved, is the item that all of these act
 * on.
 */
package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class PaletteInputHandler extends MouseInputAdapter implements KeyListener
{

	DrawableComponent hoverElement;
	boolean hovering = false;
	int dragStartY = 0;
	int elementStartY = 0;
	final PaletteView view;
	private boolean dragged;

	/**
	 * Creates new PaletteInputHandler
	 */
	PaletteInputHandler(PaletteView view)
	{
		super();
		this.view = view;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e)
	{
		if (hoverElement == null)
		{
			return;
		}
		int code = e.getKeyCode();
		if ((code & 127) == 127) // 127 == DEL
		{
			e.consume();
			view.controller.removeElement(hoverElement);
		}
		else if (code == KeyEvent.VK_ENTER)
		{
			if ((e.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK)
			{
				e.consume();
				ActivatableMenuItem mi = hoverElement.getPopupMenu().getSelectedItem();
				if (mi != null)
				{
					mi.press();
					mi.release();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
		Point pt = e.getPoint();

		hoverElement = view.itemPanel.itemAt(pt.y);
		view.inputLayer.setToolTipText(view.controller.buildTooltipHtml(hoverElement));

		if (!hovering)
		{
			view.inputLayer.requestFocusInWindow();
			hovering = true;
		}

		view.listPanel.highlightRow(pt.y);
	}

	public void mouseDragged(MouseEvent e)
	{
		if (hoverElement == null)
		{
			return;
		}
		dragged = true;
		Point pt = e.getPoint();

		// Pointer positions outside the view's height are ignored, but dragged is already set, so
		// the release still snaps the rows.
		if (pt.y < 0 || pt.y >= view.getHeight())
		{
			return;
		}

		Point anchor = hoverElement.getModelPosition();
		// The new y is the item's y at the press plus the pointer's travel: an item at 117,
		// pressed at 120 and dragged to 200, moves to 197.
		anchor.y = elementStartY + (pt.y - dragStartY);
		hoverElement.setPosition(anchor);

		// layoutItems re-sorts the items and snaps each one to its row, so the dragged item's
		// position is set again afterwards to keep it under the pointer.
		view.itemPanel.layoutItems();
		hoverElement.setPosition(anchor);

		view.listPanel.highlightRows(new int[]
		{
			e.getPoint().y
		});
	}

	public void mousePressed(MouseEvent e)
	{
		if (hoverElement == null)
		{
			return;
		}

		if (e.isPopupTrigger())
		{
			hoverElement.showPopupMenu(e.getPoint());
		}
		else
		{
			e.getPoint();
			view.listPanel.clearActive();
			dragStartY = e.getPoint().y;
			// Together with dragStartY, this fixes the reference point for every later
			// mouseDragged call.
			elementStartY = hoverElement.getModelPosition().y;
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (hoverElement == null)
		{
			return;
		}

		if (e.isPopupTrigger())
		{
			hoverElement.showPopupMenu(e.getPoint());
		}
		else if (dragged)
		{
			// On release, the dragged item snaps into its sorted row.
			view.itemPanel.layoutItems();
			view.listPanel.highlightRows(new int[]
			{
				e.getPoint().y
			});
			view.listPanel.clearActive();
			dragged = false;
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		if (null != hoverElement)
		{
			if (e.getClickCount() == 2)
			{
				view.controller.editElement(view.model, hoverElement.getItem(), false, 0);
			}
		}
	}

	public void mouseExited(MouseEvent e)
	{
		// Leaving the layer clears the row highlights and resets hovering, so the next move
		// requests focus again.
		view.setObjects(null);
		hovering = false;
	}
}
