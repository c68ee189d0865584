package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * OptionalStringNode class.
 * </p>
 */
public final class OptionalStringNode extends ResourceValueNode {

	/**
	 * <p>
	 * Constructor for OptionalStringNode.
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
	public OptionalStringNode(DefaultTreeModel model, ResourceElement resource, String name, String label, ImageIcon iconOff, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, label, iconOff, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		if (resource.hasCurrentValue()) {
			String text = resource.getCurrentText();
			// A null text leaves the bare name with no emptyText.
			if (text != null) {
				return name + " = " + text;
			} else {
				return name;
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
