package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>TextKeyLabelNode class.</p>
 *
 */
public final class TextKeyLabelNode extends ResourceValueNode {

	/**
	 * <p>Constructor for TextKeyLabelNode.</p>
	 *
	 * @param model a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @param name a {@link java.lang.String} object.
	 * @param desctiption a {@link java.lang.String} object.
	 * @param icon a {@link javax.swing.ImageIcon} object.
	 * @param iconOn a {@link javax.swing.ImageIcon} object.
	 * @param loggedStore a {@link com.welvibex.utcsclient.treeview.tree.ResourceLogStore} object.
	 */
	public TextKeyLabelNode(DefaultTreeModel model, ResourceElement resource,
			String name, String desctiption, ImageIcon icon, ImageIcon iconOn,
			ResourceLogStore loggedStore) {
		super(model, resource, name, desctiption, icon, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		if (resource.hasCurrentValue()) {
			// The value must be a BooleanResourceValue; its text key gives the displayed label.
			BooleanResourceValue currentValue = (BooleanResourceValue) resource
					.getCurrentValue();
			String messageKey = Messages.getInstance().getString(currentValue.getTextKey());
			return name + " = " + messageKey;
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
