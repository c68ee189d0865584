package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>IntegerValueNode class.</p>
 *
 */
public final class IntegerValueNode extends ResourceValueNode {

	/**
	 * <p>Constructor for IntegerValueNode.</p>
	 *
	 * @param model a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @param name a {@link java.lang.String} object.
	 * @param desctiption a {@link java.lang.String} object.
	 * @param icon a {@link javax.swing.ImageIcon} object.
	 * @param iconOn a {@link javax.swing.ImageIcon} object.
	 * @param loggedStore a {@link com.welvibex.utcsclient.treeview.tree.ResourceLogStore} object.
	 */
	public IntegerValueNode(DefaultTreeModel model, ResourceElement resource, String name, String desctiption, ImageIcon icon, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, desctiption, icon, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		if (resource.hasCurrentValue()) {
			// The current value must be an IntegerRangeValue, or the cast throws.
			IntegerRangeValue integerValue = (IntegerRangeValue) resource.getCurrentValue();
			return name + " = " + integerValue.getValue();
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
