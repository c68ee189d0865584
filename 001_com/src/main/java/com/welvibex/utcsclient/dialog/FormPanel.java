package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Makes it easy to create a series of panels with bordered panels that have a
 * labeled row, command row or text editor control row.
 */
public class FormPanel extends JPanel {
	/**
	 * List of the components added to each row. Useful for setting tooltips on
	 * components.
	 */
	private final HashMap componentsByName = new HashMap(5);

	/**
	 * The current grid row.
	 */
	private int row = 0;

	/**
	 * Lays out the components in the panel using a grid bag layout manager.
	 */
	public FormPanel() {
		super();
		buildLayout();
	}

	/**
	 * Lays out the components in the panel using a grid bag layout manager.  By
	 * default, the y position of the last cell in the panel is set so that the
	 * fill weight will cause the added rows to be filled up and anchored to the
	 * top of the panel.
	 */
	private void buildLayout() {
		setLayout(new GridBagLayout());

		final GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 0;
		// The filler sits at row 99 with vertical weight to take up the spare height. Real rows
		// must stay below 99, or they would share or follow this cell.
		gc2.gridy = 99;
		gc2.insets = new Insets(5, 0, 0, 0);
		gc2.weighty = 1.0;
		gc2.fill = GridBagConstraints.VERTICAL;
		add(new JLabel(), gc2);
	}

	/**
	 * Sets the panel Border to the one implied by the title.
	 * @param title The titile of the panel border.
	 */
	public void setTitledBorder(String title) {
		super.setBorder(ComponentFactory.createTitledBorder(title));
	}

	/**
	 * Adds a component to the grid as a row.
	 * @param comp The component to be added to the next row in the panel.
	 */
	public void addValueRow(JComponent comp) {
		final GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 1;
		// A value row takes no label, occupies column 1 only, and is not registered for tooltips.
		gc.gridy = row;
		gc.insets = new Insets(5, 10, 0, 10);
		gc.anchor = GridBagConstraints.WEST;

		add(comp, gc);
		// Every add method advances the row, so rows appear in call order.
		row++;
	}

	/**
	 * Adds a labeled row to the panel, where the component is not resized.
	 * @param labelKey The string resource key for the label that will be displayed
	 *            on the left most column.
	 * @param comp The component to be added to the next row in the panel.
	 * @param foregroundColor The foreground color of the label.
	 */
	public void addLabeledRow(final String labelKey, JComponent comp, Color foregroundColor) {
		addLabeledRow(labelKey, comp, foregroundColor, GridBagConstraints.NONE);
	}

	/**
	 * Adds a labeled row to the panel, where the component is not resized. The
	 * label is hard coded to be black.
	 * @param labelKey The string resource key for the label that will be displayed
	 *            on the left most column.
	 * @param comp The component to be added to the next row in the panel.
	 */
	public void addLabeledRow(final String labelKey, JComponent comp) {
		// Uses GridBagConstraints.NONE, so the component keeps its preferred size.
		addLabeledRow(labelKey, comp, Color.BLACK);
	}

	/**
	 * Adds a labeled row to the panel with a black label.
	 * @param labelKey The string resource key for the label that will be displayed
	 *            on the left most column.
	 * @param comp The component to be added to the next row in the panel.
	 * @param fill One of the GridBagConstraints.FILL NONE, HORIZONTAL, etc. values.
	 */
	public void addLabeledRow(final String labelKey, JComponent comp, int fill) {
		addLabeledRow(labelKey, comp, Color.BLACK, fill);
	}

	/**
	 * Assigns the localized version of a resource key string to a created
	 * component.
	 */
	public void setTooltip(final String labelKey, final String tooltipKey) {
		// The label key passed to the add method is used as the lookup key.
		final JComponent[] components = findComponents(labelKey);

		// Unknown keys are ignored.
		if (components != null) {
			final String tip = ResourceManager.getInstance().getText(tooltipKey);

			for (int i = 0; i < components.length; i++) {
				if (components[i] != null) {
					components[i].setToolTipText(tip);
				}
			}
		}
	}

	/**
	 * Finds the registed components for a given unique dispaly name.
	 */
	private JComponent[] findComponents(final String name) {
		if (name != null) {
			Object temp = componentsByName.get(name);

			// Only arrays stored by registerComponents are returned.
			if ((temp != null) && (temp instanceof JComponent[])) {
				return (JComponent[]) temp;
			}
		}

		return null;
	}

	/**
	 * Adds a labeled row to the panel, where the label is anchored to the top
	 * right of its cell and the component to the west of its cell.
	 * @param labelKey The string resource key for the label that will be displayed
	 *            on the left most column.
	 * @param comp The component to be added to the next row in the panel.
	 * @param foregroundColor The foreground color of the label.
	 * @param fill One of the GridBagConstraints.FILL NONE, HORIZONTAL, etc. values.
	 */
	public void addLabeledRow(final String labelKey, JComponent comp, Color foregroundColor, int fill) {
		JLabel label = ComponentFactory.createPlainLabel(labelKey);
		label.setForeground(foregroundColor);

		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = row;
		gc1.insets = new Insets(5, 10, 0, 0);
		// Anchoring to the top right keeps the label aligned with the first line of a tall
		// component.
		gc1.anchor = GridBagConstraints.NORTHEAST;
		gc1.fill = GridBagConstraints.NONE;

		add(label, gc1);

		final GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 1;
		gc2.gridy = row;
		gc2.insets = new Insets(5, 10, 0, 10);
		// A horizontal weight of 1 lets column 1 take the extra width.
		gc2.weightx = 1.0;
		gc2.anchor = GridBagConstraints.WEST;
		gc2.fill = fill;

		add(comp, gc2);
		// Reusing a label key replaces the earlier entry, so tooltips then reach only the newest
		// row.
		registerComponents(labelKey, new JComponent[] { label, comp });
		row++;
	}

	/**
	 * Records a set of components in the components list by key.
	 */
	private void registerComponents(final String labelKey, final JComponent[] comps) {
		if (labelKey != null) {
			componentsByName.put(labelKey, comps);
		}
	}

	/**
	 * Adds a row with a label and two components that fill their cells
	 * horizontally.
	 * @param labelKey The string resource key for the label of the row.
	 * @param comp The component for the second column.
	 * @param comp2 The component for the third column.
	 */
	public void addThreeColumnRow(final String labelKey, JComponent comp, JComponent comp2) {
		JLabel label = ComponentFactory.createPlainLabel(labelKey);
		final GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = row;
		gc1.insets = new Insets(5, 10, 0, 0);
		// This label is anchored to the east, not the north-east, so it is centred vertically on
		// the row.
		gc1.anchor = GridBagConstraints.EAST;
		gc1.fill = GridBagConstraints.NONE;

		add(label, gc1);

		final GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 1;
		gc2.gridy = row;
		gc2.insets = new Insets(5, 10, 0, 10);
		// Both columns share the spare width equally.
		gc2.weightx = 1.0;
		gc2.anchor = GridBagConstraints.WEST;
		gc2.fill = GridBagConstraints.HORIZONTAL;

		add(comp, gc2);

		final GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridx = 2;
		gc3.gridy = row;
		gc3.insets = new Insets(5, 10, 0, 10);
		gc3.weightx = 1.0;
		gc3.anchor = GridBagConstraints.WEST;
		gc3.fill = GridBagConstraints.HORIZONTAL;

		add(comp2, gc3);
		// The label and both components share one tooltip through setTooltip.
		registerComponents(labelKey, new JComponent[] { label, comp, comp2 });
		row++;
	}
}
