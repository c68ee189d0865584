package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.widget.DrawableComponent;

import java.util.Comparator;

/*
 * Compares on the vertical offset (y) of the item anchor.
 */
class YOrderComparator implements Comparator
{
	final SortedItemPanel panel;

	/**
	 * Creates new YOrderComparator
	 */
	YOrderComparator(SortedItemPanel panel)
	{
		this.panel = panel;
	}

	public int compare(Object o1, Object o2)
	{
		DrawableComponent a1 = (DrawableComponent) o1;
		DrawableComponent a2 = (DrawableComponent) o2;

		// Returns the y difference; equal y gives 0, so the sort keeps the existing order.
		return a1.getModelPosition().y - a2.getModelPosition().y;
	}
}
