/*
 * Shows Defaults.limit numbered check boxes, ten per row, and exposes their state as a string of
 * '0' and '1' characters. The rows go into a separate container panel, not into this panel, so
 * callers add getContainer() to their layout, and setVisible acts on that container. In exclusive
 * mode, selecting a box clears the others. Each check box change is passed on to the mouse
 * listener from setMouseListener as a mousePressed call with a null event.
 */
package com.welvibex.utcsclient.utility;

import com.welvibex.common.Defaults;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RecipientSelector extends JPanel {

	private MouseAdapter mouseListener;

	private static final int BUTTON_COUNT = Defaults.limit;
	private static final int BUTTONS_PER_ROW = 10;
	/**
	 * Rows for BUTTON_COUNT at ten per row, rounded up, plus one: 25 boxes give 2 + 1 + 1 = 4.
	 */
	private static final int ROW_COUNT =
		BUTTON_COUNT / BUTTONS_PER_ROW
		+ (BUTTON_COUNT % BUTTONS_PER_ROW > 0 ? 1 : 0)
		+ 1;

	private JPanel container;
	private JPanel[] rows;

	private JCheckBox[] checkBoxes;

	private boolean exclusive;

	public RecipientSelector() {
		super();

		container = new JPanel();
		rows = new JPanel[ROW_COUNT];
		checkBoxes = new JCheckBox[BUTTON_COUNT];
		exclusive = false;

		buildLayout();
	}

	public RecipientSelector(String[] tooltips) {
		super();

		container = new JPanel();
		rows = new JPanel[ROW_COUNT];
		checkBoxes = new JCheckBox[BUTTON_COUNT];

		exclusive = false;

		buildLayout();
		setToolTips(tooltips);
	}

	private void buildLayout() {
		for (int i = 0, l = ROW_COUNT; i < l; i++) {
			rows[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
		}

		// Labels count from 1 with at least two digits, so index 0 shows "01"; box i goes into row
		// i / 10, so index 23 lands in row 2.
		for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
			String text = new DecimalFormat("00").format(i + 1);
			checkBoxes[i] = ComponentFactory.createCheckBox();
			checkBoxes[i].setSelected(false);
			checkBoxes[i].setText(text);
			checkBoxes[i].setFont(checkBoxes[i].getFont().deriveFont(Font.BOLD));
			checkBoxes[i].setVerticalTextPosition(AbstractButton.TOP);
			checkBoxes[i].setHorizontalTextPosition(AbstractButton.CENTER);

			rows[i / BUTTONS_PER_ROW].add(checkBoxes[i]);
			checkBoxes[i].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Clearing the other boxes fires DESELECTED events, which skip this loop but
					// each still reach the mouse listener.
					if (e.getStateChange() == ItemEvent.SELECTED
							&& isExclusive(RecipientSelector.this)) {
						for (int j = 0, h = getButtonCount(); j < h; j++) {
							if (!e.getSource().equals(
									getCheckBoxes(RecipientSelector.this)[j])) {
								getCheckBoxes(RecipientSelector.this)[j]
										.setSelected(false);
							}
						}
					}
					getMouseListener(RecipientSelector.this).mousePressed(null);
				}
			});
		}

		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		for (int i = 0, l = ROW_COUNT - 1; i < l; i++) {
			container.add(rows[i]);
		}
	}

	public void setMouseListener(MouseAdapter mouseListener) {
		this.mouseListener = mouseListener;
	}

	public boolean setToolTips(String[] texts) {
		if (BUTTON_COUNT == texts.length) {
			for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
				checkBoxes[i].setToolTipText(texts[i]);
			}

			return (true);
		} else {
			return (false);
		}
	}

	public void clearToolTips() {
		for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
			checkBoxes[i].setToolTipText("");
		}
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public JPanel getContainer() {
		return container;
	}

	public void setVisible(boolean visible) {
		container.setVisible(visible);
	}

	public void clearSelection() {
		for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
			checkBoxes[i].setSelected(false);
		}
	}

	public boolean hasSelection() {
		boolean clear = false;

		for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
			clear = clear || checkBoxes[i].isSelected();
		}

		return (clear);
	}

	/**
	 * Character i is '1' when box i is selected: with 5 boxes, selecting "01" and "03" gives
	 * "10100".
	 */
	public String getSelectionBits() {
		char[] bits = new char[BUTTON_COUNT];

		for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
			bits[i] = checkBoxes[i].isSelected() ? '1' : '0';
		}

		return (new String(bits));
	}

	/**
	 * Applied only when the length matches exactly; any character other than '1' clears its box,
	 * and each change fires the item listeners.
	 */
	public boolean setSelectionBits(String bits) {
		if (BUTTON_COUNT == bits.length()) {
			char[] c = bits.toCharArray();

			for (int i = 0, l = BUTTON_COUNT; i < l; i++) {
				checkBoxes[i].setSelected('1' == c[i]);
			}

			return (true);
		} else {
			return (false);
		}
	}

	/**
	 * These static accessors give the anonymous item listener access to the instance's fields.
	 */
	static boolean isExclusive(RecipientSelector recipientSelector) {
		return (recipientSelector.exclusive);
	}

	static int getButtonCount() {
		return (BUTTON_COUNT);
	}

	static JCheckBox[] getCheckBoxes(RecipientSelector recipientSelector) {
		return (recipientSelector.checkBoxes);
	}

	static MouseAdapter getMouseListener(RecipientSelector recipientSelector) {
		return (recipientSelector.mouseListener);
	}

}
