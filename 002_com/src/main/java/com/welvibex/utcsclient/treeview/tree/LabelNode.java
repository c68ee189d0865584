package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>LabelNode class.</p>
 *
 */
public final class LabelNode extends ResourceValueNode {

	/**
	 * <p>Constructor for LabelNode.</p>
	 *
	 * @param model a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @param name a {@link java.lang.String} object.
	 * @param label a {@link java.lang.String} object.
	 * @param iconOff a {@link javax.swing.ImageIcon} object.
	 */
	public LabelNode(DefaultTreeModel model, ResourceElement resource, String name, String label, ImageIcon iconOff) {
		super(model, resource, name, label, iconOff, null, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// Always the fixed name; resource values are never shown.
		return this.name;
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
