/*
 * Abstract base for the project tree's nodes. Subclasses supply the text, tooltip, icon and font
 * that TreeNodeRenderer shows. They react to selection and expansion through onSelect and
 * onExpand, which TreeSelectionHandler and TreeChildrenRefresher call. Each node keeps the
 * ResourceId and label it was built with.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import com.welvibex.format.ResourceId;

public abstract class BaseTreeNode extends DefaultMutableTreeNode {
	boolean selected;
	String label;
	protected final ResourceId project;
	
	public BaseTreeNode(ResourceId project, String label) {
		this.project = project;
		this.label = label;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return selected;
	}

	public abstract String getText();
	public abstract String getTooltip();
	public abstract ImageIcon getIcon();
	public abstract Font getFont();
	
	public ResourceId getProject() {
		return project;
	}
	public String getLabel() {
		return label;
	}
	public abstract void onSelect(TreeSelectionEvent evt);
	public abstract void onExpand(boolean isExpanding);
}
