package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ValueFormatter;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * IntegerIntervalNode class.
 * </p>
 */
public final class IntegerIntervalNode extends ResourceValueNode {

	/**
	 * <p>
	 * Constructor for IntegerIntervalNode.
	 * </p>
	 * 
	 * @param model
	 *            a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource
	 *            a {@link com.welvibex.utcsclient.resource.ResourceElement}
	 *            object.
	 * @param name
	 *            a {@link java.lang.String} object.
	 * @param label
	 *            a {@link java.lang.String} object.
	 * @param iconOff
	 *            a {@link javax.swing.ImageIcon} object.
	 * @param iconOn
	 *            a {@link javax.swing.ImageIcon} object.
	 * @param loggedStore
	 *            a
	 *            {@link com.welvibex.utcsclient.treeview.tree.ResourceLogStore}
	 *            object.
	 */
	public IntegerIntervalNode(DefaultTreeModel model, ResourceElement resource, String name, String label, ImageIcon iconOff, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, label, iconOff, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// With no current value the name gets emptyText appended instead of a value.
		if (resource.hasCurrentValue()) {
			ValueFormatter formatter = resource.getValueType();
			// Without a formatter the current value must be an IntegerRangeValue, or the cast
			// throws ClassCastException.
			if (formatter != null) {
				String formattedValue = formatter.format(resource.getCurrentValue());
				return name + " = " + formattedValue;
			} else {
				final IntegerRangeValue integerValue = (IntegerRangeValue) resource.getCurrentValue();
				return name + " = " + String.valueOf(integerValue.getValue());
			}
		} else {
			return name + emptyText;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getBaseText() {
		return super.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDescription() {
		String result = super.getDescription();
		if (resource != null && resource.hasCurrentValue()) {
			ResourceValue currentValue = resource.getCurrentValue();
			if (currentValue instanceof IntegerRangeValue) {
				int min = ((IntegerRangeValue) currentValue).getMin();
				int max = ((IntegerRangeValue) currentValue).getMax();
				// The interval is shown only when both bounds are set; either bound at its extreme
				// leaves the base description unchanged.
				if (min != Integer.MIN_VALUE && max != Integer.MAX_VALUE) {
					String prefix = "";
					// An existing non-blank description is kept and joined to the interval text
					// with " - ".
					if (result != null && result.trim().length() > 0) {
						prefix = result + " - ";
					}
					String minStr = "" + min;
					String maxStr = "" + max;
					result = prefix + Messages.getInstance().getString("text.serviceview.integer_in_the_interval", new Object[] { minStr, maxStr });
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		return getBaseText();
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(TreeNodeVisitor visitor) {
		visitor.visit(this);
	}
}
