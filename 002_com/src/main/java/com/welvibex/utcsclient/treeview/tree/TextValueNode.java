package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.TextValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * TextValueNode class.
 * </p>
 */
public final class TextValueNode extends ResourceValueNode {

	/**
	 * <p>
	 * Constructor for TextValueNode.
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
	public TextValueNode(DefaultTreeModel model, ResourceElement resource, String name, String label, ImageIcon iconOff, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, label, iconOff, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// The current value must be a TextValue; its key is looked up under the "gtext." prefix.
		if (resource.hasCurrentValue()) {
			TextValue currentValue = (TextValue) resource.getCurrentValue();
			String res = Messages.getInstance().getString("gtext." + currentValue.getKey());
			return name + " = " + res;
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
