/*
 * Builds one fixed-look Swing cell: a centered, opaque light-gray label inside a gray GridBag
 * panel, with matte borders whose bottom and right edges depend on the cell's level. The
 * constructor stores level, text and the clickable flag before calling build, so these values
 * shape the panel once; changing the fields later does not rebuild it. A PressReleaseAdapter built
 * with the cell is attached only when clickable is false, and a CellListener is held for package
 * code to reach through getListener.
 */
package com.welvibex.utcsclient.treeview.form;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Small grid display cell.
 */
class GridCell {

	/** When set, no mouse listener is attached to the cell */
	boolean clickable;
	/**
	 * Set to false by the constructor.
	 */
	boolean selected;
	
	int level;
	
	String text;
	
	/** GUI stuff */
	private JLabel label;
	private JPanel panel;
	private JPanel container;

	/** Listener */
	private CellListener listener;	
	
	private final CellGrid outer;

	/** Cell constructor */
	GridCell(CellGrid outer, int level, String text, boolean clickable) {
		this.outer = outer;
		
		selected = false;

		this.level = level;
		this.text = text;

		this.clickable = clickable;

		build();
	}

	public void setListener(CellListener listener) {
		this.listener = listener;
	}
	
	private void build() {
		JLabel newLabel;
		int bottom, right;

		/** Setup text label */
		newLabel = new JLabel(text);
		newLabel.setHorizontalAlignment(SwingConstants.CENTER);
		newLabel.setVerticalAlignment(SwingConstants.CENTER);
		newLabel.setOpaque(true);
		newLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		newLabel.setBackground(Color.LIGHT_GRAY);
		newLabel.setForeground(Color.BLACK);

		/** Setup border panel */
		JPanel newPanel = new JPanel();

		/** Setup mouse listener */
		if (!clickable) {

			newPanel.addMouseListener(new PressReleaseAdapter(this));
		}

		newPanel.setLayout(new GridBagLayout());
		newPanel.add(newLabel, new GridBagConstraints());
		newPanel.setBackground(Color.GRAY);

		newPanel.setOpaque(true);

		/**
		 * Setup border width. Bottom border for levels above 112, right
		 * border for every 16th level
		 */
		bottom = 0;
		right = 0;

		// Bottom edge is drawn only for levels above 112: level 120 gets a 1-pixel bottom line,
		// level 112 gets none. The right edge is drawn only for multiples of 16, such as 0, 16 or
		// 32.
		if (level > 8 * 16 - 16) {
			bottom = 1;
		}

		if (level % 16 == 0) {
			right = 1;
		}

		newPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(1, 1, bottom, right, Color.BLACK),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));

		newLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(1, 1, 1, 1, Color.BLACK),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));

		// panel and container hold the same JPanel, so setBackgroundColor changes the component
		// that getComponent returns.
		label = newLabel;
		panel = newPanel;
		container = newPanel;
	}

	public void setTextFont(Font font) {
		label.setFont(font);
	}

	public void setBackgroundColor(Color color) {
		panel.setBackground(color);
	}

	public JComponent getComponent() {
		return container;
	}

	/**
	 * Static accessor for the cell's listener, which is null until setListener is called.
	 */
	static CellListener getListener(GridCell cell) {
		return cell.listener;
	}
}
