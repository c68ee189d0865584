/*
 * Builds the label of a value node from the resource's input text as "label = text". getText and
 * toString skip that form and return the inherited label, so the two can differ.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Value node that shows its value through the resource's value formatter.
 */
public abstract class AbstractValueNode extends BaseValueNode {

	public AbstractValueNode(DefaultTreeModel treeModel, SceneResource resource, String label, String tooltip, ImageIcon inactive, ImageIcon active, ResourceLogStore store) {
		super(treeModel, resource, label, tooltip, inactive, active, store);
	}

	@Override
	public String getLabel() {
		// Both checks must pass. A present input value whose value type is null still shows label
		// plus emptyText, not its text.
		if (resource.hasInputValue()) {
			if (resource.getValueType() != null) {
				return label + " = " + resource.getInputText();
			}
		}
		return label + emptyText;
	}

	@Override
	public String getText() {
		return super.getLabel();
	}

	@Override
	public String toString() {
		return getText();
	}
}
