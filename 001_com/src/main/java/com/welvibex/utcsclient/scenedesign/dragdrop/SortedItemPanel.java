/*
 * Keeps the palette's items in a list sorted by model y and places each one at x 47 in its row,
 * with row i at y 42 + 75·i. Adding or removing an item re-sorts and re-places every item. itemAt
 * maps a y back to a row index and returns null in the top 10 pixels of a row or past the last
 * item.
 */
package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.widget.DrawableComponent;

import java.awt.Point;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Holds the palette components and places them one per row, sorted by their
 * vertical position.
 */
class SortedItemPanel extends JPanel
{
	List items = new LinkedList();
	Comparator yOrder = new YOrderComparator(this);

	final PaletteView owner;

	/**
	 * Creates new SortedItemPanel
	 */
	SortedItemPanel(PaletteView owner)
	{
		super();
		this.owner = owner;
	}

	public boolean removeItem(DrawableComponent a)
	{
		if (a == null)
		{
			return false;
		}

		if (!items.remove(a))
		{
			return false;
		}

		// The layout runs before the component is removed, so the remaining items close the gap.
		layoutItems();

		remove(a);

		return true;
	}

	public DrawableComponent itemAt(int ys)
	{
		if (ys % PaletteView.ITEM_HEIGHT < PaletteView.ITEM_PADDING)
		{
			return null;
		}

		// y 160 has remainder 10 and maps to row 2; y 155 has remainder 5, falls in row 2's
		// padding and returns null above.
		int di = ys / PaletteView.ITEM_HEIGHT;

		if (di < items.size())
		{
			return (DrawableComponent) items.get(di);
		}

		return null;
	}

	public void layoutItems()
	{
		Collections.sort(items, yOrder);

		int index = 0;
		int x = 47;

		for (Iterator it = items.iterator(); it.hasNext(); ++index)
		{
			DrawableComponent a = (DrawableComponent) it.next();
			a.setPosition(new Point(x, PaletteView.FIRST_ROW_Y
				+ index * PaletteView.ITEM_HEIGHT));
		}
	}

	public boolean addItem(DrawableComponent a)
	{
		if (a == null)
		{
			return false;
		}

		a.setSize(a.getPreferredSize());
		a.setOpaque(false);

		items.add(a);
		layoutItems();
		add(a);

		return true;
	}
}
