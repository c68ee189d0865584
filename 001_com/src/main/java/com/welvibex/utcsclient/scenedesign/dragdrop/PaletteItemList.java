/*
 * Builds the palette's row backdrop as a vertical stack of fixed-size rows. Each row is a marker
 * handle above a bevelled inner panel, and one shared handle is kept at the bottom. openCount
 * counts items while rowCount counts built rows; the constructor builds the first row, so the
 * first addRow only counts it. rowItems lists the handles in display order for selectAtY, and
 * innerPanels is indexed by row for highlightRows, which darkens the rows under the given y
 * positions after restoring the previous ones.
 */
package com.welvibex.utcsclient.scenedesign.dragdrop;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Panel for painting the row backgrounds of the palette. The rows of
 * highlighted items get a darker background, and a marker line can be shown
 * between the rows.
 */
class PaletteItemList extends JPanel
{
	int rowCount = 0;
	int openCount = 0;
	List innerPanels = new ArrayList(5);
	List rowItems = new ArrayList(5);
	List rowPanels = new ArrayList(5);
	List highlighted = new LinkedList();
	Dimension rowSize = new Dimension(PaletteView.PANEL_WIDTH,
		PaletteView.ITEM_HEIGHT);
	Dimension innerSize = new Dimension(rowSize.width - 2
		* PaletteView.ITEM_PADDING, rowSize.height - PaletteView.ITEM_PADDING);
	HighlightPanel handle = createHandle();
	private HighlightPanel selectedHandle = null;
	final PaletteView owner;

	/**
	 * Creates new PaletteItemList
	 */
	public PaletteItemList(PaletteView owner)
	{
		super();
		this.owner = owner;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);

		appendRow();
	}

	public void removeLastRow()
	{
		--openCount;

		// Dropping to zero items keeps the base row, which mirrors addRow skipping the build when
		// the count reaches 1.
		if (openCount == 0)
		{
			return;
		}

		JComponent p = (JComponent) rowPanels.remove(rowPanels.size() - 1);
		innerPanels.remove(innerPanels.size() - 1);
		// Index size-2 is the last row's own handle; the shared bottom handle stays last.
		rowItems.remove(rowItems.size() - 2);

		--rowCount;
		remove(p);
		resizeToRows();
	}

	public void addRow()
	{
		++openCount;

		if (openCount == 1)
		{
			return;
		}

		appendRow();
	}

	private void appendRow()
	{
		if (rowCount > 0)
		{
			// keep handle always at the bottom
			remove(handle);
			// The shared handle is taken off the list here and appended again after the new row,
			// so it stays last in both the panel and rowItems.
			rowItems.remove(rowItems.size() - 1);
		}

		JPanel p = new JPanel();
		rowPanels.add(p);
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setPreferredSize(rowSize);
		p.setMinimumSize(rowSize);
		p.setMaximumSize(rowSize);
		p.setSize(rowSize);
		p.setOpaque(false);

		JPanel inner = new JPanel();
		innerPanels.add(inner);

		inner.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
			PaletteView.lighterTint.brighter(),
			PaletteView.lighterTint.brighter(),
			PaletteView.lighterTint.darker(), PaletteView.lighterTint.darker()));

		inner.setPreferredSize(innerSize);
		inner.setMinimumSize(innerSize);
		inner.setMaximumSize(innerSize);
		inner.setSize(innerSize);
		inner.setOpaque(true);
		inner.setBackground(PaletteView.lighterTint);

		HighlightPanel m = createHandle();
		rowItems.add(m);
		p.add(m);
		p.add(inner);
		add(p);

		++rowCount;
		add(handle);
		rowItems.add(handle);

		resizeToRows();
	}

	private void resizeToRows()
	{
		// The height is the number of rows times 75, plus 10 for the bottom handle; 3 rows give
		// 235.
		setSize(rowSize.width, rowCount * rowSize.height
			+ PaletteView.ITEM_PADDING);
	}

	HighlightPanel createHandle()
	{
		return new HighlightPanel(owner);
	}

	public void clearActive()
	{
		if (null != selectedHandle)
		{
			selectedHandle.setHighlighted(false);
		}

		selectedHandle = null;
	}

	public void selectAtY(int ys)
	{
		HighlightPanel m = null;
		// Rounds y to the nearest row boundary. y 110 gives index 1 with remainder 35, which is
		// not above 37, so it picks the handle above the second row. y 120 has remainder 45, so it
		// picks index 2.
		int di = ys / PaletteView.ITEM_HEIGHT;
		int rem = ys % PaletteView.ITEM_HEIGHT;

		if (rem > PaletteView.ITEM_HEIGHT / 2)
		{
			++di;
		}

		if ((0 <= di) && (di < rowItems.size()))
		{
			m = (HighlightPanel) rowItems.get(di);
		}

		// The old handle is cleared only when the pick changes, which avoids an off-then-on
		// repaint of the same handle.
		if (null != selectedHandle && m != selectedHandle)
		{
			selectedHandle.setHighlighted(false);
		}

		if (null != m)
		{
			m.setHighlighted(true);
		}

		selectedHandle = m;
	}

	public void highlightRows(int[] p)
	{
		clearHighlights();

		if (p == null)
		{
			p = new int[0];
		}

		for (int i = 0; i < p.length; i++)
		{
			// positions within the padding at the top of a row belong to no item
			if (p[i] % PaletteView.ITEM_HEIGHT < PaletteView.ITEM_PADDING)
			{
				// A y of -1, as PaletteView sends for null entries, has remainder -1 and is
				// skipped here too.
				continue;
			}

			int di = p[i] / PaletteView.ITEM_HEIGHT;

			// A y past the last built row matches no panel and is ignored.
			if (di < innerPanels.size())
			{
				JPanel b = (JPanel) innerPanels.get(di);
				b.setBackground(PaletteView.darkerTint);
				highlighted.add(b);
			}
		}
	}

	public void highlightRow(int p)
	{
		highlightRows(new int[]
		{
			p
		});
	}

	private void clearHighlights()
	{
		// Restores the normal tint on every darkened panel and empties the list through the
		// iterator.
		if (highlighted.size() == 0)
		{
			return;
		}

		for (Iterator it = highlighted.iterator(); it.hasNext();)
		{
			JPanel h = (JPanel) it.next();
			h.setBackground(PaletteView.lighterTint);
			it.remove();
		}
	}
}
