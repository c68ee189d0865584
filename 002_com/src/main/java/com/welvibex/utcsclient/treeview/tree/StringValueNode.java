package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>StringValueNode class.</p>
 *
 */
public final class StringValueNode extends ResourceValueNode {

	/**
	 * <p>Constructor for StringValueNode.</p>
	 *
	 * @param model a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @param name a {@link java.lang.String} object.
	 * @param label a {@link java.lang.String} object.
	 * @param iconOff a {@link javax.swing.ImageIcon} object.
	 * @param iconOn a {@link javax.swing.ImageIcon} object.
	 * @param loggedStore a {@link com.welvibex.utcsclient.treeview.tree.ResourceLogStore} object.
	 */
	public StringValueNode(DefaultTreeModel model, ResourceElement resource, String name, String label, ImageIcon iconOff, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, label, iconOff, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		if (resource.hasCurrentValue()) {
			// The current text is appended as is, so a null shows as "null".
			return name + " = " + resource.getCurrentText();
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
