package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsif.domain.resourcevalue.EnumTextRegistry;
import com.welvibex.utcsif.domain.resourcevalue.EnumValue;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>EnumValueNode class.</p>
 *
 */
public final class EnumValueNode extends ResourceValueNode {

	/**
	 * Never assigned here, so it stays null.
	 */
	@SuppressWarnings("unused")
	private String[] values = null;

	/**
	 * <p>Constructor for EnumValueNode.</p>
	 *
	 * @param model a {@link javax.swing.tree.DefaultTreeModel} object.
	 * @param resource a {@link com.welvibex.utcsclient.resource.ResourceElement} object.
	 * @param isInput a boolean.
	 * @param isOutput a boolean.
	 * @param name a {@link java.lang.String} object.
	 * @param description a {@link java.lang.String} object.
	 * @param icon a {@link javax.swing.ImageIcon} object.
	 * @param iconOn a {@link javax.swing.ImageIcon} object.
	 * @param loggedStore a {@link com.welvibex.utcsclient.treeview.tree.ResourceLogStore} object.
	 */
	public EnumValueNode(DefaultTreeModel model, ResourceElement resource, boolean isInput, boolean isOutput, String name, String description, ImageIcon icon, ImageIcon iconOn, ResourceLogStore loggedStore) {
		super(model, resource, name, description, icon, iconOn, loggedStore);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// A missing value shows the bare name, while a value with no text entry shows emptyText.
		if (resource.hasCurrentValue()) {
			EnumValue enumValue = (EnumValue) resource.getCurrentValue();
			// Text comes from the registry table for the enum type, indexed by the value.
			String value2 = EnumTextRegistry.getInstance().getTextTable(enumValue.getType()).getText(enumValue.getIndex());
			if(value2!=null){
			return name + " = " + value2;
			} else{
			return name + emptyText;
			}
		} else {
			return name;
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
