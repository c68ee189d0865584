package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class SceneInputHandler extends MouseInputAdapter implements KeyListener
{
	boolean dragging = false;
	DrawableComponent hoverElement;
	boolean popupPressed;
	DrawableComponent dragElement;
	int dragOffsetX;
	int dragOffsetY;

	public final int handleRadius = 2;

	public final int handleSpacing = 2;
	final BackgroundScenePane scene;

	/**
	 * Creates new SceneInputHandler
	 */
	public SceneInputHandler(BackgroundScenePane scene)
	{
		super();
		this.scene = scene;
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
		// Masking matches any key code with the low seven bits set, not only 127.
		if ((code & 127) == 127) // 127 == DEL
		{
			e.consume();
			scene.controller.removeElement(hoverElement);
		}
		else if (code == KeyEvent.VK_ENTER) // detect alt down
		{
			if ((e.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK)
			{
				e.consume();
				ActivatableMenuItem mi = hoverElement.getPopupMenu().getSelectedItem();
				if (mi != null)
				{
					// Press followed by release acts as one click on the menu item.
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
		handlePointer(e, true);
	}

	public void mouseDragged(MouseEvent e)
	{
		handlePointer(e, true);
	}

	public void mouseEntered(MouseEvent e)
	{
		handlePointer(e, true);
	}

	public void mouseExited(MouseEvent e)
	{
		handlePointer(e, false);
	}

	public void mouseClicked(MouseEvent e)
	{
		handlePointer(e, true);
	}

	/**
	 * Remembers whether the press was a popup trigger and calls
	 * {@link #handlePointer}.
	 */
	public void mousePressed(MouseEvent e)
	{
		popupPressed = e.isPopupTrigger();
		handlePointer(e, true);
	}

	public void mouseReleased(MouseEvent e)
	{
		// Cleared before handlePointer so the release is treated as a plain hover, not a drag
		// step.
		dragging = false;
		handlePointer(e, true);
	}

	/**
	 * Determines whether a component is being targeted by the current mouse X
	 * and Y, and updates the selection and tooltip accordingly. Also starts and
	 * performs the dragging of a component.
	 */
	private synchronized void handlePointer(MouseEvent e, boolean mouseOn)
	{
		DrawableComponent oldElement = hoverElement;

		Point point = e.getPoint();
		int type = e.getID();
		if (dragging)
		{
			// A drag step is applied only while the new anchor stays inside the pane; outside
			// points are ignored.
			if (point.x + dragOffsetX >= 0 && point.y + dragOffsetY >= 0
				&& point.x + dragOffsetX < scene.getWidth() && point.y
				+ dragOffsetY < scene.getHeight())
			{
				Point npt = new Point(point.x + dragOffsetX, point.y
					+ dragOffsetY);

				// with ctrl held down, snap to even coordinates
				if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) > 0)
				{
					// Subtracting the remainder of 2 rounds each coordinate down to an even value,
					// e.g. 13 becomes 12.
					npt.translate(-(npt.x % 2), -(npt.y % 2));
				}

				dragElement.setPosition(npt);
			}
			hoverElement = dragElement;
		}
		else
		{
			hoverElement = scene.objectAt(point.x, point.y);
			// A drag starts only on a single left-button press over a component.
			if (hoverElement != null && type == MouseEvent.MOUSE_PRESSED
				&& e.getButton() == MouseEvent.BUTTON1
				&& e.getClickCount() == 1)
			{
				dragElement = hoverElement;
				Point pt = dragElement.getModelPosition();
				// The offset keeps the grab point fixed relative to the anchor during the drag.
				dragOffsetX = pt.x - point.x;
				dragOffsetY = pt.y - point.y;
				dragging = true;
				// the drag changes the project
				MainFrame.getInstance().getCurrentProject().markModified();
			}
		}
		if (hoverElement == null)
		{
			scene.setObjects(null);
			scene.interactionLayer.setToolTipText(null);
		}
		else
		{
			if (oldElement == null)
			{
				// if we are coming into the scene, make the window in focus
				// to give it the access to the keyboard.
				scene.interactionLayer.requestFocusInWindow();
			}
			if (mouseOn)
			{
				scene.setObjects(new DrawableComponent[]
					{
						hoverElement
					});
				scene.interactionLayer.setToolTipText(scene.controller.buildTooltipHtml(hoverElement));
			}
			else
			{
				scene.setObjects(null);
				scene.interactionLayer.setToolTipText(null);
			}

			// The event is passed on in the pointer's coordinates; the popup flag also holds if
			// the press was the popup trigger.
			hoverElement.handleMouseEvent(new MouseEvent(hoverElement,
				type, e.getWhen(), e.getModifiers(), point.x, point.y,
				e.getClickCount(), e.isPopupTrigger() || popupPressed));
		}
	}
}
