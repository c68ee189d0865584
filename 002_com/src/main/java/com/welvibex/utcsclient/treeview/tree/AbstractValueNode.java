package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsif.domain.resource.ValueFormatter;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * AbstractValueNode class.
 * </p>
 */
public abstract class AbstractValueNode extends ResourceValueNode {

	/**
	 * <p>
	 * Constructor for AbstractValueNode.
	 * </p>
	 * 
	 * @param model
	 *            a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource
	 *            a {@link com.welvibex.utcsclient.resource.ResourceElement}
	 *            object.
	 * @param name
	 *            a {@link java.lang.String} object.
	 * @param desctiption
	 *            a {@link java.lang.String} object.
	 * @param icon
	 *            a {@link javax.swing.ImageIcon} object.
	 * @param iconOn
	 *            a {@link javax.swing.ImageIcon} object.
	 * @param loggedStore
	 *            a
	 *            {@link com.welvibex.utcsclient.treeview.tree.ResourceLogStore}
	 *            object.
	 */
	public AbstractValueNode(DefaultTreeModel model, ResourceElement resource, String name, String desctiption, ImageIcon icon, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, desctiption, icon, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// Without a formatter the node shows emptyText even when a value is present.
		if (resource.hasCurrentValue()) {
			ValueFormatter formatter = resource.getValueType();
			if (formatter != null) {
				String formattedValue = formatter.format(resource.getCurrentValue());
				return name + " = " + formattedValue;
			}
		}
		return name + emptyText;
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
}
